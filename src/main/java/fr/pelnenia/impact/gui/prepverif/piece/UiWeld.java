package fr.pelnenia.impact.gui.prepverif.piece;

import java.awt.FlowLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.gui.prepverif.piece.weld.UiModifyWeld;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Weld tab of the specimen: the button opening the weld edition popup.
 */
public class UiWeld extends APanelEx {

	private JShapedButton btnModify;
	private UiModifyWeld uiModifyWeld;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(getBtnModify());
	}

	public JShapedButton getBtnModify() {
		if (btnModify == null) btnModify = UiButtonFactory.createImpactResumeModifyButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_WELD));
		return btnModify;
	}

	public UiModifyWeld getUiModifyWeld() {
		if (uiModifyWeld == null) uiModifyWeld = UiFactory.createUi(UiModifyWeld.class);
		return uiModifyWeld;
	}
}
