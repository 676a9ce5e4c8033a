/*
 * Lays out the weld tab: a top row holding the modify button, with the tee weld parameters filling
 * the rest of the panel. Each component is created once by its getter. The weld edition popup is
 * built on demand by getUiModifyWeld and is not placed in this panel.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Weld tab of the specimen: the button opening the weld edition popup (nozzle weld), and the
 * chamfers and backstrips of a tee weld.
 */
public class UiWeld extends APanelEx {

	private JShapedButton btnModify;
	private UiModifyWeld uiModifyWeld;
	private UiTeeWeldParameters uiTeeWeldParameters;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		JPanel top = UiPanelFactoryUtils.createNonOpaquePanel();
		// Left alignment keeps the button in the top-left corner rather than the centered default
		// of FlowLayout.
		top.setLayout(new FlowLayout(FlowLayout.LEFT));
		top.add(getBtnModify());
		add(top, BorderLayout.NORTH);
		add(getUiTeeWeldParameters(), BorderLayout.CENTER);
	}

	public UiTeeWeldParameters getUiTeeWeldParameters() {
		if (uiTeeWeldParameters == null) uiTeeWeldParameters = UiFactory.createUiEx(UiTeeWeldParameters.class);
		return uiTeeWeldParameters;
	}

	public JShapedButton getBtnModify() {
		if (btnModify == null) btnModify = UiButtonFactory.createImpactResumeModifyButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD));
		return btnModify;
	}

	public UiModifyWeld getUiModifyWeld() {
		// Uses createUi, whereas the inline tee weld panel uses createUiEx.
		if (uiModifyWeld == null) uiModifyWeld = UiFactory.createUi(UiModifyWeld.class);
		return uiModifyWeld;
	}
}
