package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

/**
 * Panels of the screens: scan panes, gradient and central panels, summary and form pages.
 */
public final class UiPanelFactory {

	private UiPanelFactory() {
	}

	/** Empty holder of a 2D view, with its indicators. */
	public static ScanLayeredPane createEmptyScanPane() {
		return new ScanLayeredPane(true);
	}

	/** Holder of a 2D view without indicators. */
	public static ScanLayeredPane createEmptyScanPaneWithoutButton() {
		return new ScanLayeredPane(false);
	}

	/** Holder of a 2D view of a layout; the selected node tells when its view is the selected one. */
	public static IScanLayeredPane createEmptyScanPane(ScanSelectedNode selectedNode, boolean withButtons) {
		return new ScanLayeredPane(withButtons, selectedNode);
	}

	/** Holder of a 3D view of a layout. */
	public static IScanLayeredPane createEmptyScanPane3D(ScanSelectedNode selectedNode) {
		return new ScanLayeredPane3D(selectedNode);
	}

	public static JPanel createGradientPanel() {
		return new GradientPanel();
	}

	/** Transparent panel filling the centre of a screen (BorderLayout). */
	public static JPanel createCentralPanel() {
		JPanel p = UiPanelFactoryUtils.createNonOpaquePanel();
		p.setLayout(new BorderLayout());
		return p;
	}

	public static ResumePanel createResumePanel(ILocalizedString title) {
		return new ResumePanel(title);
	}

	public static ResumePanel createResumePanel(ILocalizedString title, boolean withLoadButton) {
		return new ResumePanel(title, withLoadButton);
	}

	public static FormulairePanelImage3d createFormulairePanelImage3D(ILocalizedString title) {
		return new FormulairePanelImage3d(title);
	}

	public static FormulairePanelVisuel createFormulairePanelVisuel(ILocalizedString title, ILocalizedString text) {
		return new FormulairePanelVisuel(title, text);
	}

	// #region P07 (UIFRAME) hooks
	public static fr.pelnenia.impact.gui.tools.UiConfiguration createUiConfiguration() {
		return new fr.pelnenia.impact.gui.tools.UiConfiguration();
	}

	/** Configuration summary with the title in its header. */
	public static fr.pelnenia.impact.gui.tools.UiConfiguration createUiConfiguration(ILocalizedString title) {
		fr.pelnenia.impact.gui.tools.UiConfiguration c = new fr.pelnenia.impact.gui.tools.UiConfiguration();
		c.getHeaderPanel().add(fr.pelnenia.impact.swing.label.UiLabelFactory.createLabelParametre(title));
		return c;
	}
	// #endregion
}
