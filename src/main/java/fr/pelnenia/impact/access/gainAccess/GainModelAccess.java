package fr.pelnenia.impact.access.gainAccess;

import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * Gains of a salvo as its settings give them (the same for every frame and shot), for files that
 * do not record the gains.
 */
public class GainModelAccess implements IGainAccess {

	private final IGainData gainData;

	public GainModelAccess(Rafale rafale) {
		Gain gain = rafale.getRafaleParamAcq() == null ? null : rafale.getRafaleParamAcq().getGain();
		this.gainData = gain == null ? IGainAccess.of(0, 0, 0)
				: IGainAccess.of(gain.getGainAnaElementaire(), gain.getGainNumSomme(), gain.getGainNumAjustement());
	}

	@Override
	public IGainData getGainData(int frameIndex, int shotIndex) {
		return gainData;
	}
}
