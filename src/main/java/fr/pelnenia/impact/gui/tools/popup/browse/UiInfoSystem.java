/*
 * Builds a system-information step panel split into two equal halves, with an overview tab on the
 * left and a four-tab card panel on the right holding feature, version, license and user-contact
 * views. Almost every widget, button and popup is created lazily by its getter and cached in a
 * field, and initIHM puts the tree together through initComponents. The version table has no data
 * of its own: its model, cell renderers and mouse handlers all read the shared versions list by
 * row index, and updateVersionTableModel refills that list. Selection changes and reboot requests
 * go to an optional ITableRebootModel, and reboot or release-note actions are published as
 * EventBus topics. The feature table is rebuilt by updateFeatureTableModel from the license
 * manager's package list, one HTML row per package.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.ReleaseNotePopupVersion;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflineManagerPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseOfflinePopup;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreate;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupCreateOffline;
import fr.pelnenia.impact.gui.licensing.UiUserContactPopupUpdate;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopupViewOnly;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.StepPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.capture.license.LicenseManagerOnline.Packages;
import fr.m2m.capture.versions.VersionManager.Version;
import fr.m2m.capture.versions.VersionManager.VersionStatus;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import m2m.capture.PlatformTools;

import org.bushe.swing.event.EventBus;

/**
 * Construction happens in two phases: the constructor only gives StepPanel its localized title,
 * and the child widgets exist only after initIHM has run.
 */
public class UiInfoSystem extends StepPanel {

   /********************************************************************************************
    * ATTRIBUTES        																		*
    *********************************************************************************************/

   private JPanel featurePanel;
   private JPanel versionPanel;
   private JTable featureTable;

   /**
    * Built by getVersionTable. selectAllVersions, selectVersion and the renderers use this field
    * directly, so they must not run before getVersionTable has built the table.
    */
   private JTable versionSliderTable;

   private JShapedButton btnUserEdit;
   private JShapedButton btnLicenseManage;
   private JShapedButton btnLicenseRefresh;
   private JShapedButton btnDeleteVersion;
   private JShapedButton btnUpgrade;
   private JShapedButton btnTermsofUse;

   /**
    * Editor panes used here as plain containers with layouts and child panels, each created on
    * first call to its getter.
    */
   private JEditorPane infoLicensePanel;
   private JEditorPane infoUserContactPanel;
   private JEditorPane infoSystemPanel;
   private JEditorPane infoSystemPanelWithTermsOfUse;
   /**
    * Popups are created on first request and cached, so every caller gets the same instance.
    */
   private UiLicenseManagerPopup uiLicenseManagerPopup;
   private UiUserContactPopupCreate uiUserContactPopupCreate;
   private UiUserContactPopupUpdate uiUserContactPopupUpdate;
   private UiUserContactPopupCreateOffline uiUserContactPopupCreateOffline;
   private UiLicenseOfflinePopup uiLicenseOfflinePopup;
   private UiLicenseOfflineManagerPopup uiLicenseOfflineManagerPopup;
   private ImpactPopupCancelValid deleteVersionPopup;
   private ImpactPopupCancelValid bootablePopup;
   private ReleaseNotePopupVersion releaseNotePopup;
   protected JPanel bandeauBoutonBottomLeft;
   private JPanel panelBandeauTitre;
   private JPanel panelBouton;
   private LicenseAgreementPopupViewOnly licenseAgreementPopup;
   /**
    * Platform selection combo shown in the overview section; updateI18n repaints it after a
    * language change.
    */
   private EnumImpactComboBox<PlatformTools.EnumMuxSimul> cbbmuxUs;
   private ImpactPopupCancelValid validMuxSimuPopup;
   /**
    * Main right-hand card panel, and below it the single-tab overview panel on the left; both are
    * built lazily by their getters.
    */
   private EnumTabbedCardPanel<EnumTabMain> tabButton;
   private EnumTabbedCardPanel<EnumTabSecondary> tabButtonOverview;

   /**
    * Column indexes of the version table model. getColumnClass, getColumnName and getValueAt
    * branch on them, and the mouse handler compares columnAtPoint results with them. Header
    * reordering is turned off, so view and model indexes stay equal, and the four values must
    * match getColumnCount returning 4.
    */
   private static final int INDEX_SELECTED = 0;
   private static final int INDEX_VERSION = 1;
   private static final int INDEX_DATE = 2;
   private static final int INDEX_STATUS = 3;

   /********************************************************************************************
    * SPECIFIC METHOD   																*
    *********************************************************************************************/

   public void initIHM() {
      // Base step-panel setup runs first, and only then does initComponents add the title band,
      // the two tab panels and the button row to the content panel.
      super.initIHM();

      initComponents();
   }

