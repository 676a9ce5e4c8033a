/*
 * Defines the nozzle configuration popup, whose content is a tab panel switching among the
 * first-cylinder, second-cylinder and fillet entry panels. The tab panel, the three sub-panels and
 * the other widgets are created lazily by their getters. The first call to getEnumTab creates all
 * three sub-panels and registers them under the EnumTab keys. initIHM runs the base initialization
 * and then places the tab panel in the content area, and that same tab panel is reported as the
 * popup's lazy component. Callers reach the entry fields through the sub-panel getters, can hide
 * or show the fillet tab, and can obtain each tab's button.
 */
package fr.pelnenia.impact.gui.prepverif.piece.nozzle;

import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Popup de configuration du nozzle
 */
public class UiNozzleConfigurationPopup extends EmptyImpactPopupCancelValidEx {

  /**
   * Single tab panel used by initComponents, the visibility methods and the button getters, always
   * reached through getEnumTab so it exists before use.
   */
  private EnumTabbedCardPanel<EnumTab>                     nozzleTabs;
  private UiFirstCylinder                                  uiFirstCylinder;
  private UiSecondCylinder                                 uiSecondCylinder;
  private UiFillet                                         uiFillet;
  private JFormattedTextField                              ftfInnerConeAngle;
  private JFormattedTextField                              ftfInnerConeLength;
  private JFormattedTextField                              ftfOuterConeAngle;
  private JFormattedTextField                              ftfOuterConeLength;
  private JFormattedTextField                              ftfInnerConnectionLength;
  private JFormattedTextField                              ftfOuterConnectionLength;
  private JSliderLayeredPane<JPanel>                       slider;

  /**
   * Tab keys. Each constant wraps the bundle key of its caption and returns that key from getKey,
   * so a constant can be passed wherever an IResourceBundleKey is expected.
   */
  public static enum EnumTab implements IResourceBundleKey {
    FIRST_CYLINDER (LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FIRST_CYLINDER),
    SECOND_CYLINDER (LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_SECOND_CYLINDER),
    FILLET (LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FILLET);

    private IResourceBundleKey bundleKey;

    private EnumTab(IResourceBundleKey bundleKey) {
      this.bundleKey = bundleKey;
    }

    @Override
    public String getKey() {
      return bundleKey.getKey();
    }
  }

  /**
   * Constructeur
   */
  public UiNozzleConfigurationPopup() {
    // The title is localized from the default bundle at construction.
    super(new LocalizedString(
        ResourceService.getDefault().getBundle(),
        LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_NOZZLE_CONFIGURATION),
        500);
  }

  @Override
  public void initIHM() {
    // Base initialization runs first, and initComponents then adds the tab panel into
    // getContentPanel().
    super.initIHM();
    initComponents();
  }


  /**
   * Delegates to the tab panel, creating it and all three sub-panels if this is the first access.
   */
  public boolean isFilletTabVisible() {
    return getEnumTab().isTabVisible(EnumTab.FILLET);
  }

  /**
   * Only the fillet tab can be hidden or shown here; the two cylinder tabs have no such switch.
   */
  public void setFilletTabVisible(boolean visible) {
    getEnumTab().setTabVisible(EnumTab.FILLET, visible);
  }


  public JSliderLayeredPane<JPanel> getSlider() {
    if (slider == null) {
      slider = UiFactory.createSliderPane();
    }
    return slider;
  }

  public UiFirstCylinder getUiFirstCylinder() {
    if (uiFirstCylinder == null) {
      uiFirstCylinder = UiFactory.createUiEx(UiFirstCylinder.class);
    }
    return uiFirstCylinder;
  }

  public UiSecondCylinder getUiSecondCylinder() {
    if (uiSecondCylinder == null) {
      uiSecondCylinder = UiFactory.createUiEx(UiSecondCylinder.class);
    }
    return uiSecondCylinder;
  }

  public UiFillet getUiFillet() {
    if (uiFillet == null) {
      uiFillet = UiFactory.createUiEx(UiFillet.class);
    }
    return uiFillet;
  }


