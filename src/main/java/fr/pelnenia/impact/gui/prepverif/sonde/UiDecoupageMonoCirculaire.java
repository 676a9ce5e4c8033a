/*
 * Builds a panel for entering a single circular dimension: a right-aligned diameter caption, a
 * double-valued text field and a distance-unit label, laid out in one GridBag row that is added at
 * CENTER of the main container inherited from the superclass. Each component is created by its
 * getter on first call and then reused, so initComponents and outside callers share the same
 * instances. The layout is built by the Void constructor, or otherwise when initIHM runs, after
 * the parent's initIHM.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Definit une interface permettant de saisir un decoupage monoelement circulaire
 *
 */
public class UiDecoupageMonoCirculaire extends UiDecoupageMono {

	/**
	 * Valeur du diametre
	 */
	private NumberImpactTextField<Double> ftfDiameter;

	/**
	 * label Diametre
	 */
	private JLabel lblDiametre;

	/**
	 * mm
	 */
	private JLabel lblMm;

    /**
     * Builds the layout right away, once the superclass has been constructed with the Void
     * argument, instead of waiting for initIHM.
     */
    protected UiDecoupageMonoCirculaire(Void noDatas) {
        super(noDatas);
        initComponents();
    }

	/**
	 * Constructeur de la classe
	 */
	public UiDecoupageMonoCirculaire() {

		// Creates no components itself; the row only appears once initIHM is called.
		super();
	}

	/**
	 * Accesseur de {@link #ftfDiameter}
	 * 
	 * @return {@link #ftfDiameter}
	 */
	public NumberImpactTextField<Double> getFtfDiameter() {

		// Created on first call and reused afterwards, so the field read by callers is the one
		// initComponents placed in the row.
		if (ftfDiameter == null) {
			ftfDiameter = UiFactory.createDoubleTextField();
		}
		return ftfDiameter;
	}

	/**
	 * <p>
	 * Accesseur de {@link #lblDiametre}.
	 * </p>
	 * 
	 * @return {@link #lblDiametre}
	 */
	public JLabel getLblDiametre() {

		if (lblDiametre == null) {
			// The caption text is looked up in the default resource bundle under the circular
			// diameter key; TRAILING alignment keeps the text against the field on its right.
			lblDiametre = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Circular.LBL_DIAMETER));
			lblDiametre.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDiametre;
	}

	/**
	 * Accesseur de {@link #lblMm}
	 * 
	 * @return {@link #lblMm}
	 */
	public JLabel getLblMm() {

		if (lblMm == null) {
			lblMm = new ImpactDistanceUnitLabel();
		}
		return lblMm;
	}

	/**
	 * Initialisation des composants.
	 */
	private void initComponents() {

		JPanel container = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_container = new GridBagLayout();
		// Three real columns of at least 150, 220 and 356 pixels, plus a zero-width end column;
		// only column 2 has weight 1.0, so all spare width goes to the unit column while caption
		// and field keep their sizes.
		gbl_container.columnWidths = new int[] { 150, 220, 356, 0 };
		// A single 41-pixel row whose zero weight keeps it from growing vertically.
		gbl_container.rowHeights = new int[] { 41, 0 };
		gbl_container.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_container.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		container.setLayout(gbl_container);

		GridBagConstraints gbc_lblDiametre = new GridBagConstraints();
		gbc_lblDiametre.anchor = GridBagConstraints.EAST;
		gbc_lblDiametre.fill = GridBagConstraints.VERTICAL;
		// The 10-pixel right inset separates caption from field; the EAST anchor with vertical
		// fill keeps the caption against the field at full row height.
		gbc_lblDiametre.insets = new Insets(0, 0, 0, 10);
		gbc_lblDiametre.gridx = 0;
		gbc_lblDiametre.gridy = 0;
		container.add(getLblDiametre(), gbc_lblDiametre);

		GridBagConstraints gbc_ftfDiametre = new GridBagConstraints();
		gbc_ftfDiametre.fill = GridBagConstraints.BOTH;
		gbc_ftfDiametre.insets = new Insets(0, 0, 0, 10);
		gbc_ftfDiametre.gridx = 1;
		gbc_ftfDiametre.gridy = 0;
		container.add(getFtfDiameter(), gbc_ftfDiametre);

		GridBagConstraints gbc_lblMm = new GridBagConstraints();
		// The WEST anchor keeps the unit label next to the field even though its column takes all
		// the extra width.
		gbc_lblMm.anchor = GridBagConstraints.WEST;
		gbc_lblMm.fill = GridBagConstraints.VERTICAL;
		gbc_lblMm.gridx = 2;
		gbc_lblMm.gridy = 0;
		container.add(getLblMm(), gbc_lblMm);

		// The finished row goes to the CENTER position of the container supplied by
		// getMainContainer.
		getMainContainer().add(container, BorderLayout.CENTER);

	}

	/**
	 * Initialisation des elements graphiques
	 */
	@Override
	public void initIHM() {

		/** Appel de la methode initIHM() de la classe mere */
		super.initIHM();

		// Runs after super.initIHM(), so the row is added after the parent's own setup.
		initComponents();

	}

}
