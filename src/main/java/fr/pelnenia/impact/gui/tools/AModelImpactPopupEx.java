package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.ILocalizedString;

import javax.swing.JPanel;

/**
 * Base of the popups shown on the modal layers of the frame (putPanel/removePanel): a title, a
 * content panel (BorderLayout) filled by the subclasses and a button panel at the bottom. The width
 * is the preferred one unless fixed (setFixedWidth), the height the preferred one unless given to
 * the constructor or setHeight (-1 = preferred); resizePreferredParameters() sizes the popup and
 * centres it in the frame. The popup part is kept by ModelImpactPopupParts (shared with AModelImpactPopup).
 */
public abstract class AModelImpactPopupEx extends APanelEx {
	private final ModelImpactPopupParts parts;

	protected AModelImpactPopupEx(ILocalizedString title, int height) {
		super();
		this.parts = new ModelImpactPopupParts(this, title, height);
	}

	protected AModelImpactPopupEx(ILocalizedString title) {
		this(title, -1);
	}

	@Override
	public void initIHM() {
		parts.initIHM(getLblTitle(), getContentPanel(), getButtonPanel());
	}

	public ImpactLabel getLblTitle() {
		return parts.getLblTitle();
	}

	public void setPopupTitle(ILocalizedString title) {
		parts.setTitle(title);
		getLblTitle().setLocalizedString(title);
	}

	public JPanel getContentPanel() {
		return parts.getContentPanel();
	}

	public JPanel getButtonPanel() {
		return parts.getButtonPanel();
	}

	public void setFixedWidth(int width) {
		parts.setFixedWidth(width);
	}

	public void setHeight(int height) {
		parts.setHeight(height);
	}

	/** One instance of the popup class is used (false lets several instances exist). */
	protected boolean isSingleton() {
		return true;
	}

	/** Sizes the popup (fixed width, preferred or set height) and centres it in the frame. */
	public void resizePreferredParameters() {
		parts.resizePreferredParameters();
	}

	@Override
	public void updateI18n() {
		getLblTitle().updateI18n();
	}
}
