package fr.pelnenia.impact.gui.prepverif.codeur;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Scanner screen: the name of the scanner (its axes are shown by the summary and the motion
 * settings), and the validate button.
 */
public class UiCodeur extends APanel {

	private ImpactTextField ftfName;
	private JShapedButton btnValider;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getFtfName(), BorderLayout.NORTH);
		add(getBtnValider(), BorderLayout.SOUTH);
	}

	public JShapedButton getBtnValider() {
		if (btnValider == null) btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
		return btnValider;
	}

	public ImpactTextField getFtfName() {
		if (ftfName == null) ftfName = UiFactory.createStringTextField();
		return ftfName;
	}
}
