/*
 * Builds a Swing panel for entering a nozzle's first cylinder (length, diameter and thickness),
 * with an image on the left and a form grid on the right. initIHM lays everything out by pulling
 * each widget from its lazy getter, so the instances returned to callers are the ones shown. The
 * diameter and thickness rows also carry a gray label in a fourth column that starts with empty
 * text. The length row has no such label.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

/**
 * Panel de saisie du premier cylindre
 */
public class UiFirstCylinder extends APanelEx {

//Constants
  private final IResourceBundle resourceBundle           = ResourceService.getDefault().getBundle();


//Widgets
  private ImpactImagePanel                                imgPanel;
  private NumberImpactTextField<Double>                   ftfLength;
  private NumberImpactTextField<Double>                   ftfDiameter;
  private NumberImpactTextField<Double>                   ftfThickness;
  private JLabel                                          lblUnitLength;
  private JLabel                                          lblDiameterUnit;
  private JLabel                                          lblUnitThickness;
  /**
   * Fourth-column labels for the diameter and thickness rows, created gray with empty text;
   * nothing in this class sets their text.
   */
  private ImpactLabel                                     lblDiameterInch;
  private ImpactLabel                                     lblThicknessInch;

  public UiFirstCylinder() {
    super();
  }

  @Override
  public void initIHM() {
    initComponents();
  }

  private void initComponents() {

    // Matrix of four columns (100, 73, 73 and 70 px) and three 53 px rows, each row holding a
    // caption, a field, a unit label and an optional extra label. Row 0 is length, row 1 diameter
    // and row 2 thickness, and the column and row indexes used below range over these sizes.
    ImpactMatrixPanel pnlContent = new ImpactMatrixPanel();
    int[] cols = { 100, 73, 73, 70};
    int[] rows = { 53, 53, 53};
    pnlContent.setLayout(cols, rows);
    JLabel lblCylinderLength = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_LENGTH));
    // Trailing alignment together with the EAST anchor right-aligns each caption against its
    // field.
    lblCylinderLength.setHorizontalAlignment(SwingConstants.TRAILING);
    pnlContent.addComponent(lblCylinderLength, 0, 0, 1, 1, GridBagConstraints.EAST);
    pnlContent.addComponent(getFtfLength(), 1, 0);
    pnlContent.addComponent(getLblUnitLength(), 2, 0);

    JLabel lblCylinderRadius = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_DIAMETER));
    lblCylinderRadius.setHorizontalAlignment(SwingConstants.TRAILING);
    pnlContent.addComponent(lblCylinderRadius, 0, 1, 1, 1, GridBagConstraints.EAST);
    pnlContent.addComponent(getFtfDiameter(), 1, 1);
    pnlContent.addComponent(getLblDiameterUnit(), 2, 1);
    // Only rows 1 and 2 fill column 3, so that column stays empty beside the length row.
    pnlContent.addComponent(getLblDiameterInch(), 3, 1);

    JLabel lblCylinderThickness = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_THICKNESS));
    lblCylinderThickness.setHorizontalAlignment(SwingConstants.TRAILING);
    pnlContent.addComponent(lblCylinderThickness, 0, 2, 1, 1, GridBagConstraints.EAST);
    pnlContent.addComponent(getFtfThickness(), 1, 2);
    pnlContent.addComponent(getLblUnitThickness(), 2, 2);
    pnlContent.addComponent(getLblThicknessInch(), 3, 2);

    // Same outer grid as the fillet panel except that the form column's minimum width is 200 px
    // rather than 300. The image sits in column 0 (at least 260 px) and the form in column 1, and
    // both weigh 1.0 so extra width is shared equally. Row 0 (at least 260 px) takes all extra
    // height, and the trailing 0 and Double.MIN_VALUE entries make an empty end column and row.
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] { 260, 200, 0 };
    gridBagLayout.rowHeights = new int[] { 260, 0, 0 };
    gridBagLayout.columnWeights = new double[] { 1.0D, 1.0D, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 1.0D, 0.0D, Double.MIN_VALUE };
    setLayout(gridBagLayout);
    GridBagConstraints gbc_pnlImg = new GridBagConstraints();
    // 5 px bottom and right insets keep a gap between the image, the form and the lower edge.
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

  /**
   * No minimum size is set on these fields, unlike the fillet panel's two fields.
   */
  public NumberImpactTextField<Double> getFtfLength() {
    if (ftfLength == null) {
      ftfLength = UiFactory.createDoubleTextField();
    }
    return ftfLength;
  }

  public NumberImpactTextField<Double> getFtfDiameter() {
    if (ftfDiameter == null) {
      ftfDiameter = UiFactory.createDoubleTextField();
    }
    return ftfDiameter;
  }

  public NumberImpactTextField<Double> getFtfThickness() {
    if (ftfThickness == null) {
      ftfThickness = UiFactory.createDoubleTextField();
    }
    return ftfThickness;
  }

  /**
   * Each row gets its own ImpactDistanceUnitLabel instance because a Swing component can have only
   * one parent container.
   */
  public JLabel getLblUnitLength() {
    if (lblUnitLength == null) {
      lblUnitLength = new ImpactDistanceUnitLabel();
    }
    return lblUnitLength;
  }

  public JLabel getLblDiameterUnit() {
    if (lblDiameterUnit == null) {
      lblDiameterUnit = new ImpactDistanceUnitLabel();
    }
    return lblDiameterUnit;
  }

  public JLabel getLblUnitThickness() {
    if (lblUnitThickness == null) {
      lblUnitThickness = new ImpactDistanceUnitLabel();
    }
    return lblUnitThickness;
  }

  public ImpactImagePanel getImgPanel() {
    if (imgPanel == null) {
      // Image is loaded by resource name, left non-opaque so the background shows around it, and
      // framed by a 2 px black border.
      imgPanel = new ImpactImagePanel(ResourceService.getImageFor("FirstCylinder.png"));
      imgPanel.setOpaque(false);
      imgPanel.setBorder(new MatteBorder(2, 2, 2, 2, Color.black));
    }
    return imgPanel;
  }

  public JLabel getLblDiameterInch() {
    if (lblDiameterInch == null) {
      // Starts as an unlocalized label with empty text, drawn in gray.
      lblDiameterInch = UiLabelFactory.createUnlocalizedLabelData("");
      lblDiameterInch.setForeground(Color.GRAY);
    }
    return lblDiameterInch;
  }

  public JLabel getLblThicknessInch() {
    if (lblThicknessInch == null) {
      lblThicknessInch = UiLabelFactory.createUnlocalizedLabelData("");
      lblThicknessInch.setForeground(Color.GRAY);
    }
    return lblThicknessInch;
  }

}
