/*
 * Lays out a form for entering a linear multi-element dicing: number of elements, length, pitch,
 * width and gap, each a double-valued text field with a localized caption and, except the count, a
 * distance-unit label. Unlike the mono panels, it places its components directly on itself through
 * a six-column, three-row GridBag rather than in a main container. Getters create each component
 * on first call and reuse it, so initComponents and outside code share the same instances, and the
 * length field starts disabled. The layout is built by the Void constructor, or by initIHM after
 * the no-argument constructor.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/***
 * 
 * Ui regroupant les saisies possiible d'un découpage linéaire
 *
 */
public class UiDecoupageMultiLineaire extends APanel {

	private static final long serialVersionUID = 154140824665570060L;

	/**
	 * Champ saisie largeur
	 **/
	private NumberImpactTextField<Double> ftfWidth;

	/**
	 * Champ saisie longueur
	 **/
	private NumberImpactTextField<Double> ftfLength;

	/**
	 * Champ saisie nb éléments
	 **/
	private NumberImpactTextField<Double> ftfNbElmts;

	/**
	 * Champ saisie pitch
	 **/
	private NumberImpactTextField<Double> ftfPitch;

	/**
	 * label nombre d'éléments
	 **/
	private JLabel lblNbElmts;

	/**
	 * label unité length
	 **/
	private JLabel lblUnitLength;

	/**
	 * label pitch
	 **/
	private JLabel lblPitch;

	/**
	 * label unité width
	 **/
	private JLabel lblUnitWidth;

	/**
	 * label width
	 **/
	private JLabel lblWidth;

	/**
	 * label length
	 **/
	private JLabel lblLength;

	/**
	 * label gap
	 **/
	private JLabel lblGap;

	/**
	 * champ saisie gap
	 **/
	private NumberImpactTextField<Double> ftfGap;

	/**
	 * label unité gap
	 **/
	private JLabel lblUnitGap;

	/**
	 * label unité pitch
	 **/
	private JLabel lblUnitPitch;

    /**
     * Builds the layout as soon as the superclass has been constructed with the Void argument.
     */
    protected UiDecoupageMultiLineaire(Void noDatas) {
        super(noDatas);
        initComponents();
    }

	/**
	 * Builds nothing; components appear only once initIHM runs.
	 */
	public UiDecoupageMultiLineaire()
	{
		super();
	}

	/**
	 * Accesseur de {@link #ftfGap}
	 * 
	 * @return {@link #ftfGap}
	 */
	public NumberImpactTextField<Double> getFtfGap() {
		// Created on first call and reused; it is placed in row 2, column 4, beside the pitch
		// group.
		if (ftfGap == null) {
			ftfGap = UiFactory.createDoubleTextField();
		}
		return ftfGap;
	}

