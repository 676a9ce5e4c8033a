package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Base of the popups shown on the modal layers of the frame (putPanel/removePanel): a title, a
 * content panel (BorderLayout) filled by the subclasses and a button panel at the bottom. The width
 * is the preferred one unless fixed (setFixedWidth), the height the preferred one unless given to
 * the constructor or setHeight (-1 = preferred); resizePreferredParameters() sizes the popup and
 * centres it in the frame.
 */
public abstract class AModelImpactPopupEx extends APanelEx {
	private ILocalizedString title;
	private int fixedWidth = -1;
	private int height;
	private ImpactLabel lblTitle;
	private JPanel contentPanel;
	private JPanel buttonPanel;

	protected AModelImpactPopupEx(ILocalizedString title, int height) {
		super();
		this.title = title == null ? LocalizedStringEmpty.INSTANCE : title;
		this.height = height;
	}

	protected AModelImpactPopupEx(ILocalizedString title) {
		this(title, -1);
	}

	@Override
	public void initIHM() {
		setOpaque(true);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.IMPACT_LIGHT_GRAY.darker(), 2),
				BorderFactory.createEmptyBorder(5, 10, 10, 10)));
		setLayout(new BorderLayout(0, 10));
		add(getLblTitle(), BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}

	public ImpactLabel getLblTitle() {
		if (lblTitle == null) {
			lblTitle = UiLabelFactory.createLabelTitre(title);
			lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblTitle;
	}

	public void setPopupTitle(ILocalizedString title) {
		this.title = title;
		getLblTitle().setLocalizedString(title);
	}

	public JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			contentPanel.setLayout(new BorderLayout());
		}
		return contentPanel;
	}

	public JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		}
		return buttonPanel;
	}

	public void setFixedWidth(int width) {
		this.fixedWidth = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** One instance of the popup class is used (false lets several instances exist). */
	protected boolean isSingleton() {
		return true;
	}

	/** Sizes the popup (fixed width, preferred or set height) and centres it in the frame. */
	public void resizePreferredParameters() {
		Dimension pref = getPreferredSize();
		int w = fixedWidth > 0 ? fixedWidth : pref.width;
		int h = height > 0 ? height : pref.height;
		Dimension frame = getFrameImpact() != null ? getFrameImpact().getFrameSize() : new Dimension(w, h);
		setBounds(Math.max(0, (frame.width - w) / 2), Math.max(0, (frame.height - h) / 2), w, h);
		revalidate();
	}

	@Override
	public void updateI18n() {
		getLblTitle().updateI18n();
	}
}
