/*
 * Builds a Swing panel for entering the outer and inner fillet radii of a nozzle. An illustrative
 * image sits on the left and a grid of caption, numeric field and distance-unit label rows sits on
 * the right. initIHM triggers the layout build by pulling each widget from its getter. Each getter
 * creates its widget on first call and returns that same instance afterwards, so callers read or
 * fill the two Double fields through the getters and get the components that are on screen.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class UiFillet extends APanelEx {

  /**
   * Default application bundle, fetched once per instance, used to localize the two row captions.
   */
  private final IResourceBundle resourceBundle           = ResourceService.getDefault().getBundle();


//Widgets
  private ImpactImagePanel                                imgPanel;
  private NumberImpactTextField<Double>                   ftfInnerFilletRadius;
  private NumberImpactTextField<Double>                   ftfOuterFilletRadius;
  private JLabel                                          lblUnitInnerFilletRadius;
  private JLabel                                          lblUnitOuterFilletRadius;

  public UiFillet() {
    super();
  }

  @Override
  public void initIHM() {
    initComponents();
  }

  /**
   * Builds a matrix of three columns (100, 73 and 73 px wide) and two 53 px rows, then places it
   * beside the image. Outer radius goes in row 0 and inner radius in row 1. Each row holds a
   * caption in column 0 anchored east, the field in column 1 and the unit label in column 2.
   */
  private void initComponents() {
    ImpactMatrixPanel pnlContent = new ImpactMatrixPanel();
    int[] cols = { 100, 73, 73};
    int[] rows = { 53, 53};
    pnlContent.setLayout(cols, rows);
    JLabel lblOuterRadius = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_OUTER_RADIUS));
    // Trailing alignment plus the EAST anchor keep each caption flush against its field whatever
    // the text length.
    lblOuterRadius.setHorizontalAlignment(SwingConstants.TRAILING);
    pnlContent.addComponent(lblOuterRadius, 0, 0, 1, 1, GridBagConstraints.EAST);
    pnlContent.addComponent(getFtfOuterFilletRadius(), 1, 0);
    pnlContent.addComponent(getLblUnitOuterFilletRadius(), 2, 0);
    JLabel lblInnerRadius = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.Long.LBL_INNER_RADIUS));
    lblInnerRadius.setHorizontalAlignment(SwingConstants.TRAILING);
    pnlContent.addComponent(lblInnerRadius, 0, 1, 1, 1, GridBagConstraints.EAST);
    pnlContent.addComponent(getFtfInnerFilletRadius(), 1, 1);
    pnlContent.addComponent(getLblUnitInnerFilletRadius(), 2, 1);

    // Outer grid: column 0 (at least 260 px) holds the image and column 1 (at least 300 px) holds
    // the form. Both weigh 1.0, so extra width is split evenly, while only row 0 (at least 260 px)
    // takes extra height. The trailing 0 entries with Double.MIN_VALUE weight form an empty end
    // column and row.
    GridBagLayout gridBagLayout = new GridBagLayout();
    gridBagLayout.columnWidths = new int[] { 260, 300, 0 };
    gridBagLayout.rowHeights = new int[] { 260, 0, 0 };
    gridBagLayout.columnWeights = new double[] { 1.0D, 1.0D, Double.MIN_VALUE };
    gridBagLayout.rowWeights = new double[] { 1.0D, 0.0D, Double.MIN_VALUE };
    setLayout(gridBagLayout);
    GridBagConstraints gbc_pnlImg = new GridBagConstraints();
    // Bottom and right insets of 5 px separate the image from the form and from the lower edge.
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

  public NumberImpactTextField<Double> getFtfInnerFilletRadius() {
    if (ftfInnerFilletRadius == null) {
      ftfInnerFilletRadius = UiFactory.createDoubleTextField();
      // The 73 px minimum width matches column 1 of the matrix, and the 48 px height is below the
      // 53 px row height.
      ftfInnerFilletRadius.setMinimumSize(new Dimension(73, 48));
    }
    return ftfInnerFilletRadius;
  }

  public NumberImpactTextField<Double> getFtfOuterFilletRadius() {
    if (ftfOuterFilletRadius == null) {
      ftfOuterFilletRadius = UiFactory.createDoubleTextField();
      ftfOuterFilletRadius.setMinimumSize(new Dimension(73, 48));
    }
    return ftfOuterFilletRadius;
  }

  public JLabel getLblUnitInnerFilletRadius() {
    if (lblUnitInnerFilletRadius == null) {
      lblUnitInnerFilletRadius = new ImpactDistanceUnitLabel();
    }
    return lblUnitInnerFilletRadius;
  }

  public JLabel getLblUnitOuterFilletRadius() {
    if (lblUnitOuterFilletRadius == null) {
      lblUnitOuterFilletRadius = new ImpactDistanceUnitLabel();
    }
    return lblUnitOuterFilletRadius;
  }

  public ImpactImagePanel getImgPanel() {
    if (imgPanel == null) {
      // Image is loaded by resource name, left non-opaque so the parent background shows around
      // it, and framed by a 2 px black border on every side.
      imgPanel = new ImpactImagePanel(ResourceService.getImageFor("Fillet.png"));
      imgPanel.setOpaque(false);
      imgPanel.setBorder(new MatteBorder(2, 2, 2, 2, Color.black));
    }
    return imgPanel;
  }

}
