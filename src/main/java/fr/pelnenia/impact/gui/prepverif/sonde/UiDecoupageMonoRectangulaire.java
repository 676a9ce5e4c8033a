/*
 * Builds a panel for entering rectangular dimensions: a length row and a width row. Each row has a
 * right-aligned localized caption, a double-valued text field and a distance-unit label, laid out
 * in a two-row GridBag that is added at CENTER of the inherited main container. The fields and
 * unit labels are kept in fields and created lazily by their getters, while the two captions are
 * local to initComponents. The layout is built by the Void constructor, or, with the no-argument
 * constructor, when initIHM runs after the parent's initIHM.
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
 * Definit une interface permettant de saisir un decoupage monoelement rectangulaire
 *
 */
public class UiDecoupageMonoRectangulaire extends UiDecoupageMono {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 5681973740389580398L;
	
	/**
	 * valeur de la largeur
	 */
	private NumberImpactTextField<Double> ftfLargeur;

	/**
	 * valeur de la longueur
	 */
	private NumberImpactTextField<Double> ftfLongueur;

	/**
	 * mm
	 */
	private JLabel lblMmLongueur;

	/**
	 * mm
	 */
	private JLabel lblmmLargeur;

	/**
	 * Constructeur de la classe
	 */
    protected UiDecoupageMonoRectangulaire(Void noDatas) {
		// Builds the layout immediately after the superclass is constructed with the Void
		// argument.
		super(noDatas);
		initComponents();
	}

	/**
	 * Creates no components; the rows are only built when initIHM is called.
	 */
	public UiDecoupageMonoRectangulaire() {

		super();
	}

	/**
	 * Accesseur de {@link #ftfLargeur}
	 * 
	 * @return {@link #ftfLargeur}
	 */
	public NumberImpactTextField<Double> getFtfLargeur() {

		// Created on first call and reused, so callers reading the width get the field that
		// initComponents placed in row 1.
		if (ftfLargeur == null) {
			ftfLargeur = UiFactory.createDoubleTextField();
		}
		return ftfLargeur;
	}

	/**
	 * Accesseur de {@link #ftfLongueur}
	 * 
	 * @return {@link #ftfLongueur}
	 */
	public NumberImpactTextField<Double> getFtfLongueur() {

		// Created on first call and reused; this is the field placed in row 0.
		if (ftfLongueur == null) {
			ftfLongueur = UiFactory.createDoubleTextField();
		}
		return ftfLongueur;
	}

	/**
	 * Accesseur de {@link #lblMmLongueur}
	 * 
	 * @return {@link #lblMmLongueur}
	 */
	public JLabel getLblMmLongueur() {

		// Each row gets its own unit label instance, because a Swing component can only have one
		// parent and appear in one place.
		if (lblMmLongueur == null) {
			lblMmLongueur = new ImpactDistanceUnitLabel();
		}
		return lblMmLongueur;
	}

	/**
	 * Accesseur de {@link #lblmmLargeur}
	 * 
	 * @return {@link #lblmmLargeur}
	 */
	public JLabel getLblMmLargeur() {

		if (lblmmLargeur == null) {
			lblmmLargeur = new ImpactDistanceUnitLabel();
		}
		return lblmmLargeur;
	}

	/**
	 * Initialisation des composants
	 */
	private void initComponents() {

		JPanel container = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gbl_container = new GridBagLayout();
		// Columns of at least 150, 220 and 334 pixels, plus a zero-width end column; only column
		// 2, which holds the unit labels, takes spare width, so captions and fields keep fixed
		// sizes.
		gbl_container.columnWidths = new int[] { 150, 220, 334, 0 };
		// Two 41-pixel rows: row 0 for the length, row 1 for the width.
		gbl_container.rowHeights = new int[] { 41, 41, 0 };
		gbl_container.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_container.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		container.setLayout(gbl_container);

		// The caption is built here rather than through a getter, so no accessor exposes it and a
		// new caption is created on each call of initComponents.
		JLabel lblLongueur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Rectangular.LBL_LENGTH));
		lblLongueur.setHorizontalAlignment(SwingConstants.TRAILING);
		GridBagConstraints gbc_lblLongueur = new GridBagConstraints();
		gbc_lblLongueur.anchor = GridBagConstraints.EAST;
		gbc_lblLongueur.fill = GridBagConstraints.VERTICAL;
		// The 10-pixel bottom inset on every row 0 component makes the gap between the two rows;
		// the 10-pixel right inset separates caption from field.
		gbc_lblLongueur.insets = new Insets(0, 0, 10, 10);
		gbc_lblLongueur.gridx = 0;
		gbc_lblLongueur.gridy = 0;
		container.add(lblLongueur, gbc_lblLongueur);

		GridBagConstraints gbc_ftfLongueur = new GridBagConstraints();
		gbc_ftfLongueur.fill = GridBagConstraints.BOTH;
		gbc_ftfLongueur.insets = new Insets(0, 0, 10, 10);
		gbc_ftfLongueur.gridx = 1;
		gbc_ftfLongueur.gridy = 0;
		container.add(getFtfLongueur(), gbc_ftfLongueur);

		GridBagConstraints gbc_lblMm = new GridBagConstraints();
		gbc_lblMm.anchor = GridBagConstraints.WEST;
		gbc_lblMm.fill = GridBagConstraints.VERTICAL;
		// Bottom inset only: the unit sits in the last column, so it needs no right gap but keeps
		// the row spacing.
		gbc_lblMm.insets = new Insets(0, 0, 10, 0);
		gbc_lblMm.gridx = 2;
		gbc_lblMm.gridy = 0;
		container.add(getLblMmLongueur(), gbc_lblMm);

		JLabel lblLargeur = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Rectangular.LBL_WIDTH));
		lblLargeur.setHorizontalAlignment(SwingConstants.TRAILING);
		GridBagConstraints gbc_lblLargeur = new GridBagConstraints();
		gbc_lblLargeur.anchor = GridBagConstraints.EAST;
		gbc_lblLargeur.fill = GridBagConstraints.VERTICAL;
		// Row 1 is the last row, so its components have no bottom inset.
		gbc_lblLargeur.insets = new Insets(0, 0, 0, 10);
		gbc_lblLargeur.gridx = 0;
		gbc_lblLargeur.gridy = 1;
		container.add(lblLargeur, gbc_lblLargeur);

		GridBagConstraints gbc_ftfLargeur = new GridBagConstraints();
		gbc_ftfLargeur.fill = GridBagConstraints.BOTH;
		gbc_ftfLargeur.insets = new Insets(0, 0, 0, 10);
		gbc_ftfLargeur.gridx = 1;
		gbc_ftfLargeur.gridy = 1;
		container.add(getFtfLargeur(), gbc_ftfLargeur);

		GridBagConstraints gbc_lblmmLargeur = new GridBagConstraints();
		gbc_lblmmLargeur.anchor = GridBagConstraints.WEST;
		gbc_lblmmLargeur.fill = GridBagConstraints.VERTICAL;
		gbc_lblmmLargeur.gridx = 2;
		gbc_lblmmLargeur.gridy = 1;
		container.add(getLblMmLargeur(), gbc_lblmmLargeur);

		// The assembled two-row panel goes to the CENTER position of the superclass's main
		// container.
		getMainContainer().add(container, BorderLayout.CENTER);

	}

	/**
	 * Initialisation des elements graphiques
	 */
	@Override
	public void initIHM() {

		/** Appel de la methode initIHM() de la classe mere */
		super.initIHM();

		// Runs after super.initIHM(), so the rows are built after the parent's setup.
		initComponents();

	}

}
