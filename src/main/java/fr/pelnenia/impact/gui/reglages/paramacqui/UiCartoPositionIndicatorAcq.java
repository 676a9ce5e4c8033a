package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.presenter.reglages.paramacqui.UiCartoPositionIndicatorBasePr;

/**
 * Scanner position indicator of the acquisition screen: live axis values (typed values set the
 * coders), index step buttons, reset and scanner initialisation; driven by a position indicator
 * presenter sharing the motion context.
 */
@SuppressWarnings("serial")
public class UiCartoPositionIndicatorAcq extends UiCartoPositionIndicatorBase {

	public UiCartoPositionIndicatorAcq() {
		new UiCartoPositionIndicatorBasePr<UiCartoPositionIndicatorAcq>(this);
	}
}
