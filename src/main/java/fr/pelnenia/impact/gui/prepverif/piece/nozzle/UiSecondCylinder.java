/*
 * Builds a form panel for a second cylinder: a picture with a black frame on the left and, on the
 * right, a five-row grid. The grid holds labelled numeric fields for length, diameter, thickness
 * and nozzle angle, then a red weld-not-available notice. Each field and label is created lazily
 * by a public getter, so initComponents and outside callers share one instance of each, whichever
 * calls first. initIHM assembles the layout. Values are read and written through the getters, and
 * nothing in this class fills or checks them.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.LocalizedResources.Specific;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class UiSecondCylinder extends APanelEx {

	/**
	 * Fetched once per instance at construction; every localized label built here resolves its
	 * text through it.
	 */
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private ImpactImagePanel imgPanel;
	private NumberImpactTextField<Double> ftfLength;
	/**
	 * Holds the field returned by getFtfDiameter and placed on the diameter row.
	 */
	private NumberImpactTextField<Double> ftfRadius;
	private NumberImpactTextField<Double> ftfThickness;
	/**
	 * Declared as a plain JFormattedTextField although it comes from the same factory as the three
	 * numeric fields, so callers of getFtfNozzleAngle see only the JFormattedTextField API.
	 */
	private JFormattedTextField ftfNozzleAngle;
	private JLabel lblUnitLength;
	private JLabel lblUnitRadius;
	private JLabel lblUnitThickness;
	private ImpactLabel lblWeldNotAvailable;
	/**
	 * Like lblDiameterInch, this label is created with empty text and drawn in gray in the fourth
	 * grid column, and nothing in this class sets its text.
	 */
	private ImpactLabel lblDiameterInch;
	private ImpactLabel lblThicknessInch;

	@Override
	public void initIHM() {
		initComponents();
	}

	private void initComponents() {
		
		ImpactMatrixPanel pnlContent = new ImpactMatrixPanel();
		{
			// Column widths for label, field, unit and the extra gray column; five rows of 53 hold
			// the four value rows plus the notice row.
			int[] cols = { 100, 73, 73, 70 };
			int[] rows = { 53, 53, 53, 53, 53};
			pnlContent.setLayout(cols, rows);

			{
				final JLabel lblCylinderLength = UiLabelFactory
						.createLabelParametre(new LocalizedString(resourceBundle, Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH));
				// Trailing alignment plus the EAST anchor pushes the text against the field in the
				// next column.
				lblCylinderLength.setHorizontalAlignment(SwingConstants.TRAILING);
				pnlContent.addComponent(lblCylinderLength, 0, 0, 1, 1, GridBagConstraints.EAST);
			}
			pnlContent.addComponent(getFtfLength(), 1, 0);
			pnlContent.addComponent(getLblUnitLength(), 2, 0);

			{
				final JLabel lblCylinderDiameter = UiLabelFactory
						.createLabelParametre(new LocalizedString(resourceBundle, Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER));
				lblCylinderDiameter.setHorizontalAlignment(SwingConstants.TRAILING);
				pnlContent.addComponent(lblCylinderDiameter, 0, 1, 1, 1, GridBagConstraints.EAST);
			}
			pnlContent.addComponent(getFtfDiameter(), 1, 1);
			pnlContent.addComponent(getLblDiameterUnit(), 2, 1);
			pnlContent.addComponent(getLblDiameterInch(),3,1);

			{
				final JLabel lblCylinderThickness = UiLabelFactory
						.createLabelParametre(new LocalizedString(resourceBundle, Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS));
				lblCylinderThickness.setHorizontalAlignment(SwingConstants.TRAILING);
				pnlContent.addComponent(lblCylinderThickness, 0, 2, 1, 1, GridBagConstraints.EAST);
			}
			pnlContent.addComponent(getFtfThickness(), 1, 2);
			pnlContent.addComponent(getLblUnitThickness(), 2, 2);
			pnlContent.addComponent(getLblThicknessInch(),3,2);
			
			{
				JLabel lblNozzleAngle = UiLabelFactory
						.createLabelParametre(new LocalizedString(resourceBundle, Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_NOZZLE_ANGLE));
				lblNozzleAngle.setHorizontalAlignment(SwingConstants.TRAILING);
				pnlContent.addComponent(lblNozzleAngle, 0, 3, 1,1, GridBagConstraints.EAST);
			}
			pnlContent.addComponent(getFtfNozzleAngle(), 1, 3);
			// The angle unit is fixed to degrees and built inline, so no getter exposes it, unlike
			// the distance unit labels.
			pnlContent.addComponent(UiLabelFactory.createLabelUnit(EnumUnit.DEGREE), 2, 3);
			// The notice spans all four columns of the last row, anchored east; it is added
			// unconditionally and nothing here hides it.
			pnlContent.addComponent(getLblWeldNotAvailable(), 0, 4, 4, 1, GridBagConstraints.EAST);
			
		}
		// Outer grid: image in a 260-wide column, form in a 200-wide one, both sharing extra width
		// equally through weights of 1.0; the trailing zero and Double.MIN_VALUE entries fill out
		// the arrays for the unused last column and row.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 260, 200, 0 };
		gridBagLayout.rowHeights = new int[] { 260, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		GridBagConstraints gbc_pnlImg = new GridBagConstraints();
		// Leaves 5 pixels below and to the right of each cell, keeping image and form apart.
		gbc_pnlImg.insets = new Insets(0, 0, 5, 5);
		gbc_pnlImg.fill = GridBagConstraints.BOTH;
		gbc_pnlImg.gridx = 0;
		gbc_pnlImg.gridy = 0;
		add(getImgPanel(), gbc_pnlImg);
		
		GridBagConstraints gbc_pnlContent = new GridBagConstraints();
		gbc_pnlContent.insets = new Insets(0, 0, 5, 5);
		gbc_pnlContent.fill = GridBagConstraints.BOTH;
		gbc_pnlContent.gridx = 1;
		gbc_pnlContent.gridy = 0;
		add(pnlContent, gbc_pnlContent);
	}

	public JFormattedTextField getFtfNozzleAngle() {
		// The first call builds the field and later calls return the same one, so reading a value
		// after initIHM targets the instance on screen.
		if (ftfNozzleAngle == null) {
			ftfNozzleAngle = UiFactory.createDoubleTextField();
		}
		return ftfNozzleAngle;
	}

	public NumberImpactTextField<Double> getFtfLength() {
		if (ftfLength == null) {
			ftfLength = UiFactory.createDoubleTextField();
		}
		return ftfLength;
	}

	public NumberImpactTextField<Double> getFtfDiameter() {
		if (ftfRadius == null) {
			ftfRadius = UiFactory.createDoubleTextField();
		}
		return ftfRadius;
	}

	public NumberImpactTextField<Double> getFtfThickness() {
		if (ftfThickness == null) {
			ftfThickness = UiFactory.createDoubleTextField();
		}
		return ftfThickness;
	}

	public JLabel getLblUnitLength() {
		if (lblUnitLength == null) {
			// Each unit row gets its own ImpactDistanceUnitLabel, since a Swing component can sit
			// in only one place in the grid.
			lblUnitLength = new ImpactDistanceUnitLabel();
		}
		return lblUnitLength;
	}

	public JLabel getLblDiameterUnit() {
		if (lblUnitRadius == null) {
			lblUnitRadius = new ImpactDistanceUnitLabel();
		}
		return lblUnitRadius;
	}

	public JLabel getLblUnitThickness() {
		if (lblUnitThickness == null) {
			lblUnitThickness = new ImpactDistanceUnitLabel();
		}
		return lblUnitThickness;
	}

	public ImpactImagePanel getImgPanel() {
		if (imgPanel == null) {
			// The image is loaded by file name through ResourceService; non-opaque lets the parent
			// background show around the picture while the 2-pixel black matte border frames it.
			imgPanel = new ImpactImagePanel(ResourceService.getImageFor("SecondCylinder.png")); // $NON-NLS-0$
			imgPanel.setOpaque(false);
			imgPanel.setBorder(new MatteBorder(2, 2, 2, 2, Color.black));
		}
		return imgPanel;
	}
	
	public JLabel getLblDiameterInch(){
		if (lblDiameterInch == null) {
			lblDiameterInch = UiLabelFactory.createUnlocalizedLabelData(""); //$NON-NLS-1$
			lblDiameterInch.setForeground(Color.GRAY);
		}
		return lblDiameterInch;
	}
	
	public JLabel getLblThicknessInch(){
		if (lblThicknessInch == null) {
			lblThicknessInch = UiLabelFactory.createUnlocalizedLabelData(""); //$NON-NLS-1$
			lblThicknessInch.setForeground(Color.GRAY);
		}
		return lblThicknessInch;
	}

	public JLabel getLblWeldNotAvailable() {
		if (lblWeldNotAvailable == null) {
			lblWeldNotAvailable = UiLabelFactory
					.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.Edition.Nozzle.LBL_WELD_NA));
			lblWeldNotAvailable.setForeground(Color.RED);
		}
		return lblWeldNotAvailable;
	}

}
