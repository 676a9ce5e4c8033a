package fr.pelnenia.impact.gui.tools;

import fr.m2m.resources.ILocalizedString;

/**
 * Cancel/OK popup showing a message; the message and the topics published by OK and Cancel (with
 * the popup as data), and their actions, are given to the constructor (null: none, the button only
 * closes).
 */
public class ImpactPopupCancelOK extends ImpactPopupCancelValid {

	public ImpactPopupCancelOK(ILocalizedString title, ILocalizedString message, String topicOK) {
		super(title);
		if (message != null) setMessage(message);
		MessagePopups.closeOn(this, getBtnValider(), topicOK);
		MessagePopups.closeOn(this, getBtnAnnuler(), null);
	}

	/** OK and Cancel publish their topic (when not null), run their action (when not null), then close. */
	public ImpactPopupCancelOK(ILocalizedString title, String topicOK, String topicCancel, Runnable onOK, Runnable onCancel) {
		super(title);
		MessagePopups.closeOn(this, getBtnValider(), topicOK, onOK);
		MessagePopups.closeOn(this, getBtnAnnuler(), topicCancel, onCancel);
	}
}