   /**
    * Only passes the localized title to StepPanel; no child component exists until initIHM is
    * called.
    */
   public UiInfoSystem() {
      super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.TITLE));
   }

   /********************************************************************************************
    * TAB																						*
    *********************************************************************************************/

   // VALEURS TAB
   /**
    * Énumération contenant les valeurs du tab du panel d'Infomation Système
    */
   public enum EnumTabMain implements IResourceBundleKey {
      /**
       * Each constant carries the resource key of its tab title; getTabButton adds one card per
       * constant in this order.
       */
      PACKAGE_TAB(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_TITLE), 
      VERSION_TAB(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_TITLE),  
      LICENSE_TAB(LocalizedResources.Specific.Home.InfoSystem.LICENSE_TABLE_TITLE), 
      USER_TAB(LocalizedResources.Specific.Home.InfoSystem.USER_TABLE_TITLE);  

      /**
       * variable textBundle du laquelle seront extraites les chaines de caractères i18n
       */
      private IResourceBundleKey bundleKey;

      /**
       * Constructeurs
       */
      private EnumTabMain(IResourceBundleKey bundleKey) {
         this.bundleKey = bundleKey;
      }

      @Override
      public String getKey() {
         // Delegates to the wrapped key, so the tab label resolves through the same bundle entry
         // as the referenced resource constant.
         return bundleKey.getKey();
      }
   }
   
   
   /**
    * Single-tab enum used only for the left-hand overview card panel.
    */
   public enum EnumTabSecondary implements IResourceBundleKey {
      OVERVIEW_TAB(LocalizedResources.Specific.Home.Preferences.LBL_SYSTEM_OVERVIEW);
      
      /**
       * variable textBundle du laquelle seront extraites les chaines de caractères i18n
       */
      private IResourceBundleKey bundleKey;

      /**
       * Constructeurs
       */
      private EnumTabSecondary(IResourceBundleKey bundleKey) {
         this.bundleKey = bundleKey;
      }

      @Override
      public String getKey() {
         return bundleKey.getKey();
      }
   }

   /**
    * Récupération du panneau à onglets principal
    * 
    * @return EnumTabbedCardPanel des onglets EnumTabMain
    */
   public EnumTabbedCardPanel<EnumTabMain> getTabButton() {
      // Built once on first call; later calls return the cached panel with whatever tab selection
      // it has at that point.
      if (tabButton == null) {
         tabButton = new EnumTabbedCardPanel<EnumTabMain>();
         tabButton.addTab(getFeaturePanel(), EnumTabMain.PACKAGE_TAB);
         tabButton.addTab(getVersionPanel(), EnumTabMain.VERSION_TAB);
         tabButton.addTab(getInfoLicensePanel(), EnumTabMain.LICENSE_TAB);
         tabButton.addTab(getInfoUserContactPanel(), EnumTabMain.USER_TAB);

         // VERSION_TAB is not passed to setTabVisible here, so its visibility is left to the card
         // panel's default or to other callers.
         tabButton.setTabVisible(EnumTabMain.PACKAGE_TAB, true); 
         tabButton.setTabVisible(EnumTabMain.LICENSE_TAB, true); 
         tabButton.setTabVisible(EnumTabMain.USER_TAB, true);

         // On définit l'onglet actif au lancement
         tabButton.setSelectedItem(EnumTabMain.PACKAGE_TAB);
         
         try {
            // Gives the card panel a fixed component name; any checked exception from the naming
            // call is rethrown unchecked, so the getter needs no throws clause.
            UiFactory.putNameOnUiField("PACKAGE_CARD_PANEL", tabButton, true);
         }
         catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
      return tabButton;
   }
   
   /**
    * Wraps the system-information pane with terms of use in its only tab, which is also selected
    * at start.
    */
   private EnumTabbedCardPanel<EnumTabSecondary> getTabButtonOverview() {
      if (tabButtonOverview == null) {
         tabButtonOverview = new EnumTabbedCardPanel<EnumTabSecondary>();
         tabButtonOverview.addTab(getInfoSystemPanelWithTermsOfUse(), EnumTabSecondary.OVERVIEW_TAB);
         
         tabButtonOverview.setTabVisible(EnumTabSecondary.OVERVIEW_TAB, true); 

         // On définit l'onglet actif au lancement
         tabButtonOverview.setSelectedItem(EnumTabSecondary.OVERVIEW_TAB);
         
         try {
            UiFactory.putNameOnUiField("OVERVIEW_CARD_PANEL", tabButtonOverview, true);
         }
         catch (Exception e) {
            throw new RuntimeException(e);
         }
      }
      return tabButtonOverview;
   }

   /********************************************************************************************
    * FEATURE																					*
    *********************************************************************************************/

   private JPanel getPanelBandeauTitre() {
      // Single-cell GridBag band holding the title label, with a fixed row height of 63 px.
      if (panelBandeauTitre == null) {
         panelBandeauTitre = UiPanelFactory.createGradientPanel();
         GridBagLayout gbl_panelTitre = new GridBagLayout();
         // Column width is read from the application frame once, when the band is created, so
         // later frame resizes do not change this preferred width; the 1.0 column weight lets the
         // column absorb spare width.
         gbl_panelTitre.columnWidths = new int[] { GekkoUtil.getFrame().getFrameSize().width, 0 };
         gbl_panelTitre.rowHeights = new int[] { 63, 0 };
         gbl_panelTitre.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
         gbl_panelTitre.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
         panelBandeauTitre.setLayout(gbl_panelTitre);
         panelBandeauTitre.setOpaque(false);

         GridBagConstraints gbc_lblSonde = new GridBagConstraints();
         gbc_lblSonde.fill = GridBagConstraints.BOTH;
         // A 19 px left inset offsets the title from the band edge; fill BOTH stretches the label
         // across the cell.
         gbc_lblSonde.insets = new Insets(0, 19, 0, 0);
         gbc_lblSonde.gridx = 0;
         gbc_lblSonde.gridy = 0;

         JLabel lblTitre = UiLabelFactory.createLabelTitre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.TITLE));

         panelBandeauTitre.add(lblTitre, gbc_lblSonde);
      }

      return panelBandeauTitre;
   }

   /**
    * Uses the content panel's BorderLayout regions: title band north, a two-half grid in the
    * centre and the button row south.
    */
   private void initComponents() {
      // Panel réguliers
      setOpaque(false);
      getContentPanel().add(getPanelBandeauTitre(), BorderLayout.NORTH);

      JPanel panelMain = UiPanelFactory.createCentralPanel();
      // GridLayout(1, 2) gives the overview and the main tabs exactly equal widths; the overview
      // is added first, so it sits on the left.
      panelMain.setLayout(new GridLayout(1, 2));
      panelMain.add(getTabButtonOverview());
      panelMain.add(getTabButton());

      getContentPanel().add(panelMain, BorderLayout.CENTER);
      getContentPanel().add(getPanelBouton(), BorderLayout.SOUTH);
   }

   /**
    * Right-aligned flow with 20 px horizontal and 15 px vertical gaps, holding the button returned
    * by getBtnValider.
    */
   private JPanel getPanelBouton() {
      if (panelBouton == null) {
         panelBouton = UiPanelFactory.createGradientPanel();
         panelBouton.setOpaque(false);
         panelBouton.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 15));
         panelBouton.add(getBtnValider());

      }
      return panelBouton;
   }

   /**
    * Returns a new gradient ribbon on each call; the result is not stored in
    * bandeauBoutonBottomLeft here.
    */
   protected JPanel createBandeauBoutonBottomLeft() {
      return UiPanelFactoryUtils.createImpactGradientRibbon();
   }

   /**
    * Builds the read-only feature table on first call. The mouse listeners reach the scroll pane
    * only when an event arrives, and by then featureTable is already assigned, so the mutual calls
    * between this getter and getImpactScrollPaneFeatureTable do not recurse.
    */
   private JTable getFeatureTable() {
      if (featureTable == null) {
         featureTable = new JSliderTable();
         
         featureTable.setColumnSelectionAllowed(false);
         featureTable.setDragEnabled(false);
         featureTable.setFocusable(false);

         // Plain DefaultTableModel whose cells all refuse editing; rows are added by
         // updateFeatureTableModel.
         DefaultTableModel model = new DefaultTableModel() {
            // ----------------------------------------------------------------------
            @Override
            public boolean isCellEditable(final int row, final int column) {
               return false; // Rendre les cellules non éditables
            }
         };

         // Column 0 receives the HTML name and description, and column 1 receives the Packages
         // object itself, which the renderer turns into availability text.
         model.addColumn(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_COLUMN_FEATURE_NAME));
         model.addColumn(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_COLUMN_FEATURE_AVAILABLE)); // Accessible
         // Two untitled extra columns; addRow supplies only two values, so these cells stay null
         // and are hidden below with zero width.
         model.addColumn(null);
         model.addColumn(null);

         featureTable.setModel(model);

         // Pas d'opacité sur la table
         featureTable.setOpaque(false);

         // Keeps the header's preferred width and forces its height to 22 px.
         Dimension dim = featureTable.getTableHeader().getPreferredSize();
         dim.setSize(dim.getWidth(), 22d);
         featureTable.getTableHeader().setPreferredSize(dim);
         
         featureTable.getTableHeader().setReorderingAllowed(false);
         
         featureTable.getTableHeader().setFont(featureTable.getTableHeader().getFont().deriveFont(Font.BOLD));

         // Colonne
         featureTable.getColumnModel().getColumn(0).setResizable(false);
         
         // Column 1 is capped at 100 px, so column 0 takes all remaining width; neither column can
         // be resized by the user.
         featureTable.getColumnModel().getColumn(1).setResizable(false);
         featureTable.getColumnModel().getColumn(1).setPreferredWidth(100);
         featureTable.getColumnModel().getColumn(1).setMaxWidth(100);

         // Colonnes cachées
         featureTable.getColumnModel().getColumn(2).setMinWidth(0);
         featureTable.getColumnModel().getColumn(2).setMaxWidth(0);
         featureTable.getColumnModel().getColumn(3).setMinWidth(0);
         featureTable.getColumnModel().getColumn(3).setMaxWidth(0);

         // Spécifique à la JTable
         featureTable.setDefaultRenderer(Object.class, createFeatureTableCellRenderer(featureTable.getGridColor()));

         // Specifique au header
         featureTable.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            {
               // background
               setBackground(UiColorFactory.PAINT_SEPARATOR);
               setHorizontalAlignment(CENTER); // par défaut centré
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
               JComponent component = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

               // border
               component.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, featureTable.getGridColor()));

               // text
               component.setFont(getFont().deriveFont(Font.BOLD));
               return component;
            }
         });

         // Outer header border in the grid colour; together with the cell right edges it draws the
         // header grid.
         featureTable.getTableHeader().setBorder(new LineBorder(featureTable.getGridColor(), 1));
         
         // Presses go to the JSliderLayeredPane's own listener, so the pane handles scrolling by
         // dragging instead of the table selecting rows. The entered and exited flags keep the
         // slider's scrollbar shown while the pointer is over the table.
         featureTable.addMouseListener(new MouseAdapter() {
            // Empêche scrollbar de disparaitre
            @Override
            public void mouseEntered(final MouseEvent e) {
               getImpactScrollPaneFeatureTable().setMouseEntered(true);
            }

            // Empêche scrollbar de disparaitre
            @Override
            public void mouseExited(final MouseEvent e) {
               getImpactScrollPaneFeatureTable().setMouseEntered(false);
            }
            
            @Override
            public void mousePressed(MouseEvent e) {
               // pas de selection + drag & drop géré par JSliderPane
               getImpactScrollPaneFeatureTable().getPane().getCustomMouseListener().mousePressed(e);
            }
         });
         
         // Drag events are forwarded to the same pane listener, so dragging the table scrolls the
         // layered pane.
         featureTable.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
               // pas de selection + drag & drop géré par JSliderPane
               getImpactScrollPaneFeatureTable().getPane().getCustomMouseListener().mouseDragged(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
               // pas de selection + drag & drop géré par JSliderPane
               getImpactScrollPaneFeatureTable().getPane().getCustomMouseListener().mouseReleased(e);
            }
         });
         
         // Fills the rows while the table is still being built; featureTable is already assigned,
         // so the getFeatureTable call inside returns this same instance.
         updateFeatureTableModel();

      }
      return featureTable;
   }

   /********************************************************************************************
    * VERSIONS																					*
    *********************************************************************************************/

   private JTable getVersionTable() {
      // La table tab Version
      if (versionSliderTable == null) {
         // Builds the version table once. Its model reads everything from the versions list, so
         // the table shows whatever that list holds at repaint time.
         versionSliderTable = new JSliderTable();
         
         versionSliderTable.setColumnSelectionAllowed(false);
         versionSliderTable.setDragEnabled(false);
         versionSliderTable.setFocusable(false);

         // Overrides the count and value methods, so DefaultTableModel's own data vector goes
         // unused; the row count follows versions.size() and there are always 4 columns.
         DefaultTableModel model = new DefaultTableModel() {
            // ----------------------------------------------------------------------
            @Override
            public boolean isCellEditable(final int row, final int column) {
               return false; // Rendre les cellules non éditables
            }

            // ----------------------------------------------------------------------
            @Override
            public Class getColumnClass(             final int columnIndex) {
               if (columnIndex == INDEX_SELECTED) {
                  return Boolean.class;
               }
               else if (columnIndex == INDEX_VERSION) {
                  return Version.class;
               }
               else if (columnIndex == INDEX_DATE) {
                  return String.class;
               }
               else if (columnIndex == INDEX_STATUS) {
                  return VersionStatus.class;
               }
               else {
                  // Any index outside 0 to 3 throws, and getColumnName and getValueAt do the same.
                  throw new RuntimeException();
               }
            }

            // ----------------------------------------------------------------------
            @Override
            public int getColumnCount() {
               return 4;
            }

            // ----------------------------------------------------------------------
            @Override
            public int getRowCount() {
               // Reads the versions field declared further down; instance initialisers run before
               // any model call, so the list exists by then.
               return versions.size();
            }

            // ----------------------------------------------------------------------
            @Override
            public String getColumnName(final int column) {
               if (column == INDEX_SELECTED) {
                  return ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_SELECT);
               }
               else if (column == INDEX_VERSION) {
                  return ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_NAME);
               }
               else if (column == INDEX_DATE) {
                  return ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_DATE);
               }
               else if (column == INDEX_STATUS) {
                  return ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_TABLE_COLUMN_STATUS);
               }
               else {
                  throw new RuntimeException();
               }
            }

            // ----------------------------------------------------------------------
            @Override
            public Object getValueAt(final int row, final int column) {
               if (column == INDEX_SELECTED) {
                  return versions.get(row).isSelected();
               }
               else if (column == INDEX_VERSION) {
                  return versions.get(row).getVersionName();
               }
               else if (column == INDEX_DATE) {
                  // A new formatter is made on every call; the pattern gives a four-digit year
                  // then a two-digit month and day, separated by hyphens.
                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                  return simpleDateFormat.format(versions.get(row).getVersionReleaseDate());
               }
               else if (column == INDEX_STATUS) {
                  return versions.get(row).getVersionStatus();
               }
               else {
                  throw new RuntimeException();
               }
            }
         };
         versionSliderTable.setModel(model);

         // Pas d'opacité sur la table
         versionSliderTable.setOpaque(false);

         // Header height of 28 px matches the 28 px row height set below, so the header checkbox
         // lines up with the row checkboxes.
         Dimension dim = versionSliderTable.getTableHeader().getPreferredSize();
         dim.setSize(dim.getWidth(), 28d);
         versionSliderTable.getTableHeader().setPreferredSize(dim);
         versionSliderTable.getTableHeader().setReorderingAllowed(false);
         versionSliderTable.getTableHeader().setFont(versionSliderTable.getTableHeader().getFont().deriveFont(Font.BOLD));

         // Specifique au header
         final ImpactCheckBox componentLocal = UiFactory.createCheckBox("", false);

         versionSliderTable.getTableHeader().setBackground(UiColorFactory.PAINT_SEPARATOR);
         versionSliderTable.getTableHeader().setBorder(BorderFactory.createLineBorder(versionSliderTable.getGridColor()));

         versionSliderTable.setRowHeight(28);

         // Spécifique à la JTable
         versionSliderTable.setDefaultRenderer(String.class, createDateTableCellRenderer());
         versionSliderTable.setDefaultRenderer(Boolean.class, new VersionSelectionRenderer());
         versionSliderTable.setDefaultRenderer(Version.class, createVersionTableCellRenderer());
         versionSliderTable.setDefaultRenderer(VersionStatus.class, new VersionStatusRenderer());

         // Only columnAdded does work. With JTable's default column auto-creation,
         // fireTableStructureChanged (sent by updateVersionTableModel when the row count changes)
         // rebuilds the columns and drops their header renderers, so this handler puts the
         // checkbox header back and locks resizing on every column.
         versionSliderTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMoved(TableColumnModelEvent e) {
            }

            @Override
            public void columnMarginChanged(ChangeEvent e) {
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
               versionSliderTable.getColumnModel().getColumn(0).setHeaderRenderer(new VersionSelectionHeaderRenderer(componentLocal));
               for (int i = 0; i < versionSliderTable.getColumnModel().getColumnCount(); i++) {
                  versionSliderTable.getColumnModel().getColumn(i).setResizable(false);
               }
            }
         });

         // Header checkbox for the first set of columns; the listener above reinstalls it each
         // time the columns are rebuilt.
         versionSliderTable.getColumnModel().getColumn(0).setHeaderRenderer(new VersionSelectionHeaderRenderer(componentLocal));

         // Every press is first passed to the layered pane's listener for drag scrolling; after
         // that, a single left click acts according to the column that was hit.
         versionSliderTable.addMouseListener(new MouseAdapter() {
            // Empêche scrollbar de disparaitre
            @Override
            public void mouseEntered(final MouseEvent e) {
               getImpactScrollPaneVersionTable().setMouseEntered(true);
            }

            // Empêche scrollbar de disparaitre
            @Override
            public void mouseExited(final MouseEvent e) {
               getImpactScrollPaneVersionTable().setMouseEntered(false);
            }

            @Override
            public void mousePressed(final MouseEvent e) {
               getImpactScrollPaneVersionTable().getPane().getCustomMouseListener().mousePressed(e);

               // Requiring a click count of 1 means the second press of a double click triggers
               // nothing more.
               if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) { // Simple click
                  int col = versionSliderTable.columnAtPoint(e.getPoint());
                  int row = versionSliderTable.rowAtPoint(e.getPoint());

                  // click in selection cell
                  if (col == INDEX_SELECTED) {
                     Version version = versions.get(row);
                     selectVersion(version);                  
                     // Log line layout is "COMMAND <action> java.lang.String <version name> TIME
                     // <epoch millis>", because String.class.getName() supplies the middle token.
                     Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_Selection " + String.class.getName() + " " + version.getVersionName() + " TIME " + System.currentTimeMillis());
                        
                  }
                  // click in version status cell
                  else if (col == INDEX_STATUS) {                  
                     Version version = versions.get(row);
                     activateVersion(version);  
                     Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_Activate " + String.class.getName() + " " + version.getVersionName() + " TIME " + System.currentTimeMillis());
                  }
                  // click in release note cell
                  else if (col == INDEX_VERSION) {
                     // On gère le clic uniquement si cela concerne le releaseNote, ici dans les 10 derniers pourcents de la cellule
                     int x = e.getPoint().x;
                     // Only the rightmost tenth of the name cell counts as a release-note click.
                     // With a cell at x=40 and 225 px wide, the threshold is 40 + 225*9/10 = 40 +
                     // 202 = 242, so x=241 returns early and x=242 opens the note. The name
                     // renderer places the icon at that right edge.
                     Rectangle rec = versionSliderTable.getCellRect(row, col, false);
                     if (x < rec.x + rec.width * 9 / 10) {
                        return;
                     }
                     // connait le release Note associé à la version
                     Version version = versions.get(row);
                     displayReleaseNoteVersion(version);
                     Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_ReleaseNote " + String.class.getName() + " " + version.getVersionName() + " TIME " + System.currentTimeMillis());
                  }
               }
            }
            
         });

         // Drag motion goes straight to the pane's custom listener, so dragging scrolls the
         // version list as it does for the feature table.
         versionSliderTable.addMouseMotionListener(getImpactScrollPaneVersionTable().getPane().getCustomMouseListener());

         // Every header press flips the shared checkbox, whatever the column, but only column 0
         // acts on it. As the renderer resets the box from the list at each paint, a press starts
         // from the last painted state: when all selectable rows are shown checked, the flip gives
         // false and everything is unselected.
         versionSliderTable.getTableHeader().addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(final MouseEvent e) {
               componentLocal.setSelected(!componentLocal.isSelected());

               int col = versionSliderTable.columnAtPoint(e.getPoint());

               if (col == 0) {
                  if (componentLocal.isSelected()) {
                     selectAllVersions(true);
                     Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_SelectAll TIME " + System.currentTimeMillis());
                  }
                  else {
                     selectAllVersions(false);
                     Logger.getLogger(null).info("COMMAND Home_SystemInformation_Version_UnselectAll TIME " + System.currentTimeMillis());
                  }
               }
            }
         });
      }
      return versionSliderTable;
   }
   
   /**
    * Receives version selection and reboot choices: updateFromTable gets the live versions list
    * after each selection change, and setVersionForReboot gets the version clicked in a Bootable
    * status cell.
    */
   public interface ITableRebootModel {
      public void updateFromTable(List<Version> versions);

      public void setVersionForReboot(Version version);

      public Version getVersionToReboot();
   }

   /**
    * Stays null until setTableRebootModel is called; while it is null, selections still change
    * locally but nothing is forwarded and activateVersion does nothing.
    */
   private transient ITableRebootModel reboot;

   /**
    * Replaces any previous receiver; passing null stops the forwarding.
    */
   public void setTableRebootModel(ITableRebootModel reboot) {
      this.reboot = reboot;
   }

   /**
    * Sets the flag on every version except the active one, which keeps its state. With three
    * versions where the second is active, selectAllVersions(true) selects the first and the third
    * only. The header and the table are then invalidated and repainted, so the header checkbox is
    * recomputed, and the live list itself goes to the reboot model.
    */
   public void selectAllVersions(boolean selected) {
      for (int i = 0; i < versions.size(); i++) {
         Version version = versions.get(i);
         if (!version.isActiveVersion()){
            version.setSelected(selected);
         }
      }
      versionSliderTable.getTableHeader().invalidate();
      versionSliderTable.getTableHeader().repaint();
      versionSliderTable.invalidate();
      versionSliderTable.repaint();
      if (reboot != null) {
         reboot.updateFromTable(versions);
      }
   }

   /**
    * Toggles the flag unless the version is active; the repaint and the reboot-model notification
    * happen in both cases.
    */
   public void selectVersion(Version version) {     
      if (!version.isActiveVersion()){
         version.setSelected(!version.isSelected());    
      }
      versionSliderTable.getTableHeader().invalidate();
      versionSliderTable.getTableHeader().repaint();
      versionSliderTable.invalidate();
      versionSliderTable.repaint();
      if (reboot != null) {
         reboot.updateFromTable(versions);      
      }
   }

   /**
    * Both conditions are needed: the version must have Bootable status and a reboot model must be
    * set. The version is stored first, then the topic is published with a null payload, so the
    * event itself carries no version.
    */
   public void activateVersion(Version version) {
      if (version.getVersionStatus() == VersionStatus.Bootable && reboot != null) {
         reboot.setVersionForReboot(version);
         EventBus.publish("Home_SystemInformation_Reboot", null);
      }
   }

   /**
    * Built once with the release-note title and a null second argument; displayReleaseNoteVersion
    * sets the PDF on this cached popup.
    */
   public ReleaseNotePopupVersion getReleaseNotePopup() {
      if (releaseNotePopup == null) {
         releaseNotePopup = new ReleaseNotePopupVersion(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), null);
      }
      return releaseNotePopup;
   }

   /**
    * Does nothing for versions without a release note. Otherwise the PDF path is the version's
    * absolute path followed by "/Docs/releasenote.pdf", for example "<version
    * dir>/Docs/releasenote.pdf", and the display is requested by publishing an event with a null
    * payload instead of showing the popup directly.
    */
   public void displayReleaseNoteVersion(Version version) {
      if (version.hasReleaseNote()) {
         getReleaseNotePopup().setPDFfile(version.getAbsolutePath() + "/Docs/releasenote.pdf");
         EventBus.publish("Home_SystemInformation_ReleaseNoteDisplay", null);
      }
   }

   /**
    * Live data behind the version table: the model, the renderers, the mouse handlers and the
    * reboot model all use this one list. The field is final, so the list is only cleared and
    * refilled, never replaced.
    */
   private final List<Version> versions = new ArrayList<Version>();

   /**
    * Returns the live list, not a copy; changes made through it reach the table on the next
    * repaint but fire no model event.
    */
   public List<Version> getListVersion() {
      return versions;
   }
   
   /**
    * Chooses the event by size. If the count changes (3 versions to 4), a structure change
    * rebuilds the columns and triggers the columnAdded handler; if it stays equal (3 to 3 with new
    * content), a data change repaints the rows. getVersionTable is called, so the table is built
    * if it does not exist yet.
    */
   public void updateVersionTableModel(List<Version> vers) {
      boolean structChanged = false;
      if (versions.size() != vers.size()) {
         structChanged = true;
      }
      versions.clear();
      versions.addAll(vers);
      if (structChanged) {
         ((AbstractTableModel) getVersionTable().getModel()).fireTableStructureChanged();
      }
      else {
         ((AbstractTableModel) getVersionTable().getModel()).fireTableDataChanged();
      }
   }

   /**
    * One checkbox instance is reused for every cell and wrapped in a new panel each call; the cell
    * value unboxes to its checked state.
    */
   final class VersionSelectionRenderer extends DefaultTableCellRenderer {
      final ImpactCheckBox componentLocal = UiFactory.createCheckBox("", false);

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
         JPanel jPanel = new JPanel(new GridLayout(1, 1, 4, 4));
         jPanel.setBackground(UiColorFactory.IMPACT_LIGHT_GRAY);
         jPanel.setForeground(UiColorFactory.IMPACT_LIGHT_GRAY);
         jPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, versionSliderTable.getGridColor()));

         componentLocal.setSelected((boolean) value);
         componentLocal.setOpaque(true);

         // Column 0 is fixed at 40 px here, on every paint, so the width also holds after
         // updateVersionTableModel has rebuilt the columns.
         table.getColumnModel().getColumn(0).setPreferredWidth(40);
         table.getColumnModel().getColumn(0).setMaxWidth(40);

         // The checkbox is re-enabled first, because the same instance serves all rows; only the
         // active version's row then disables it.
         componentLocal.setEnabled(true);
         if (versions.get(row).isActiveVersion()){
            componentLocal.setEnabled(false);
         }  
         
         jPanel.add(componentLocal);

         return jPanel;
      }
   }
   /**
    * Foreground colour that marks the active version in the name, date and status cells.
    */
   final Color colorValid = UiColorFactory.General.Validation.Version.VERSION_ACTIVE;

   /**
    * Extends JCheckBox, but the component it returns is a panel holding the shared header
    * checkbox, so its own checkbox state is never displayed.
    */
   final class VersionSelectionHeaderRenderer extends JCheckBox implements TableCellRenderer {
      private final ImpactCheckBox componentLocal;

      public VersionSelectionHeaderRenderer(ImpactCheckBox componentLocal) {
         this.componentLocal = componentLocal;
      }

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

         // Computes whether every selectable version is selected. The flag starts false, becomes
         // true at each non-active version and falls back to false at the first non-active
         // unselected one, where the loop stops. An empty list, or one holding only the active
         // version, gives false; [selected, active, selected] gives true; [selected, unselected]
         // gives false.
         boolean alLSelected = false;
         for (int i = 0; i < versions.size(); i++) {
            Version version = versions.get(i);
            if (!version.isActiveVersion()) {
               alLSelected = true;
            }
            if (!version.isSelected() && !version.isActiveVersion()) {
               alLSelected = false;
               break;
            }
         }

         JPanel jPanel = new JPanel(new GridLayout(1, 1, 4, 4));
         jPanel.setBackground(UiColorFactory.PAINT_SEPARATOR);
         jPanel.setForeground(UiColorFactory.PAINT_SEPARATOR);
         jPanel.setBorder(BorderFactory.createLineBorder(versionSliderTable.getGridColor()));

         // Header checkbox state comes from the list on every header paint, overwriting the flip
         // made by the header mouse listener.
         componentLocal.setSelected(alLSelected);
         componentLocal.setOpaque(true);
         componentLocal.setBackground(UiColorFactory.PAINT_SEPARATOR);
         componentLocal.setForeground(UiColorFactory.PAINT_SEPARATOR);
         jPanel.add(componentLocal);

         return jPanel;
      }

   }

   /**
    * The boot icon is loaded once per renderer instance. DefaultTableCellRenderer returns itself
    * from super, so the setters on this and the casts of component act on the same label.
    */
   final class VersionStatusRenderer extends DefaultTableCellRenderer {
      private final Icon icon = ResourceService.getDefault().getIconFor("bootOnOff16x16.png");

      // ----------------------------------------------------------------------
      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
         Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         Version version = versions.get(row);

         // Width of the status column is reapplied on every paint, at least 70 px, so it survives
         // column rebuilds.
         table.getColumnModel().getColumn(column).setMinWidth(70);
         table.getColumnModel().getColumn(column).setPreferredWidth(70);

         setForeground(Color.black);
                
         setHorizontalAlignment(SwingConstants.CENTER);

         setBackground(UiColorFactory.IMPACT_LIGHT_GRAY);

         // Bootable rows show only the icon, which marks the cell that activateVersion responds
         // to; other rows show the status text, in the active colour for the active version and in
         // black otherwise.
         if (version.getVersionStatus() == VersionStatus.Bootable) {
            setText("");
            ((JLabel) component).setIcon(icon);
         }
         else {
            if (version.isActiveVersion()){
               setForeground(colorValid);
            }
            ((JLabel) component).setIcon(null);
         }
         return component;
      }
   }

   /**
    * Named base for the anonymous version-name renderer; it adds nothing to
    * DefaultTableCellRenderer.
    */
   private class VersionRenderer extends DefaultTableCellRenderer {
     

   }

   // ----------------------------------------------------------------------
   private TableCellRenderer createVersionTableCellRenderer() {
      TableCellRenderer versionRenderer = new VersionRenderer() {
         @Override
         public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, final boolean hasFocus, final int row, final int column) {

            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            isSelected = false;
            Version version = versions.get(row);

          // Black text by default, the active colour for the active version; this is set every
          // call because the renderer instance is reused across rows.
          component.setForeground(Color.black);
               if (version.isActiveVersion()){
                  component.setForeground(colorValid);
               }
            setHorizontalAlignment(SwingConstants.LEFT);
            // Width of the name column is reapplied on every paint; at least 225 px.
            table.getColumnModel().getColumn(column).setMinWidth(225);
            table.getColumnModel().getColumn(column).setPreferredWidth(225);

            if (!version.hasReleaseNote()) {
               ((JLabel) component).setIcon(null);
            }
            else {
               ((JLabel) component).setIcon(ResourceService.getDefault().getIconFor("about.png"));
            }
            // Putting the text to the left of the icon lets setBounds widen the gap and push the
            // icon to the right.
            setHorizontalTextPosition(SwingConstants.LEFT);
            setBackground(UiColorFactory.IMPACT_LIGHT_GRAY);
            // A 5 px left padding; setBounds counts it through getInsets when sizing the icon gap.
            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            return component;
         }

         // When a cell is painted, the cell renderer pane sets the bounds after the value has been
         // applied, so the text and icon are current here. The gap fills whatever is left of the
         // width. With width 225, left inset 5, right inset 0, text 60 px and a 16 px icon, the
         // gap is 225 - 60 - 16 - 5 - 0 = 144, so the icon ends at the cell's right edge, inside
         // the tenth that the release-note click accepts.
         @Override
         public void setBounds(final int x, final int y, final int width, final int height) {
            super.setBounds(x, y, width, height);
            if (getIcon() != null) {
               int textWidth = getFontMetrics(getFont()).stringWidth(getText());
               Insets insets = getInsets();

               final int iconTextGap = width - textWidth - getIcon().getIconWidth() - insets.left - insets.right;

               setIconTextGap(iconTextGap);
            }
            else {
               // Without an icon the gap is reset to 0, because the renderer instance is shared
               // with rows that have one.
               setIconTextGap(0);
            }
         }
      };
      return versionRenderer;
   }

   // ----------------------------------------------------------------------
   private TableCellRenderer createDateTableCellRenderer() {
      DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
         @Override
         public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, final boolean hasFocus, final int row, final int column) {

            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            isSelected = false;
            Version version = versions.get(row);

            component.setForeground(Color.black);
            if (version.isActiveVersion()){
               component.setForeground(colorValid);
            }
           
            setHorizontalAlignment(SwingConstants.CENTER);

            table.getColumnModel().getColumn(column).setMinWidth(100);
            table.getColumnModel().getColumn(column).setPreferredWidth(100);

            setBackground(UiColorFactory.IMPACT_LIGHT_GRAY);

            setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

            return component;
         }
      };

      return defaultTableCellRenderer;
   }

   // ----------------------------------------------------------------------
   private TableCellRenderer createFeatureTableCellRenderer(final Color borderColor) {
      DefaultTableCellRenderer defaultTableCellRenderer = new DefaultTableCellRenderer() {
         EmptyBorder border = new EmptyBorder(0, 10, 0, 10);
         CompoundBorder borderFirstColumn = new CompoundBorder(new MatteBorder(0, 1, 0, 0, borderColor), border);

         Color specialFeatureBackgroundColor = new Color(250, 165, 36); // #FAA524 orange
         Color specialFeatureForegroundColor = Color.WHITE;
         
         {
            // Top alignment keeps the bold name of multi-line descriptions at the top of the
            // taller rows set by updateFeatureTableModel.
            setVerticalAlignment(SwingConstants.TOP);
         }
         
         @Override
         public Component getTableCellRendererComponent(final JTable table, final Object value, boolean isSelected, final boolean hasFocus, final int row, final int column) {
            isSelected = false;

            Object internalValue = value;
            
            // Package data is always read from model column 1, whichever column is painted, so the
            // rules in updateFeatureTableModel give that column a Packages object in every row.
            Packages packageInfo = (Packages) table.getModel().getValueAt(row, 1);
            
            // Internal features get the orange background for all their cells.
            // DefaultTableCellRenderer keeps this colour as its unselected background, so it is
            // set before calling super.
            setBackground(packageInfo.isInternalFeature() ? specialFeatureBackgroundColor : UiColorFactory.IMPACT_LIGHT_GRAY);

            // Texte de la colonne de disponibilité
            if (column == 1) {
                  if (packageInfo.isTimeLimited()) {
                     StringBuilder sb = new StringBuilder();
                     sb.append("<html><body style = \"margin: 0px\"><center>"); // enlever les marges à 0, ajout au centre le texte et la date
                     sb.append("<b>");

                     if (packageInfo.isExpired()) {
                        sb.append("<font color=\"red\">");
                        sb.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_FEATURE_EXPIRED));
                        sb.append("</font>");
                     }
                     else {
                        if (packageInfo.isNearExpiration()) {
                           Color nearExpirationColor = UiColorFactory.General.Button.State.ToDo.BACKGROUND_NO_GRADIENT;
                           // The near-expiration colour is written as an rgb(r,g,b) font colour
                           // built from the colour's three components.
                           sb.append("<font color=\"rgb(" + nearExpirationColor.getRed() + "," + nearExpirationColor.getGreen() + "," + nearExpirationColor.getBlue() + ")\">");
                        }
                        sb.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_FEATURE_ENABLED));
                        sb.append(" ");
                        sb.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_FEATURE_ENABLED_UPTO));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        sb.append(simpleDateFormat.format(packageInfo.getValidityUpToDate()));
                        if (packageInfo.isNearExpiration()) {
                           sb.append("</font>");
                        }
                     }
                     sb.append("</b>");

                     sb.append("</center></body></html>");
                     internalValue = sb.toString();
                  }
                  else {
                     // si la feature n'est pas limitée dans le temps
                     internalValue = packageInfo.isAvailable() ? ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_FEATURE_ENABLED) : ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.FEATURE_TABLE_FEATURE_DISABLED);
                  }
            }
            
            // Text is set from the replaced value; the foreground and font are set after this
            // call, so they take the place of the values super applies.
            super.getTableCellRendererComponent(table, internalValue, isSelected, hasFocus, row, column);

            // Gestion de la couleur du texte pour chaque
            if (packageInfo.isAvailable()) {
               if (packageInfo.isInternalFeature()) { // les options spéciales sont dessinées en blanc
                  setForeground(specialFeatureForegroundColor);
                  setFont(getFont().deriveFont(Font.BOLD));
               }
               else {
                  setForeground(Color.BLACK);
               }
            }
            else {
               setForeground(Color.GRAY);
            }

            switch (column) {
            case 0:
               setHorizontalAlignment(SwingConstants.LEFT);

               break;
            case 1:
               setHorizontalAlignment(SwingConstants.CENTER);
               break;
            default:
               break;
            }

            // Only column 0 gets the left line, which draws the table's left edge next to the
            // layered pane's border.
            if (column == 0) {
               setBorder(borderFirstColumn);
            }
            else {
               setBorder(border);
            }
            return this;
         }
      };
      return defaultTableCellRenderer;
   }

   // ----------------------------------------------------------------------
   private int countOccurenceOf(final String src, final String pattern) {
      int count = -1;
      int index = -1;

      do {
         index++;
         index = src.indexOf(pattern, index);
         count++;
      }
      while (index > -1);
      return count;
   }

   // ----------------------------------------------------------------------
   public void updateFeatureTableModel() {
      DefaultTableModel model = (DefaultTableModel) getFeatureTable().getModel();

      // clear all rows
      model.setNumRows(0);

      int row = 0;
      for (Packages feature : GekkoUtil.getApplication().getLicenseManager().getPackageAvailableList()) {

         StringBuilder sbDescription = new StringBuilder();
         // Column 0 HTML is the bold name followed by the raw description; the style rule shrinks
         // list margins to 2 px so the fixed row heights below fit.
         sbDescription.append("<html><style type=\"text/css\">ul { margin-top: 2px; margin-bottom: 2px; }</style><body><b>");
         sbDescription.append(feature.getName().getValue());
         sbDescription.append("</b>");
         String description = feature.getDescription().getValue();

         int rowHeight;
         // An empty description or "?" gets a fixed 40 px row with the name alone.
         if (!description.isEmpty() && !description.equals("?")) {

            // Déterminer la hauteur en fonction du nombre <li>
            int liCount = countOccurenceOf(description, "</li>");
            int ulCount = countOccurenceOf(description, "</ul>"); // une ligne supplémentaire pour une liste sans <li>

            sbDescription.append(description);

            // Height is 17 px per list item plus 23 px for the name line. Three items give 3*17 +
            // 23 = 74; a list without items still gets one line, 17 + 23 = 40; text with no list
            // gives 23.
            rowHeight = liCount * 17;
            if (rowHeight == 0 && ulCount > 0) {
               rowHeight += 17;
            }
            rowHeight += 23;
         }
         else {
            rowHeight = 40;
         }

         sbDescription.append("</body></html>");

         // Only two values are supplied, so the hidden columns 2 and 3 stay null; the Packages
         // object goes in column 1 for the renderer.
         model.addRow(new Object[] { sbDescription.toString(), feature });
         // Row heights are set per row after addRow, with the row counter tracking each row's
         // index.
         getFeatureTable().setRowHeight(row, rowHeight);
        
         row++;
      }

      // The red warning label is hidden after every refresh.
      getLabelTemporary().setVisible(false);
   }

   /**
    * Red bold warning under the feature table, created on first use.
    */
   private ImpactLabel labelTemporary;

   private ImpactLabel getLabelTemporary() {
      if (labelTemporary == null) {
         labelTemporary = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.LBL_WARNING_FEATURE_TEMPORARY));
         labelTemporary.setForeground(Color.RED);
      }
      return labelTemporary;
   }

   private JSliderLayeredPane<JTable> impactScrollPaneFeatureTable;
   private JSliderLayeredPane<JTable> impactScrollPaneVersionTable;

   /**
    * Wraps the feature table in a JSliderLayeredPane; the border draws every side except the top,
    * where the separately placed header sits.
    */
   public JSliderLayeredPane<JTable> getImpactScrollPaneFeatureTable() {
      if (impactScrollPaneFeatureTable == null) {
         impactScrollPaneFeatureTable = new JSliderLayeredPane<JTable>(getFeatureTable());

         impactScrollPaneFeatureTable.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, getFeatureTable().getGridColor()));
      }
      return impactScrollPaneFeatureTable;
   }

   /**
    * The table sits in a JSliderLayeredPane rather than a JScrollPane, so its header is placed by
    * hand above the pane, with the warning label below and the hide-unlicensed checkbox at the
    * bottom.
    */
   private JPanel getFeaturePanel() {
      if (featurePanel == null) {
         featurePanel = UiPanelFactoryUtils.createNonOpaquePanel();
         featurePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(15, 15, 15, 15)));

         JPanel tablePnl = UiPanelFactoryUtils.createNonOpaquePanel();
         tablePnl.setLayout(new BorderLayout(0, 0));
         tablePnl.add(getFeatureTable().getTableHeader(), BorderLayout.NORTH);
         tablePnl.add(getImpactScrollPaneFeatureTable(), BorderLayout.CENTER);
         tablePnl.add(getLabelTemporary(), BorderLayout.SOUTH);

         JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
         // Section layout
         GridBagLayout layout = new GridBagLayout();
         // Two equal 225 px columns; the checkbox spans both with gridwidth 2.
         layout.columnWidths = new int[] { 225, 225 };
         layout.rowHeights = new int[] { 0, 0};
         layout.columnWeights = new double[] { 1.0, 1.0 };
         layout.rowWeights = new double[] { 1.0, 1.0};
         btnPanel.setLayout(layout);

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.insets = new Insets(0, 0, 0, 0);
         gbc.fill = GridBagConstraints.BOTH;

         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.gridwidth = 2;

         btnPanel.add(getChxHideItemWithoutLicense(), gbc);

         featurePanel.setLayout(new BorderLayout(15, 15));
         featurePanel.add(tablePnl, BorderLayout.CENTER);
         featurePanel.add(btnPanel, BorderLayout.SOUTH);

      }
      return featurePanel;
   }

   /**
    * Same wrapping as the feature table; building it triggers getVersionTable, whose motion
    * listener then calls back here once the field is set.
    */
   public JSliderLayeredPane<JTable> getImpactScrollPaneVersionTable() {
      if (impactScrollPaneVersionTable == null) {
         impactScrollPaneVersionTable = new JSliderLayeredPane<JTable>(getVersionTable());

         impactScrollPaneVersionTable.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, getVersionTable().getGridColor()));
      }
      return impactScrollPaneVersionTable;
   }

   /**
    * Stacks the version table, the delete button row and the upgrade button section in one GridBag
    * column.
    */
   private JPanel getVersionPanel() {
      if (versionPanel == null) {

         versionPanel = UiPanelFactoryUtils.createNonOpaquePanel();
         versionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(15, 15, 15, 15)));

         JPanel tablePnl = UiPanelFactoryUtils.createNonOpaquePanel();
         tablePnl.setLayout(new BorderLayout());
         tablePnl.add(getVersionTable().getTableHeader(), BorderLayout.PAGE_START);
         tablePnl.add(getImpactScrollPaneVersionTable(), BorderLayout.CENTER);

         JPanel btnTablePanel = UiPanelFactoryUtils.createNonOpaquePanel();
         // A -2 px horizontal gap in the flow layout pulls the delete button slightly left.
         btnTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT, -2, 5));
         btnTablePanel.add(getBtnDeleteVersion());

         JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
         // Section layout
         GridBagLayout layout = new GridBagLayout();
         // Six columns, where the empty weighted columns 1 and 5 share spare width equally and
         // centre the upgrade button placed across columns 2 to 4; the weighted empty row 1 above
         // takes spare height, so the button sits low in the section.
         layout.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
         layout.rowHeights = new int[] { 0, 0, 0 };
         layout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 1.0 };
         layout.rowWeights = new double[] { 0.0, 1.0, 0.0 };
         btnPanel.setLayout(layout);

         GridBagConstraints gbc = null;
         gbc = new GridBagConstraints();
         gbc.insets = new Insets(0, 0, 0, 0);
         gbc.gridx = 0;
         gbc.gridy = 0;

         gbc = new GridBagConstraints();
         gbc.insets = new Insets(0, 0, 0, 0);
         gbc.fill = GridBagConstraints.BOTH;
         gbc.gridx = 2;
         gbc.gridy = 2;
         gbc.gridwidth = 3;
         btnPanel.add(getBtnUpgrade(), gbc);

         // The same constraints object is reused, so each add inherits earlier settings: the
         // button section keeps weighty 0.1 and fill BOTH from the previous row and only adds a 30
         // px bottom inset. The table therefore gets 0.8 of the spare height and each lower row
         // 0.1.
         versionPanel.setLayout(new GridBagLayout());
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.weightx = 1;
         gbc.weighty = 0.8;
         gbc.fill = GridBagConstraints.BOTH;
         versionPanel.add(tablePnl, gbc);
         gbc.gridy = 1;
         gbc.weighty = 0.1;
         versionPanel.add(btnTablePanel, gbc);
         gbc.gridy = 2;
         gbc.insets = new Insets(0, 0, 30, 0);
         versionPanel.add(btnPanel, gbc);

      }
      return versionPanel;
   }

   /**
    * Editor pane used as a container: an inner editor pane in the centre and the license manage
    * and refresh buttons side by side at the bottom.
    */
   public JEditorPane getInfoLicensePanel() {
      if (infoLicensePanel == null) {

         infoLicensePanel = UiPanelFactoryUtils.createEditorPane();
         infoLicensePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(15, 15, 15, 15)));

         JEditorPane infoPanel = UiPanelFactoryUtils.createEditorPane();
         infoPanel.setLayout(new FlowLayout(FlowLayout.CENTER, -2, 5));

         JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();

         GridBagLayout layout = new GridBagLayout();
         // Setting the layout before filling its arrays works because GridBagLayout reads them
         // only when it lays out; the two equal 225 px columns hold manage on the left and refresh
         // on the right.
         btnPanel.setLayout(layout);
         layout.rowHeights = new int[] { 0, 0 };
         layout.columnWidths = new int[] { 225, 225 };
         layout.rowWeights = new double[] { 1.0, 1.0 };
         layout.columnWeights = new double[] { 1.0, 1.0 };

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridy = 0;
         gbc.gridwidth = 1;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = new Insets(0, 0, 0, 0);

         gbc.gridx = 0;
         btnPanel.add(getBtnLicenseManage(), gbc);
         gbc.gridx = 1;
         btnPanel.add(getBtnLicenseRefresh(), gbc);

         infoLicensePanel.setLayout(new BorderLayout(15, 15));
         infoLicensePanel.add(infoPanel, BorderLayout.CENTER);
         infoLicensePanel.add(btnPanel, BorderLayout.SOUTH);

      }
      return infoLicensePanel;
   }

   /**
    * Same structure as the license panel, with the edit button alone at the bottom.
    */
   public JEditorPane getInfoUserContactPanel() {
      if (infoUserContactPanel == null) {

         infoUserContactPanel = UiPanelFactoryUtils.createEditorPane();
         infoUserContactPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(15, 15, 15, 15)));

         JEditorPane userPanel = UiPanelFactoryUtils.createEditorPane();
         userPanel.setLayout(new FlowLayout(FlowLayout.CENTER, -2, 5));

         JPanel btnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
         GridBagLayout layout = new GridBagLayout();
         btnPanel.setLayout(layout);
         layout.rowHeights = new int[] { 0, 0 };
         layout.rowWeights = new double[] { 1.0, 1.0 };
         // Three equally weighted columns with the button in the middle one keep it centred.
         layout.columnWidths = new int[] { 0, 0, 0 };
         layout.columnWeights = new double[] { 1.0, 1.0, 1.0 };

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridy = 0;
         gbc.gridwidth = 1;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.insets = new Insets(0, 0, 0, 0);

         gbc.gridx = 1;
         btnPanel.add(getBtnUserEdit(), gbc);

         infoUserContactPanel.setLayout(new BorderLayout(15, 15));
         infoUserContactPanel.add(userPanel, BorderLayout.CENTER);
         infoUserContactPanel.add(btnPanel, BorderLayout.SOUTH);
      }
      return infoUserContactPanel;
   }
