/*
 * Per-salvo AVG lookup, giving an empty Optional when a salvo has none.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.avg;

import java.util.Optional;

/** AVG par rafale. */
public interface ICaptureAvgManager {

	Optional<ICaptureAvg> getCaptureAvg(int salvoId);

	void releaseManager();
}
