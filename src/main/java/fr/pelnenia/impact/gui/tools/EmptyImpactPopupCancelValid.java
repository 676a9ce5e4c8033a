/*
 * Builds a Cancel/Validate popup on top of the popup base. initIHM first lets the parent build the
 * title, content and button panels, then adds Cancel before Validate to the button panel. Both
 * buttons are created lazily through overridable factory methods, so a presenter can fetch and
 * bind them before or after initIHM and always gets the same instances.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

/**
 * Popup with a Cancel and a Validate button (bound by the presenter with addAction); the content
 * panel is filled by the subclasses. createBtnValider/createBtnAnnuler may be overridden.
 */
public class EmptyImpactPopupCancelValid extends ModelImpactPopup {
	private JShapedButton btnValider;
	private JShapedButton btnAnnuler;

	public EmptyImpactPopupCancelValid() {
		// An empty title, and -1 for the height so the preferred height is used.
		this(LocalizedStringEmpty.INSTANCE, -1);
	}

	public EmptyImpactPopupCancelValid(ILocalizedString title) {
		this(title, -1);
	}

	public EmptyImpactPopupCancelValid(ILocalizedString title, int height) {
		super(title, height);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// Cancel is added first, so it comes before Validate in the button panel; each getter
		// creates its button here if no caller has asked for it yet.
		getButtonPanel().add(getBtnAnnuler());
		getButtonPanel().add(getBtnValider());
	}

	public JShapedButton getBtnValider() {
		// The create method is first called here, so an override in a subclass only runs on first
		// access, not during construction.
		if (btnValider == null) btnValider = createBtnValider();
		return btnValider;
	}

	public JShapedButton getBtnAnnuler() {
		if (btnAnnuler == null) btnAnnuler = createBtnAnnuler();
		return btnAnnuler;
	}

	protected JShapedButton createBtnValider() {
		return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
	}

	protected JShapedButton createBtnAnnuler() {
		return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
	}
}