/**
 * Left overview card: the information pane in the centre and, to the south, the platform section
 * with a title, the label and combo row, the hide-popup checkbox and the terms-of-use button.
 */
public JEditorPane getInfoSystemPanelWithTermsOfUse() {
   if (infoSystemPanelWithTermsOfUse == null) {

      infoSystemPanelWithTermsOfUse = UiPanelFactoryUtils.createEditorPane();
      infoSystemPanelWithTermsOfUse.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.black), new EmptyBorder(15, 15, 15, 15)));

      JPanel btnTablePanel = UiPanelFactoryUtils.createNonOpaquePanel();
      btnTablePanel.setLayout(new FlowLayout(FlowLayout.CENTER, -2, 5));
      btnTablePanel.add(getInfoSystemPanel());
      
      JPanel panelPlatform = UiPanelFactoryUtils.createNonOpaquePanel();
     
      GridBagLayout layout = new GridBagLayout();
      // Column 3 takes all spare width, so the platform controls stay packed on the left; row 3
      // has no component and takes no height.
      layout.columnWidths = new int[] { 120, 60, 60, 0 };
      layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
      layout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
      layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
      panelPlatform.setLayout(layout);
      
      GridBagConstraints gbc = new GridBagConstraints();
      
      gbc.anchor = GridBagConstraints.WEST;
      // Title spans three columns with a 25 px top gap; the label below gets a 22 px left indent
      // and the combo sits east in column 1 on the same row.
      gbc.insets = new Insets(25, 5, 10, 0);
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 3;
      panelPlatform.add(getInstrumentTitle(), gbc);
      
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 22, 5, 15);
      gbc.gridx = 0;
      gbc.gridy = 1;
      panelPlatform.add(getInstrumentLabel(), gbc);
      
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.EAST;
      gbc.insets = new Insets(0, 15, 5, 15);
      gbc.gridx = 1;
      gbc.gridy = 1;
      
      panelPlatform.add(getCbbMuxSimul(), gbc);
      
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets = new Insets(0, 0, 5, 15);
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 3;
      
      panelPlatform.add(getCbxHidePlatformPopup(), gbc);
      
       gbc = new GridBagConstraints();
       gbc.insets = new Insets(0, 0, 0, 0);
       gbc.fill = GridBagConstraints.BOTH;
 
       // Terms-of-use button in row 4, spanning columns 1 and 2 and filling them.
       gbc.gridx = 1;
       gbc.gridy = 4;
       gbc.gridwidth = 2;
       
       panelPlatform.add(getBtnTermsOfUse(), gbc);
      
      infoSystemPanelWithTermsOfUse.setLayout(new BorderLayout());
      infoSystemPanelWithTermsOfUse.add(btnTablePanel, BorderLayout.CENTER);
      infoSystemPanelWithTermsOfUse.add(panelPlatform,BorderLayout.SOUTH );
   }
   return infoSystemPanelWithTermsOfUse;
}
/**
 * Lazily created button; its action is attached by whoever obtains it through this getter.
 */