  /**
   * Adds the tabs in first cylinder, second cylinder, fillet order and selects the first cylinder
   * initially. Because each sub-panel getter is lazy, the panels added here are the same instances
   * the public getters return.
   */
  public EnumTabbedCardPanel<EnumTab> getEnumTab() {
    if (nozzleTabs == null) {
      nozzleTabs = new EnumTabbedCardPanel<>();
      nozzleTabs.addTab(getUiFirstCylinder(), EnumTab.FIRST_CYLINDER);
      nozzleTabs.addTab(getUiSecondCylinder(), EnumTab.SECOND_CYLINDER);
      nozzleTabs.addTab(getUiFillet(), EnumTab.FILLET);
      nozzleTabs.setSelectedItem(EnumTab.FIRST_CYLINDER);
    }
    return nozzleTabs;
  }

  /**
   * Fixes the popup width at 700 px and wraps the tab panel in a transparent panel. That panel has
   * one column and a first row of at least 200 px, both with weight 1.0, and fill BOTH lets the
   * tabs take all available space. The trailing 0 and Double.MIN_VALUE entries form an empty end
   * column and row.
   */
  private void initComponents() {
    setFixedWidth(700);

    JPanel panel = UiPanelFactoryUtils.createBasicPanel();
    panel.setOpaque(false);
      GridBagLayout gridBagLayout = new GridBagLayout();
      gridBagLayout.columnWidths = new int[] { 0, 0 };
      gridBagLayout.rowHeights = new int[] { 200, 0, 0 };
      gridBagLayout.columnWeights = new double[] { 1.0D, Double.MIN_VALUE };
      gridBagLayout.rowWeights = new double[] { 1.0D, 0.0D, Double.MIN_VALUE };
      panel.setLayout(gridBagLayout);
      GridBagConstraints gbc_tab = new GridBagConstraints();
      gbc_tab.fill = GridBagConstraints.BOTH;
      gbc_tab.gridx = 0;
      gbc_tab.gridy = 0;
      panel.add(getEnumTab(), gbc_tab);

    getContentPanel().add(panel, BorderLayout.CENTER);
  }


  @Override
  protected ILazyPanel[] getRegisteredLazyComponents() {
    return new ILazyPanel[] { getEnumTab() };
  }

  public JFormattedTextField getFtfInnerConeAngle() {
    if (ftfInnerConeAngle == null) {
      ftfInnerConeAngle = UiFactory.createDoubleTextField();
    }
    return ftfInnerConeAngle;
  }
  public JFormattedTextField getFtfInnerConeLength() {
    if (ftfInnerConeLength == null) {
      ftfInnerConeLength = UiFactory.createDoubleTextField();
    }
    return ftfInnerConeLength;
  }
  public JFormattedTextField getFtfOuterConeAngle() {
    if (ftfOuterConeAngle == null) {
      ftfOuterConeAngle = UiFactory.createDoubleTextField();
    }
    return ftfOuterConeAngle;
  }
  public JFormattedTextField getFtfOuterConeLength() {
    if (ftfOuterConeLength == null) {
      ftfOuterConeLength = UiFactory.createDoubleTextField();
    }
    return ftfOuterConeLength;
  }
  public JFormattedTextField getFtfInnerConnectionLength() {
    if (ftfInnerConnectionLength == null) {
      ftfInnerConnectionLength = UiFactory.createDoubleTextField();
    }
    return ftfInnerConnectionLength;
  }
  public JFormattedTextField getFtfOuterConnectionLength() {
    if (ftfOuterConnectionLength == null) {
      ftfOuterConnectionLength = UiFactory.createDoubleTextField();
    }
    return ftfOuterConnectionLength;
  }

  /**
   * Each button getter returns the selector registered for its EnumTab key in getEnumTab, creating
   * the tab panel on first use.
   */
  public AbstractButton getFirstCylinderButton() {
    return getEnumTab().getButtonForKey(EnumTab.FIRST_CYLINDER);
  }

  public AbstractButton getSecondCylinderButton() {
    return getEnumTab().getButtonForKey(EnumTab.SECOND_CYLINDER);
  }

  public AbstractButton getFilletButton() {
    return getEnumTab().getButtonForKey(EnumTab.FILLET);
  }

}
