package fr.pelnenia.impact.measurements.indicators.acquisition;

import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;

/** Contexte de mesure d'un indicateur d'acquisition, lie aux reglages de l'indicateur. */
public interface ICaptureAcqIndicatorContext extends ICaptureIndicatorContext {

	void bind(IndicatorNode indicatorNode);

	void unBind();
}