public JShapedButton getBtnTermsOfUse() {
   if (btnTermsofUse  == null) {
      btnTermsofUse  = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.BTN_TERMS_OF_USE));
   }
   return btnTermsofUse;
}
private ImpactLabel instrumentTitle = null;
public ImpactLabel getInstrumentTitle(){
   
   if(instrumentTitle == null){  
     instrumentTitle  = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_TITLE));
         
   }
   return instrumentTitle;     
}
private ImpactLabel instrumentLabel = null;
/**
 * Package-private checkbox behind getCbxHidePlatformPopup, created on first call.
 */
ImpactCheckBox cb;

private ImpactCheckBox chxHideItemWithoutLicense;
public ImpactLabel getInstrumentLabel(){
   
   if(instrumentLabel == null){
      instrumentLabel  = UiLabelFactory.createGrayLabelParameter(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.PLATFORM_SELECTION_LABEL));
       
   }
   return instrumentLabel;     
}

/**
 * Combo listing the EnumMuxSimul values with labels from the resource bundle; created once and
 * repainted by updateI18n.
 */
public EnumImpactComboBox<PlatformTools.EnumMuxSimul> getCbbMuxSimul() {
   if (cbbmuxUs == null) {
      cbbmuxUs = new EnumImpactComboBox<PlatformTools.EnumMuxSimul>(PlatformTools.EnumMuxSimul.class, ResourceService.getDefault().getBundle());
   }
   return cbbmuxUs;
}