	/**
	 * Accesseur de {@link #lblNbElmts}.
	 * 
	 * @return {@link #lblNbElmts}
	 */
	public JLabel getLblNbElmts() {
		if (lblNbElmts == null) {
			// The caption text comes from the linear number-of-elements key of the default bundle,
			// and TRAILING alignment makes it end next to its field.
			lblNbElmts = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_NUMBER_OF_ELEMENTS));
			lblNbElmts.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblNbElmts;
	}

	/**
	 * Accesseur de {@link #lblPitch}.
	 * 
	 * @return {@link #lblPitch}
	 */
	public JLabel getLblPitch() {
		if (lblPitch == null) {
			lblPitch = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_PITCH));
			lblPitch.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblPitch;
	}

	/**
	 * Accesseur de {@link #lblUnitWidth}.
	 * 
	 * @return {@link #lblUnitWidth}
	 */
	public JLabel getLblUnitWidth() {
		if (lblUnitWidth == null) {
			lblUnitWidth = new ImpactDistanceUnitLabel();
		}
		return lblUnitWidth;
	}

	/**
	 * Accesseur de {@link #lblWidth}.
	 * 
	 * @return {@link #lblWidth}
	 */
	public JLabel getLblWidth() {
		if (lblWidth == null) {
			// The caption shown beside the width field is read from the LBL_ELEVATION key.
			lblWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_ELEVATION));
			lblWidth.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblWidth;
	}

	/**
	 * Accesseur de {@link #lblLength}.
	 * 
	 * @return {@link #lblLength}
	 */
	public JLabel getLblLength() {
		if (lblLength == null) {
			lblLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_LENGTH));
			lblLength.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblLength;
	}

	/**
	 * Accesseur de {@link #ftfWidth}.
	 * 
	 * @return {@link #ftfWidth}
	 */
	public NumberImpactTextField<Double> getFtfWidth() {
		if (ftfWidth == null) {
			ftfWidth = UiFactory.createDoubleTextField();
		}
		return ftfWidth;
	}

	/**
	 * Accesseur de {@link #ftfLength}.
	 * 
	 * @return {@link #ftfLength}
	 */
	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
			// Created disabled, so the user cannot type a length in this panel; any value must be
			// set by code through getFtfLength(), and only the caller can enable it again.
			ftfLength.setEnabled(false);
		}
		return ftfLength;
	}

	/**
	 * Accesseur de {@link #ftfNbElmts}.
	 * 
	 * @return {@link #ftfNbElmts}
	 */
	public NumberImpactTextField<Double> getFtfNbElmts() {
		if (ftfNbElmts == null) {
			// The element count uses the same double-valued field as the measures, so its value is
			// typed Double rather than an integer.
			ftfNbElmts = UiFactory.createDoubleTextField();
		}
		return ftfNbElmts;
	}

	/**
	 * Accesseur de {@link #ftfPitch}.
	 * 
	 * @return {@link #ftfPitch}
	 */
	public NumberImpactTextField<Double> getFtfPitch() {
		if (ftfPitch == null) {
			ftfPitch = UiFactory.createDoubleTextField();
		}
		return ftfPitch;
	}

	/**
	 * Initialisation des composants.
	 */
	private void initComponents()
	{		
		// Non-opaque, so the parent's background shows behind the form.
		setOpaque(false);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns are 0 caption, 1 first field, 2 first unit, 3 second caption, 4 second field, 5
		// second unit, plus a zero-width end column. Columns 0 and 5 both have weight 1.0, so
		// spare width is split between the two outer edges, while columns 1 and 4 keep at least 73
		// pixels and column 2 at least 50.
		gridBagLayout.columnWidths = new int[] { 0, 73, 50, 0, 73, 0, 0 };
		// Three 55-pixel rows with zero weight: row 0 holds the element count alone, row 1 length
		// and width, row 2 pitch and gap.
		gridBagLayout.rowHeights = new int[] { 55, 55, 55, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblNbreElmts = new GridBagConstraints();
		gbc_lblNbreElmts.fill = GridBagConstraints.BOTH;
		// Every cell uses a 10-pixel top inset and a 5-pixel bottom inset; captions and most units
		// have 14 pixels on the right, fields have 5.
		gbc_lblNbreElmts.insets = new Insets(10, 0, 5, 14);
		// Filling BOTH in the weighted column 0 stretches the caption over the spare width, and
		// its TRAILING alignment keeps the text flush against the field.
		gbc_lblNbreElmts.gridx = 0;
		gbc_lblNbreElmts.gridy = 0;
		add(getLblNbElmts(), gbc_lblNbreElmts);

		GridBagConstraints gbc_ftfNbreElmts = new GridBagConstraints();
		gbc_ftfNbreElmts.insets = new Insets(10, 0, 5, 5);
		gbc_ftfNbreElmts.fill = GridBagConstraints.BOTH;
		gbc_ftfNbreElmts.gridx = 1;
		gbc_ftfNbreElmts.gridy = 0;
		add(getFtfNbElmts(), gbc_ftfNbreElmts);

		GridBagConstraints gbc_lblLongueur = new GridBagConstraints();
		gbc_lblLongueur.fill = GridBagConstraints.BOTH;
		gbc_lblLongueur.insets = new Insets(10, 0, 5, 14);
		gbc_lblLongueur.gridx = 0;
		gbc_lblLongueur.gridy = 1;
		add(getLblLength(), gbc_lblLongueur);

		GridBagConstraints gbc_ftfLongueur = new GridBagConstraints();
		gbc_ftfLongueur.fill = GridBagConstraints.BOTH;
		gbc_ftfLongueur.insets = new Insets(10, 0, 5, 5);
		gbc_ftfLongueur.gridx = 1;
		gbc_ftfLongueur.gridy = 1;
		add(getFtfLength(), gbc_ftfLongueur);

		// Despite their names, these constraints place the pitch caption and field in row 2,
		// columns 0 and 1; the gap components go in columns 3 and 4 below.
		GridBagConstraints gbc_lblGap = new GridBagConstraints();
		gbc_lblGap.fill = GridBagConstraints.BOTH;
		gbc_lblGap.insets = new Insets(10, 0, 5, 14);
		gbc_lblGap.gridx = 0;
		gbc_lblGap.gridy = 2;
		add(getLblPitch(), gbc_lblGap);

		GridBagConstraints gbc_ftfGap = new GridBagConstraints();
		gbc_ftfGap.fill = GridBagConstraints.BOTH;
		gbc_ftfGap.insets = new Insets(10, 0, 5, 5);
		gbc_ftfGap.gridx = 1;
		gbc_ftfGap.gridy = 2;
		add(getFtfPitch(), gbc_ftfGap);

		GridBagConstraints gbc_lblEspaceInterElt = new GridBagConstraints();
		gbc_lblEspaceInterElt.fill = GridBagConstraints.BOTH;
		gbc_lblEspaceInterElt.insets = new Insets(10, 0, 5, 14);
		gbc_lblEspaceInterElt.gridx = 3;
		gbc_lblEspaceInterElt.gridy = 2;
		add(getLblGap(), gbc_lblEspaceInterElt);

		GridBagConstraints gbc_ftfEspaceInterElt = new GridBagConstraints();
		gbc_ftfEspaceInterElt.fill = GridBagConstraints.BOTH;
		gbc_ftfEspaceInterElt.insets = new Insets(10, 0, 5, 5);
		gbc_ftfEspaceInterElt.gridx = 4;
		gbc_ftfEspaceInterElt.gridy = 2;
		add(getFtfGap(), gbc_ftfEspaceInterElt);

		// The length unit sits in column 2, between the length field and the width caption.
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.fill = GridBagConstraints.BOTH;
		gbc_label_1.insets = new Insets(10, 0, 5, 14);
		gbc_label_1.gridx = 2;
		gbc_label_1.gridy = 1;
		add(getLblUnitLength(), gbc_label_1);

		GridBagConstraints gbc_lblLargeur = new GridBagConstraints();
		gbc_lblLargeur.fill = GridBagConstraints.BOTH;
		gbc_lblLargeur.insets = new Insets(10, 0, 5, 14);
		gbc_lblLargeur.gridx = 3;
		gbc_lblLargeur.gridy = 1;
		add(getLblWidth(), gbc_lblLargeur);

		GridBagConstraints gbc_ftfLargeur = new GridBagConstraints();
		gbc_ftfLargeur.fill = GridBagConstraints.BOTH;
		gbc_ftfLargeur.insets = new Insets(10, 0, 5, 5);
		gbc_ftfLargeur.gridx = 4;
		gbc_ftfLargeur.gridy = 1;
		add(getFtfWidth(), gbc_ftfLargeur);

		GridBagConstraints gbc_lblmmLargeur = new GridBagConstraints();
		gbc_lblmmLargeur.fill = GridBagConstraints.BOTH;
		// This is the only unit label with no right inset; the pitch and gap units keep 14 pixels.
		gbc_lblmmLargeur.insets = new Insets(10, 0, 5, 0);
		gbc_lblmmLargeur.gridx = 5;
		gbc_lblmmLargeur.gridy = 1;
		add(getLblUnitWidth(), gbc_lblmmLargeur);

		GridBagConstraints gbc_lblEspaceInterEltMm = new GridBagConstraints();
		gbc_lblEspaceInterEltMm.fill = GridBagConstraints.BOTH;
		gbc_lblEspaceInterEltMm.insets = new Insets(10, 0, 5, 14);
		gbc_lblEspaceInterEltMm.gridx = 5;
		gbc_lblEspaceInterEltMm.gridy = 2;
		add(getLblUnitGap(), gbc_lblEspaceInterEltMm);

		GridBagConstraints gbc_lblPitchMm = new GridBagConstraints();
		gbc_lblPitchMm.fill = GridBagConstraints.BOTH;
		gbc_lblPitchMm.insets = new Insets(10, 0, 5, 14);
		gbc_lblPitchMm.gridx = 2;
		gbc_lblPitchMm.gridy = 2;
		add(getLblUnitPitch(), gbc_lblPitchMm);
	}

	/**
	 * Accesseur de {@link #lblUnitGap}.
	 * 
	 * @return {@link #lblUnitGap}
	 */
	public JLabel getLblUnitGap() {
		if (lblUnitGap == null) {
			lblUnitGap = new ImpactDistanceUnitLabel();
		}
		return lblUnitGap;
	}

	/**
	 * Accesseur de {@link #lblUnitPitch}.
	 * 
	 * @return {@link #lblUnitPitch}
	 */
	public JLabel getLblUnitPitch() {
		if (lblUnitPitch == null) {
			lblUnitPitch = new ImpactDistanceUnitLabel();
		}
		return lblUnitPitch;
	}

	/**
	 * Accesseur de {@link #lblUnitLength}.
	 * 
	 * @return {@link #lblUnitLength}
	 */
	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new ImpactDistanceUnitLabel();
		}
		return lblUnitLength;
	}

	/**
	 * Accesseur de {@link #lblGap}.
	 * 
	 * @return {@link #lblGap}
	 */
	public JLabel getLblGap() {
		if (lblGap == null) {
			lblGap = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_GAP));
			lblGap.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblGap;
	}

	/**
	 * Initialisation des composants
	 */
	@Override
	public void initIHM() {
		// Only builds the layout; unlike the mono panels, no parent initIHM is called here.
		initComponents();	
	}
}
