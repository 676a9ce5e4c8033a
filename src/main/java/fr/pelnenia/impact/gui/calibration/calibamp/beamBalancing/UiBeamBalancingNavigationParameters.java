package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.gui.calibration.calibbal.UiNavigationBalayageParameters;

/**
 * Navigation parameters of the beam balancing step: start, range, gain and PRF of the beam
 * balancing settings of the current salvo.
 */
public class UiBeamBalancingNavigationParameters extends UiNavigationBalayageParameters {

	public UiBeamBalancingNavigationParameters() {
		super(null);
	}

	@Override
	protected INavigationParameterNodes getNavigationNodes() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode();
	}
}
