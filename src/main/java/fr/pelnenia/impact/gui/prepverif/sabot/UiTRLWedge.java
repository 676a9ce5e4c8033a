/*
 * Builds a form panel for three numeric wedge parameters: roof angle and squint on row 0, gap on
 * row 1, each with a localized caption to its left and a unit label to its right, above a
 * separator on row 2. Each getter creates its text field lazily and, on that first call only, adds
 * the caption, field and unit label to the panel, so layout placement is a side effect of the
 * first getter call. initIHM sets the grid layout before calling the three getters, so their grid
 * constraints apply to that layout. Later getter calls return the cached field without touching
 * the panel.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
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

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSeparator;

@SuppressWarnings("serial")
public class UiTRLWedge extends APanel {

	// -------------------------------------------------------------------------
	// Fields
	// -------------------------------------------------------------------------
	private JFormattedTextField			ftfRoofAngle;
	private NumberImpactTextField<Double>		ftfGap;
	private JFormattedTextField			ftfSquint;
	/**
	 * Kept as a field, unlike the other unit labels, so callers can reach the distance unit label
	 * for the gap through getLblUnitGap.
	 */
	private JLabel						lblUnitGap;
	
	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	/**
	 * This constructor of UiTRLWedge with default arguments
	 */
	public UiTRLWedge(){
		super();
	}
	
	/**
	 * This constructor of UiTRLWedge with a global context
	 * 
	 * @param context the global context
	 */
	public UiTRLWedge(IGlobalContext context){
		super (context);
	}
	
	/**
	 * This constructor of UiTRLWedge with a Void argument
	 * 
	 * @param context unused argument passed to the parent panel
	 */
	public UiTRLWedge(Void context){
		super (context);
	}

	@Override
	public void initIHM() {
		initComponents();
	}

	/**
	 * Lays out eight columns: caption, field and unit for the left group in columns 0 to 2, column
	 * 3 as a spacer, the squint group in columns 4 to 6, and a narrow column 7.
	 */
	private void initComponents() {
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] { 125, 73, 40, 20, 70, 70, 70, 10 };
		gbl_panel_2.rowHeights = new int[] { 0, 0};
		// Column 3 is the only column with a non-zero weight, so any extra width goes to the
		// spacer between the two groups rather than stretching the fields.
		gbl_panel_2.columnWeights = new double[] { 0.0, 0.0, 0.0,
				Double.MIN_VALUE, 0.0, 0.0, 0.0, 0.0 };
		gbl_panel_2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		setLayout(gbl_panel_2);
		
		{
			JSeparator separator = new JSeparator();
			separator.setForeground(new Color(197, 197, 197));
			GridBagConstraints gbc_separator = new GridBagConstraints();
			gbc_separator.fill = GridBagConstraints.BOTH;
			// Spanning all eight columns on row 2 draws the separator under both input rows.
			gbc_separator.gridwidth = 8;
			gbc_separator.insets = new Insets(5, 10, 5, 10);
			gbc_separator.gridx = 0;
			gbc_separator.gridy = 2;
			add(separator, gbc_separator);
		}
		
		{
			// Called for their side effect; each getter adds its row of components the first time
			// it runs, and the returned fields are discarded here.
			getFtfRoofAngle();
			getFtfGap();
			getFtfSquint();
		}

	}
	
	/**
	 * Places the roof angle caption, field and degree unit label in columns 0, 1 and 2 of row 0
	 * when first called; returns the same field afterwards.
	 */
	public JFormattedTextField getFtfRoofAngle() {
		if (ftfRoofAngle == null)
		{
			ftfRoofAngle = UiFactory.createDoubleTextField();
			{
				JLabel lblRoofAngle = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_ROOF_ANGLE));
				GridBagConstraints gbc_lblRoofAngle = new GridBagConstraints();
        gbc_lblRoofAngle.anchor = GridBagConstraints.EAST;
				gbc_lblRoofAngle.insets = new Insets(2, 5, 2, 5);
				gbc_lblRoofAngle.gridx = 0;
				gbc_lblRoofAngle.gridy = 0;
				add(lblRoofAngle, gbc_lblRoofAngle);
		
				GridBagConstraints gbc_ftfAngle = new GridBagConstraints();
				gbc_ftfAngle.insets = new Insets(2, 5, 2, 5);
				gbc_ftfAngle.fill = GridBagConstraints.HORIZONTAL;
				gbc_ftfAngle.gridx = 1;
				gbc_ftfAngle.gridy = 0;
				add(ftfRoofAngle, gbc_ftfAngle);
			}

			{
				JLabel lblUnitAngle = UnitStringUtilities.createLabelUniteDegreeUnit();
				GridBagConstraints gbc_lblUnitAngle = new GridBagConstraints();
				gbc_lblUnitAngle.anchor = GridBagConstraints.WEST;
				gbc_lblUnitAngle.insets = new Insets(2, 5, 2, 5);
				gbc_lblUnitAngle.gridx = 2;
				gbc_lblUnitAngle.gridy = 0;
				add(lblUnitAngle, gbc_lblUnitAngle);
			}
		}
		return ftfRoofAngle;
	}

	/**
	 * Places the gap caption, field and distance unit label in columns 0, 1 and 2 of row 1 when
	 * first called; the unit label comes from getLblUnitGap so the panel and callers share one
	 * instance.
	 */
	public NumberImpactTextField<Double> getFtfGap() {
		if (ftfGap ==null)
		{
			ftfGap = UiFactory.createDoubleTextField();
			{
				JLabel lblGap = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_GAP));
				GridBagConstraints gbc_lblGap = new GridBagConstraints();
        gbc_lblGap.anchor = GridBagConstraints.EAST;
				gbc_lblGap.insets = new Insets(2, 5, 2, 5);
				gbc_lblGap.gridx = 0;
				gbc_lblGap.gridy = 1;
				add(lblGap, gbc_lblGap);
		
				GridBagConstraints gbc_ftfGap = new GridBagConstraints();
				gbc_ftfGap.insets = new Insets(2, 5, 2, 5);
				gbc_ftfGap.fill = GridBagConstraints.HORIZONTAL;
				gbc_ftfGap.gridx = 1;
				gbc_ftfGap.gridy = 1;
				add(ftfGap, gbc_ftfGap);
			}

			{
				GridBagConstraints gbc_lblUnitGap = new GridBagConstraints();
				gbc_lblUnitGap.anchor = GridBagConstraints.WEST;
				gbc_lblUnitGap.insets = new Insets(2, 5, 2, 5);
				gbc_lblUnitGap.gridx = 2;
				gbc_lblUnitGap.gridy = 1;
				// Going through getLblUnitGap means a label created earlier by a direct call is
				// the one added here, instead of a second one.
				add(getLblUnitGap(), gbc_lblUnitGap);
			}
		}
		return ftfGap;
	}

	/**
	 * Only creates the label; it is placed on the panel by getFtfGap, not by this method.
	 */
	public JLabel getLblUnitGap() {
		if (lblUnitGap == null)
		{
			lblUnitGap = new ImpactDistanceUnitLabel();
		}
		return lblUnitGap;
	}

	/**
	 * Places the squint group to the right of roof angle on row 0, in columns 4, 5 and 6, leaving
	 * spacer column 3 between the two groups.
	 */
	public JFormattedTextField getFtfSquint() {
		if (ftfSquint ==null)
		{
			ftfSquint = UiFactory.createDoubleTextField();
			{
				JLabel lblSquint = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.TRL.LBL_SQUINT));
				GridBagConstraints gbc_lblSquint= new GridBagConstraints();
        gbc_lblSquint.anchor = GridBagConstraints.EAST;
				gbc_lblSquint.insets = new Insets(2, 5, 2, 5);
				gbc_lblSquint.gridx = 4;
				gbc_lblSquint.gridy = 0;
				add(lblSquint, gbc_lblSquint);
		
				GridBagConstraints gbc_ftfSquint = new GridBagConstraints();
				gbc_ftfSquint.insets = new Insets(2, 5, 2, 5);
				gbc_ftfSquint.fill = GridBagConstraints.HORIZONTAL;
				gbc_ftfSquint.gridx = 5;
				gbc_ftfSquint.gridy = 0;
				add(ftfSquint, gbc_ftfSquint);
			}

			{
				// Uses the classic degree unit label, whereas roof angle uses
				// createLabelUniteDegreeUnit.
				JLabel lblUnitSquint = UnitStringUtilities.createLabelClassicDegreeUnit();
				GridBagConstraints gbc_lblUnitSquint = new GridBagConstraints();
				gbc_lblUnitSquint.anchor = GridBagConstraints.WEST;
				gbc_lblUnitSquint.insets = new Insets(2, 5, 2, 5);
				gbc_lblUnitSquint.gridx = 6;
				gbc_lblUnitSquint.gridy = 0;
				add(lblUnitSquint, gbc_lblUnitSquint);
			}
		}
		return ftfSquint;
	}
}
