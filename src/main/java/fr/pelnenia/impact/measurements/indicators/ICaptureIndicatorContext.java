package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.measurements.ICaptureMeasContext;

/** Reglage de la mesure d'un indicateur. */
public interface ICaptureIndicatorContext extends ICaptureMeasContext {

	/** Ecrit la mesure, l'unite et la porte choisies dans l'indicateur lie. */
	void apply();
}