public ImpactCheckBox getCbxHidePlatformPopup() {
   if (cb == null) {
      cb = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.PLATFORM_HIDE_POPUP));
   }
   return cb;

}

/**
 * Uses the same title key as getBootablePopup but is a separate cached instance.
 */
public ImpactPopupCancelValid getValidMuxSimuPopup() {
   if (validMuxSimuPopup == null) {
      validMuxSimuPopup = new ImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.VERSION_BOOT_TITLE));
   }
   return validMuxSimuPopup;
}
   
   /**
    * GridLayout(1, 1) makes a single child fill the whole pane.
    */
   public JEditorPane getInfoSystemPanel() {
      if (infoSystemPanel == null) {

         infoSystemPanel = UiPanelFactoryUtils.createEditorPane();
         infoSystemPanel.setLayout(new GridLayout(1, 1));
      }
      return infoSystemPanel;
   }

   public ImpactCheckBox getChxHideItemWithoutLicense() {
      if (chxHideItemWithoutLicense == null) {
         chxHideItemWithoutLicense = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.CHK_HIDE_ITEM_WITHOUT_LICENSE));
      }
      return chxHideItemWithoutLicense;

   }

   public JShapedButton getBtnUserEdit() {
      if (btnUserEdit == null) {
         btnUserEdit = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.UserContact.BTN_USER_EDIT));
      }
      return btnUserEdit;
   }

   public JShapedButton getBtnLicenseManage() {
      if (btnLicenseManage == null) {
         btnLicenseManage = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_MANAGE));
      }
      return btnLicenseManage;
   }

   public JShapedButton getBtnLicenseRefresh() {
      if (btnLicenseRefresh == null) {
         btnLicenseRefresh = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LicenseManager.BTN_LICENSE_REFRESH));
      }
      return btnLicenseRefresh;
   }

   public JShapedButton getBtnDeleteVersion() {
      if (btnDeleteVersion == null) {
         // Icon-only button built from the trash image, placed below the version table.
         btnDeleteVersion = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");       
      }
      return btnDeleteVersion;
   }

   /**
    * Title and message are set once at creation; later calls reuse the same popup.
    */
   public ImpactPopupCancelValid getDeleteVersionPopup() {
      if (deleteVersionPopup == null) {
         deleteVersionPopup = new ImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.VERSION_DELETE_VERSION_TITLE));
         deleteVersionPopup.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.VERSION_DELETE_VERSION_MESSAGE));
      }
      return deleteVersionPopup;
   }
   public ImpactPopupCancelValid getBootablePopup() {
      if (bootablePopup == null) {
         bootablePopup = new ImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.InfoSystem.VERSION_BOOT_TITLE));
      }
      return bootablePopup;
   }

   /**
    * Each licensing and contact popup is created by class through UiFactory.createUi on first
    * request and then cached.
    */
   public UiLicenseManagerPopup getUiLicenseManagerPopup() {
      if (uiLicenseManagerPopup == null) {
         uiLicenseManagerPopup = UiFactory.createUi(UiLicenseManagerPopup.class);
      }
      return uiLicenseManagerPopup;
   }

   public UiLicenseOfflineManagerPopup getUiLicenseOfflineManagerPopup() {
      if (uiLicenseOfflineManagerPopup == null) {
         uiLicenseOfflineManagerPopup = UiFactory.createUi(UiLicenseOfflineManagerPopup.class);
      }
      return uiLicenseOfflineManagerPopup;
   }

   public UiUserContactPopupCreate getUiUserContactPopupCreate() {
      if (uiUserContactPopupCreate == null) {
         uiUserContactPopupCreate = UiFactory.createUi(UiUserContactPopupCreate.class);
      }
      return uiUserContactPopupCreate;
   }

   public UiUserContactPopupUpdate getUiUserContactPopupUpdate() {
      if (uiUserContactPopupUpdate == null) {
         uiUserContactPopupUpdate = UiFactory.createUi(UiUserContactPopupUpdate.class);
      }
      return uiUserContactPopupUpdate;
   }

   public UiUserContactPopupCreateOffline getUiUserContactPopupCreateOffline() {
      if (uiUserContactPopupCreateOffline == null) {
         uiUserContactPopupCreateOffline = UiFactory.createUi(UiUserContactPopupCreateOffline.class);
      }
      return uiUserContactPopupCreateOffline;
   }

   public UiLicenseOfflinePopup getUiLicenseOfflinePopup() {
      if (uiLicenseOfflinePopup == null) {
         uiLicenseOfflinePopup = UiFactory.createUi(UiLicenseOfflinePopup.class);
      }
      return uiLicenseOfflinePopup;
   }

   /**
    * Upgrade button in the version panel's lower section.
    */
   public JShapedButton getBtnUpgrade() {
      if (btnUpgrade == null) {
         btnUpgrade = UiButtonFactory.createValidImpactButtonCustom(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.BTN_UPGRADE));
      }
      return btnUpgrade;
   }

   /**
    * View-only license agreement popup created once with its localized title.
    */
   public LicenseAgreementPopupViewOnly getLicenseAgreementPopupViewOnly() {
      if (licenseAgreementPopup == null) {      
         licenseAgreementPopup = new LicenseAgreementPopupViewOnly(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpLicenseAgreement.TITLE_LICENSE_AGREEMENT));
      }
      return licenseAgreementPopup;
  }

   /**
    * After the base class refreshes its texts, the platform combo is repainted so its enum labels
    * show in the new language.
    */
   @Override
   public void updateI18n() {
      super.updateI18n();
      getCbbMuxSimul().repaint();
   }

}
