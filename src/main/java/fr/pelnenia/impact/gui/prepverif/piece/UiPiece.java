/*
 * Builds the specimen screen: a tab pane holding the geometry, material and weld panels in the
 * center, and a row with the save and validate buttons at the bottom. Each sub-panel is created
 * once by its getter through UiFactory.createUiEx. getTabs places the same instances the getters
 * return, so callers reach a tab's fields through getUiGeometrie, getUiMateriau or getUiWeld.
 * doShow passes the show call on to all three tabs, not only the selected one.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Specimen screen: geometry, material and weld tabs, and the validate button.
 */
public class UiPiece extends APanelEx {

	private JTabbedPane tabs;
	private UiGeometrie uiGeometrie;
	private UiMateriau uiMateriau;
	private UiWeld uiWeld;
	private JShapedButton btnValider;
	private JShapedButton btnSave;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getTabs(), BorderLayout.CENTER);
		JPanel buttons = UiPanelFactoryUtils.createNonOpaquePanel();
		// Save is added before validate, so it comes first in the row's component order.
		buttons.add(getBtnSave());
		buttons.add(getBtnValider());
		add(buttons, BorderLayout.SOUTH);
	}

	public JShapedButton getBtnValider() {
		if (btnValider == null) btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		return btnValider;
	}

	public JShapedButton getBtnSave() {
		if (btnSave == null) btnSave = UiButtonFactory.createImpactButtonIcon("save.png");
		return btnSave;
	}


	@Override
	public void doShow() {
		// The base show runs first, then each tab's show, in tab order.
		super.doShow();
		getUiGeometrie().doShow();
		getUiMateriau().doShow();
		getUiWeld().doShow();
	}

	public JTabbedPane getTabs() {
		if (tabs == null) {
			tabs = new JTabbedPane();
			IResourceBundle bundle = ResourceService.getDefault().getBundle();
			// Titles are read from the bundle as plain strings once, when the tab pane is first
			// built. The tabs are indexed 0 for geometry, 1 for material and 2 for weld, in the
			// order they are added.
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.lBL_GEOMETRY), getUiGeometrie());
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL), getUiMateriau());
			tabs.addTab(bundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD), getUiWeld());
		}
		return tabs;
	}

	public UiGeometrie getUiGeometrie() {
		if (uiGeometrie == null) uiGeometrie = UiFactory.createUiEx(UiGeometrie.class);
		return uiGeometrie;
	}

	public UiMateriau getUiMateriau() {
		if (uiMateriau == null) uiMateriau = UiFactory.createUiEx(UiMateriau.class);
		return uiMateriau;
	}

	public UiWeld getUiWeld() {
		if (uiWeld == null) uiWeld = UiFactory.createUiEx(UiWeld.class);
		return uiWeld;
	}
}
