package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.m2m.resources.LocalizedStringConstant;

import m2m.capture.application.IApplication.EnumQuitType;

/**
 * Popup of an unexpected error (put with putErrorPanel): its OK button quits the application the
 * way given (restart, reboot, shutdown).
 */
public class ErrorDisplayMessagePopup extends MessagePopupOK {

	public ErrorDisplayMessagePopup(final EnumQuitType quitType) {
		super(new LocalizedStringConstant("Error"));
		setMessage(new LocalizedStringConstant("An unexpected error occurred. The application will close (" + quitType + ")."));
		getBtnOK().addActionListener(e -> GekkoUtil.getApplication().quit(quitType));
	}
}
