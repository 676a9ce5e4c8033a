package fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter of the beam balancing step: its context gives the beam balancing settings of the
 * current salvo, which the model of the step (ModelImpact in Calibration_BeamBalancing) reads; the
 * mode selector (N beams / all beams) follows the settings.
 */
public class UiBeamBalancingPr extends AContextPresenter<UiBeamBalancing, BeamBalancingContext> {

	public UiBeamBalancingPr(UiBeamBalancing component) {
		super(component);
	}

	@Override
	protected BeamBalancingContext createContext() {
		return new BeamBalancingContext();
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getContext().getModeNode().createSynchro(getComponent().getBeamModeSelector().getGroup(), "selectedItem")); //$NON-NLS-1$
	}
}
