package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** AVG par rafale, en relecture (true) ou en acquisition (false). Aucune AVG tant qu'aucune n'est definie. */
public class CaptureAvgManager implements ICaptureAvgManager {

	private final boolean relecture;
	private final Map<Integer, ICaptureAvg> avgs = new HashMap<>();

	public CaptureAvgManager(boolean relecture) {
		this.relecture = relecture;
	}

	public boolean isRelecture() {
		return relecture;
	}

	@Override
	public Optional<ICaptureAvg> getCaptureAvg(int salvoId) {
		return Optional.ofNullable(avgs.get(salvoId));
	}

	@Override
	public void releaseManager() {
		avgs.clear();
	}
}
