package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Page of a form showing a title above an area for the 3D view of the part being set up.
 */
public class FormulairePanelImage3d extends JPanel {

	private final ImpactLabel lblTitre1;
	private final JPanel panelImage3d = UiPanelFactoryUtils.createNonOpaquePanel();

	public FormulairePanelImage3d(ILocalizedString title) {
		super(new BorderLayout(0, 10));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(title);
		panelImage3d.setLayout(new BorderLayout());
		add(lblTitre1, BorderLayout.NORTH);
		add(panelImage3d, BorderLayout.CENTER);
	}

	public ImpactLabel getLblTitre1() {
		return lblTitre1;
	}

	/** The area holding the 3D view. */
	public JPanel getPanelImage3d() {
		return panelImage3d;
	}
}
