/*
 * Builds the form for a flat wedge: height, length and width fields, each with a distance unit
 * label, laid out on a GridBagLayout grid with a closing rule. Fields and unit labels are created
 * lazily by their getters and cached, and the layout adds those same instances. The layout is
 * built when the Void constructor or initIHM calls initComponents; the no-argument constructor
 * builds nothing.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

public class UiSabotPlat extends APanel {
	private static final long serialVersionUID = -8898007254060885449L;

	/**
	 * Ftf height
	 */
	private NumberImpactTextField<Double> ftfHeight;

	/**
	 * FTF length
	 */
	private NumberImpactTextField<Double> ftfLength;

	/**
	 * FTF width
	 */
	private NumberImpactTextField<Double> ftfWidth;

	/**
	 * Distance unit labels created on demand by their getters and placed beside their fields.
	 */
	private JLabel lblUnitHeight;
	private JLabel lblUnitLength;
	private JLabel lblUnitWidth;

	/**
	 * Constructor
	 * 
	 * @param dummy
	 */
	@SuppressWarnings("unused")
	protected UiSabotPlat(Void dummy) {
		// Hands the marker argument to APanel and builds the layout immediately.
		super(dummy);
		initComponents();
	}

	/**
	 * Leaves the panel empty until initIHM is called.
	 */
	public UiSabotPlat() {
	}

	/**
	 * Builds the layout for instances made through the no-argument constructor.
	 */
	@Override
	public void initIHM() {
		initComponents();
	}

	/**
	 * The three field getters create a Double text field on first call and return the cached one
	 * afterwards, so outside callers and the layout share it.
	 */
	public NumberImpactTextField<Double> getFtfHeight() {
		if (ftfHeight == null) {
			ftfHeight = UiFactory.createDoubleTextField();
		}
		return ftfHeight;
	}

	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	public NumberImpactTextField<Double> getFtfWidth() {
		if (ftfWidth == null) {
			ftfWidth = UiFactory.createDoubleTextField();
		}
		return ftfWidth;
	}

	/**
	 * Places height in row 0 and length and width in row 1, then a rule in row 2. The column
	 * widths match the angled wedge form so both forms line up.
	 */
	private void initComponents() {
		setOpaque(false);

		GridBagLayout gbl_panel_2 = new GridBagLayout();
		// Column 3 is only a 20-pixel gap here, since no component is placed in it.
		gbl_panel_2.columnWidths = new int[] { 125, 73, 40, 20, 70, 70, 70, 10 };
		gbl_panel_2.rowHeights = new int[] { 0, 0 };
		// Column 3 alone carries weight, so any extra horizontal width opens up there, between the
		// left and right groups.
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0, 0.0, 0.0 };
		// Nine row weights create rows up to 8, beyond the three used. Row 8 absorbs any extra
		// height and keeps the fields at the top.
		gbl_panel_2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel_2);

		JLabel lblHeight = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_HEIGHT));
		GridBagConstraints gbc_lblHeight = new GridBagConstraints();
		gbc_lblHeight.insets = new Insets(2, 5, 2, 5);
		gbc_lblHeight.anchor = GridBagConstraints.EAST;
		gbc_lblHeight.gridx = 0;
		gbc_lblHeight.gridy = 0;
		add(lblHeight, gbc_lblHeight);

		GridBagConstraints gbc_ftfHeight = new GridBagConstraints();
		gbc_ftfHeight.insets = new Insets(2, 5, 2, 5);
		gbc_ftfHeight.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfHeight.gridx = 1;
		gbc_ftfHeight.gridy = 0;
		// Added through the getter, so the field is created here if no caller needed it earlier.
		add(getFtfHeight(), gbc_ftfHeight);

		GridBagConstraints gbc_lblUnitHeight = new GridBagConstraints();
		gbc_lblUnitHeight.anchor = GridBagConstraints.WEST;
		gbc_lblUnitHeight.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitHeight.gridx = 2;
		gbc_lblUnitHeight.gridy = 0;
		add(getLblUnitHeight(), gbc_lblUnitHeight);

		JLabel lblLength = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_LENGTH));
		GridBagConstraints gbc_lblLength = new GridBagConstraints();
		gbc_lblLength.insets = new Insets(2, 5, 2, 5);
		gbc_lblLength.anchor = GridBagConstraints.EAST;
		gbc_lblLength.gridx = 0;
		gbc_lblLength.gridy = 1;
		add(lblLength, gbc_lblLength);

		GridBagConstraints gbc_ftfLength = new GridBagConstraints();
		gbc_ftfLength.insets = new Insets(2, 5, 2, 5);
		gbc_ftfLength.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfLength.gridx = 1;
		gbc_ftfLength.gridy = 1;
		add(getFtfLength(), gbc_ftfLength);

		GridBagConstraints gbc_lblUnitLength = new GridBagConstraints();
		gbc_lblUnitLength.anchor = GridBagConstraints.WEST;
		gbc_lblUnitLength.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitLength.gridx = 2;
		gbc_lblUnitLength.gridy = 1;
		add(getLblUnitLength(), gbc_lblUnitLength);

		JLabel lblWidth = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_WIDTH));
		GridBagConstraints gbc_lblWidth = new GridBagConstraints();
		gbc_lblWidth.insets = new Insets(2, 5, 2, 5);
		gbc_lblWidth.anchor = GridBagConstraints.EAST;
		gbc_lblWidth.gridx = 4;
		gbc_lblWidth.gridy = 1;
		// Width sits in columns 4 to 6 of row 1, so the right side of row 0 stays empty.
		add(lblWidth, gbc_lblWidth);

		GridBagConstraints gbc_ftfWidth = new GridBagConstraints();
		gbc_ftfWidth.insets = new Insets(2, 5, 2, 5);
		gbc_ftfWidth.fill = GridBagConstraints.HORIZONTAL;
		gbc_ftfWidth.gridx = 5;
		gbc_ftfWidth.gridy = 1;
		add(getFtfWidth(), gbc_ftfWidth);

		GridBagConstraints gbc_lblUnitWidth = new GridBagConstraints();
		gbc_lblUnitWidth.anchor = GridBagConstraints.WEST;
		gbc_lblUnitWidth.insets = new Insets(2, 5, 2, 5);
		gbc_lblUnitWidth.gridx = 6;
		gbc_lblUnitWidth.gridy = 1;
		add(getLblUnitWidth(), gbc_lblUnitWidth);

		JSeparator separator = new JSeparator();
		separator.setForeground(new Color(197, 197, 197));
		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		// Spans all eight columns and fills them, drawing a full-width rule under the fields.
		gbc_separator.gridwidth = 8;
		gbc_separator.insets = new Insets(5, 10, 5, 10);
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 2;
		add(separator, gbc_separator);
	}

	/**
	 * Each unit label getter creates its ImpactDistanceUnitLabel on first call and reuses it
	 * afterwards.
	 */
	public JLabel getLblUnitHeight() {
		if (lblUnitHeight == null) {
			lblUnitHeight = new ImpactDistanceUnitLabel();
		}
		return lblUnitHeight;
	}

	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			lblUnitLength = new ImpactDistanceUnitLabel();
		}
		return lblUnitLength;
	}

	public JLabel getLblUnitWidth() {
		if (lblUnitWidth == null) {
			lblUnitWidth = new ImpactDistanceUnitLabel();
		}
		return lblUnitWidth;
	}
}
