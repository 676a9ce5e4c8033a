/*
 * Holds the title, fixed width and height of one APanelBase popup and lays out its title label,
 * content panel and button panel in a BorderLayout. The owner passes the lazily built parts from
 * the getters to initIHM. resizePreferredParameters then sizes the popup and centres it in its
 * frame.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelBase;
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
 * The popup part shared by AModelImpactPopup (an APanel) and AModelImpactPopupEx (an APanelEx):
 * title, content panel, button panel, fixed width and height, sizing and centring in the frame.
 */
final class ModelImpactPopupParts {
	private final APanelBase popup;
	private ILocalizedString title;
	/**
	 * Any width or height not above zero means no fixed size: resizePreferredParameters then falls
	 * back to the preferred size on that axis.
	 */
	private int fixedWidth = -1;
	private int height;
	private ImpactLabel lblTitle;
	private JPanel contentPanel;
	private JPanel buttonPanel;

	ModelImpactPopupParts(APanelBase popup, ILocalizedString title, int height) {
		this.popup = popup;
		// A null title from the constructor becomes the empty localized string, so the label is
		// never built from null at construction.
		this.title = title == null ? LocalizedStringEmpty.INSTANCE : title;
		this.height = height;
	}

	void initIHM(ImpactLabel lblTitle, JPanel contentPanel, JPanel buttonPanel) {
		popup.setOpaque(true);
		popup.setBackground(Color.WHITE);
		popup.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.IMPACT_LIGHT_GRAY.darker(), 2),
				BorderFactory.createEmptyBorder(5, 10, 10, 10)));
		popup.setLayout(new BorderLayout(0, 10));
		popup.add(lblTitle, BorderLayout.NORTH);
		popup.add(contentPanel, BorderLayout.CENTER);
		popup.add(buttonPanel, BorderLayout.SOUTH);
	}

	ImpactLabel getLblTitle() {
		if (lblTitle == null) {
			// The label reads title only when it is first built, so a setTitle call counts only
			// before the first call here.
			lblTitle = UiLabelFactory.createLabelTitre(title);
			lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblTitle;
	}

	void setTitle(ILocalizedString title) {
		this.title = title;
	}

	JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			contentPanel.setLayout(new BorderLayout());
		}
		return contentPanel;
	}

	JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		}
		return buttonPanel;
	}

	void setFixedWidth(int width) {
		this.fixedWidth = width;
	}

	void setHeight(int height) {
		this.height = height;
	}

	void resizePreferredParameters() {
		Dimension pref = popup.getPreferredSize();
		int w = fixedWidth > 0 ? fixedWidth : pref.width;
		int h = height > 0 ? height : pref.height;
		Dimension frame = popup.getFrameImpact() != null ? popup.getFrameImpact().getFrameSize() : new Dimension(w, h);
		// Example: fixedWidth 450, height 0, a preferred height of 200 and a 1024x768 frame give x
		// = (1024-450)/2 = 287, y = (768-200)/2 = 284 and a size of 450x200. A popup larger than
		// the frame is pinned at 0. With no frame, the frame size equals the popup size, giving
		// 0,0.
		popup.setBounds(Math.max(0, (frame.width - w) / 2), Math.max(0, (frame.height - h) / 2), w, h);
		popup.revalidate();
	}
}
