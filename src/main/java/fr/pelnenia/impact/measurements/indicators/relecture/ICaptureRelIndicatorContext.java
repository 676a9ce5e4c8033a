package fr.pelnenia.impact.measurements.indicators.relecture;

import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;

/** Contexte de mesure d'un indicateur de relecture, lie aux reglages de l'indicateur. */
public interface ICaptureRelIndicatorContext extends ICaptureIndicatorContext {

	void bind(IndicatorNode indicatorNode);

	void unBind();
}
