package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import javax.swing.JButton;

/**
 * Popup with an OK button: OK publishes the topic given to the constructor (if any, with the popup
 * as data) and closes the popup.
 */
public class EmptyImpactPopupOKEx extends AModelImpactPopupEx {
	protected static final IResourceBundle popUpBundle = ResourceService.getDefault().getBundle();
	private final String topic;
	private JButton btnOK;

	public EmptyImpactPopupOKEx(String topic, ILocalizedString title, int height) {
		super(title, height);
		this.topic = topic;
	}

	public EmptyImpactPopupOKEx(ILocalizedString title, int height) {
		this(null, title, height);
	}

	public EmptyImpactPopupOKEx(ILocalizedString title) {
		this(null, title, -1);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}

	/** Puts the OK button in the button panel. */
	protected void initComponents() {
		getButtonPanel().add(getBtnOK());
	}

	public JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = createButtonOK();
			MessagePopups.closeOn(this, btnOK, topic);
		}
		return btnOK;
	}

	protected JButton createButtonOK() {
		return UiButtonFactory.createValidImpactButton(new LocalizedString(popUpBundle, LocalizedResources.General.PopUp.Generic.LBL_OK));
	}
}
