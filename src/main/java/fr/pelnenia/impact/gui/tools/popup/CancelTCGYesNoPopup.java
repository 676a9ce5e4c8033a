package fr.pelnenia.impact.gui.tools.popup;

import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Asks whether the TCG in place is cancelled before a calibration that needs it off (Yes / No /
 * Cancel); the mode says which calibration asks.
 */
@SuppressWarnings("serial")
public class CancelTCGYesNoPopup extends MessagePopupYesNoCancel {

	/** Calibration asking. */
	public enum Mode {
		BEAM_BALANCING_TCG,
		CALIBRATION_BALAYAGE_TCG
	}

	private Mode mode = Mode.CALIBRATION_BALAYAGE_TCG;

	public CancelTCGYesNoPopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_PCI_TCG_POPUP));
		setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.MSG_PCI_TCG_POPUP));
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}
}
