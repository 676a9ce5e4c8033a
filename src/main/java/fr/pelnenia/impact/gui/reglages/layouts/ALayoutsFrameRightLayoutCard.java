/*
 * Builds the right-hand editing card for a display layout: a delete button on top and, under it, a
 * ten-row grid holding a column header followed by nine LayoutViewConfiguration rows, each with
 * salvo, gate and view-type combo boxes. initIHM must run before the card is shown; it pulls every
 * child through lazy getters, so the instances it lays out are the same ones the public accessors
 * return before or after that call. setEnumLayoutConfigurableType then shows only as many rows as
 * ImpactModelUtilities.countOfScan reports for the chosen type. The getScanN accessors expose each
 * row's combo boxes by one-based scan number, and the delete confirmation popup is created on
 * demand and given a per-layout message.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutViewConfiguration;
import fr.pelnenia.impact.gui.reglages.layouts.component.UiLayoutFactory;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.presenter.reglages.layouts.SalvoComboBoxModel;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public abstract class ALayoutsFrameRightLayoutCard extends APanelEx {

    /**
     * Fetched once per instance and used for the header titles and for the deletion message.
     */
    private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Stays null until setEnumLayoutConfigurableType is called; nothing in this class reads it
     * except its getter.
     */
    private EnumLayoutConfigurableType enumLayoutConfigurableType;

    private JPanel pnlViewConfig;
    /**
     * Row n of the grid is kept in field n (zero-based), while the public getScanN accessors count
     * from one; every row is built lazily by its own getter.
     */
    private LayoutViewConfiguration layoutViewConfiguration0;
    private LayoutViewConfiguration layoutViewConfiguration1;
    private LayoutViewConfiguration layoutViewConfiguration2;
    private LayoutViewConfiguration layoutViewConfiguration3;
    private LayoutViewConfiguration layoutViewConfiguration4;
    private LayoutViewConfiguration layoutViewConfiguration5;
    private LayoutViewConfiguration layoutViewConfiguration6;
    private LayoutViewConfiguration layoutViewConfiguration7;
    private LayoutViewConfiguration layoutViewConfiguration8;

    private ImpactPopupCancelValid deleteLayoutPopup;
    private JShapedButton btnDeleteLayout;

    private JPanel headerPanel;

    private void initComponents() {
        // A one-pixel black line on the left edge only, separating this card from its neighbour,
        // then 5 px vertical and 10 px horizontal padding inside it.
        setBorder(new CompoundBorder(new MatteBorder(0, 1, 0, 0, new Color(0, 0, 0)), new EmptyBorder(5, 10, 5, 10)));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // One column with a minimum width of 473 that takes all spare horizontal space; row 0
        // sizes to the delete button, row 1 has a minimum height of 500, and neither row takes
        // extra vertical space.
        gridBagLayout.columnWidths = new int[]{473, 0};
        gridBagLayout.rowHeights = new int[]{0, 500, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        GridBagConstraints gbc_pnlLayoutPreview = new GridBagConstraints();
        gbc_pnlLayoutPreview.insets = new Insets(0, 0, 0, 0);
        gbc_pnlLayoutPreview.fill = GridBagConstraints.BOTH;
        gbc_pnlLayoutPreview.gridx = 0;
        gbc_pnlLayoutPreview.gridy = 0;
        // fill ends as NONE, so the button keeps its own size and the EAST anchor pushes it to the
        // right edge of row 0.
        gbc_pnlLayoutPreview.fill = GridBagConstraints.NONE;
        gbc_pnlLayoutPreview.anchor = GridBagConstraints.EAST;
        add(getBtnDeleteLayout(), gbc_pnlLayoutPreview);

        // Ten equal rows in one column (columns are derived from the ten children), with a 1 px
        // gap: the header plus nine configuration rows. GridLayout keeps a cell for each child
        // even when it is hidden, so hiding rows leaves blank cells rather than stretching the
        // others.
        getPnlViewConfig().setLayout(new GridLayout(10, 0, 0, 1));

        GridBagConstraints gbc_pnlViewConfig = new GridBagConstraints();
        gbc_pnlViewConfig.anchor = GridBagConstraints.NORTH;
        gbc_pnlViewConfig.insets = new Insets(0, 0, 0, 0);
        gbc_pnlViewConfig.fill = GridBagConstraints.BOTH;
        gbc_pnlViewConfig.gridx = 0;
        gbc_pnlViewConfig.gridy = 1;

        // Adding order fixes the grid position: header first, then rows 0 to 8, and row n gets
        // BACKGROUND_(n+1), so row 3 sits in the fifth cell with BACKGROUND_4.
        getPnlViewConfig().setBorder(new EmptyBorder(0, 10, 0, 10));
        getPnlViewConfig().add(getHeaderPanel());
        getPnlViewConfig().add(getLayoutViewConfiguration0());
        getLayoutViewConfiguration0().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_1);
        getPnlViewConfig().add(getLayoutViewConfiguration1());
        getLayoutViewConfiguration1().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_2);
        getPnlViewConfig().add(getLayoutViewConfiguration2());
        getLayoutViewConfiguration2().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_3);
        getPnlViewConfig().add(getLayoutViewConfiguration3());
        getLayoutViewConfiguration3().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_4);
        getPnlViewConfig().add(getLayoutViewConfiguration4());
        getLayoutViewConfiguration4().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_5);
        getPnlViewConfig().add(getLayoutViewConfiguration5());
        getLayoutViewConfiguration5().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_6);
        getPnlViewConfig().add(getLayoutViewConfiguration6());
        getLayoutViewConfiguration6().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_7);
        getPnlViewConfig().add(getLayoutViewConfiguration7());
        getLayoutViewConfiguration7().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_8);
        getPnlViewConfig().add(getLayoutViewConfiguration8());
        getLayoutViewConfiguration8().setCboBgColor(UiColorFactory.Specific.Layout.View.BACKGROUND_9);

        // Placed in row 1, which holds the nine rows; hiding this panel also hides the header,
        // since it is a child of the same panel.
        add(getPnlViewConfig(), gbc_pnlViewConfig);

    }

    @Override
    public void initIHM() {
        // Every child comes from a lazy getter, so this only wires up instances that callers may
        // already hold.
        initComponents();
    }

    private JPanel getPnlViewConfig() {
        if (this.pnlViewConfig == null) {
            // Shared by initComponents and the edition-visibility methods, which all see this one
            // instance.
            this.pnlViewConfig = UiPanelFactoryUtils.createNonOpaquePanel();
        }

        return this.pnlViewConfig;
    }

    /**
     * Maps idx 0 to 8 onto the nine row fields, creating the row if needed; any other value,
     * negative or 9 and above, throws a RuntimeException. All private combo-box helpers below go
     * through here, so they share that range.
     */
    public LayoutViewConfiguration getLayoutViewConfiguration(int idx) {
        switch (idx) {
            case 0:
                return getLayoutViewConfiguration0();
            case 1:
                return getLayoutViewConfiguration1();
            case 2:
                return getLayoutViewConfiguration2();
            case 3:
                return getLayoutViewConfiguration3();
            case 4:
                return getLayoutViewConfiguration4();
            case 5:
                return getLayoutViewConfiguration5();
            case 6:
                return getLayoutViewConfiguration6();
            case 7:
                return getLayoutViewConfiguration7();
            case 8:
                return getLayoutViewConfiguration8();
            default:
                throw new RuntimeException("Invalid layout view configuration index");
        }
    }

    /**
     * This method initializes headerPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getHeaderPanel() {
        if (headerPanel == null) {
            JLabel groupLabel;
            JLabel viewLabel;
            JLabel gateLabel;

            headerPanel = new JPanel();
            GridBagLayout gblHeader = new GridBagLayout();
            gblHeader.columnWidths = new int[]{20, 20, 20,0};
            gblHeader.rowHeights = new int[]{0, 0};
            // Spare width is split by weight 1.0, 0.8 and 0.5: with 230 px extra, the group, view
            // and gate titles get 100, 80 and 50 px more. Each column has a minimum of 20 px.
            gblHeader.columnWeights = new double[]{1.0, 0.8, 0.5, Double.MIN_VALUE};
            gblHeader.rowWeights = new double[]{1.0, Double.MIN_VALUE};

            headerPanel.setLayout(gblHeader);

            GridBagConstraints gbc_groupLabel = new GridBagConstraints();
            gbc_groupLabel.fill = GridBagConstraints.BOTH;
            // The 5 px right inset on the first two titles separates them; the gate title in the
            // last column has none.
            gbc_groupLabel.insets = new Insets(0, 0, 0, 5);
            gbc_groupLabel.gridx = 0;
            gbc_groupLabel.gridy = 0;

            groupLabel = UiLabelFactory.createLabelTitre2Formulaire(
                    new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Display.Interior.LBL_GROUP_TITLE));
            // This sets where the text sits relative to the label's icon, not how the text is
            // aligned within its cell.
            groupLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            headerPanel.add(groupLabel, gbc_groupLabel);

            GridBagConstraints gbc_viewLabel = new GridBagConstraints();
            gbc_viewLabel.fill = GridBagConstraints.BOTH;
            gbc_viewLabel.insets = new Insets(0, 0, 0, 5);
            gbc_viewLabel.gridx = 1;
            gbc_viewLabel.gridy = 0;

            viewLabel = UiLabelFactory.createLabelTitre2Formulaire(
                    new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Display.Interior.LBL_VIEW_TITLE));
            viewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            headerPanel.add(viewLabel, gbc_viewLabel);

            GridBagConstraints gbc_gateLabel = new GridBagConstraints();
            gbc_gateLabel.fill = GridBagConstraints.BOTH;
            gbc_gateLabel.gridx = 2;
            gbc_gateLabel.gridy = 0;

            gateLabel = UiLabelFactory.createLabelTitre2Formulaire(
                    new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Display.Interior.LBL_GATE_TITLE));
            gateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            headerPanel.add(gateLabel, gbc_gateLabel);

            // The header is a plain JPanel, unlike pnlViewConfig, which comes from the non-opaque
            // factory, so its background is set explicitly to the theme's transparent colour.
            headerPanel.setBackground(UiColorFactory.TRANSPARENT);

        }

        return headerPanel;
    }

    /**
     * The nine row getters all follow this pattern: the first call builds the row through
     * UiLayoutFactory, and later calls return the same instance, so the grid and
     * getLayoutViewConfiguration(idx) always refer to one object per index.
     */
    private LayoutViewConfiguration getLayoutViewConfiguration0() {
        if (this.layoutViewConfiguration0 == null) {
            this.layoutViewConfiguration0 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration0;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration1() {
        if (this.layoutViewConfiguration1 == null) {
            this.layoutViewConfiguration1 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration1;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration2() {
        if (this.layoutViewConfiguration2 == null) {
            this.layoutViewConfiguration2 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration2;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration3() {
        if (this.layoutViewConfiguration3 == null) {
            this.layoutViewConfiguration3 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration3;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration4() {
        if (this.layoutViewConfiguration4 == null) {
            this.layoutViewConfiguration4 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration4;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration5() {
        if (this.layoutViewConfiguration5 == null) {
            this.layoutViewConfiguration5 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration5;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration6() {
        if (this.layoutViewConfiguration6 == null) {
            this.layoutViewConfiguration6 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration6;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration7() {
        if (this.layoutViewConfiguration7 == null) {
            this.layoutViewConfiguration7 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration7;
    }

    private LayoutViewConfiguration getLayoutViewConfiguration8() {
        if (this.layoutViewConfiguration8 == null) {
            this.layoutViewConfiguration8 = UiLayoutFactory.createLayoutViewConfiguration();
        }

        return this.layoutViewConfiguration8;
    }

    public EnumLayoutConfigurableType getEnumLayoutConfigurableType() {
        return enumLayoutConfigurableType;
    }

    public void setEnumLayoutConfigurableType(EnumLayoutConfigurableType enumLayoutConfigurableType) {
        this.enumLayoutConfigurableType = enumLayoutConfigurableType;
        // Row 0 is never touched here and stays visible; row k is shown only when viewCount > k. A
        // count of 3 shows rows 0 to 2 and hides 3 to 8; a count of 0 still leaves row 0 shown; a
        // count above 9 shows all nine.
        int viewCount = ImpactModelUtilities.countOfScan(enumLayoutConfigurableType);
        getLayoutViewConfiguration1().setVisible(viewCount > 1);
        getLayoutViewConfiguration2().setVisible(viewCount > 2);
        getLayoutViewConfiguration3().setVisible(viewCount > 3);
        getLayoutViewConfiguration4().setVisible(viewCount > 4);
        getLayoutViewConfiguration5().setVisible(viewCount > 5);
        getLayoutViewConfiguration6().setVisible(viewCount > 6);
        getLayoutViewConfiguration7().setVisible(viewCount > 7);
        getLayoutViewConfiguration8().setVisible(viewCount > 8);
        // Repaints so the rows switched on or off above are redrawn straight away.
        repaint();
    }

    public ImpactPopupCancelValid getDeleteLayoutPopup() {
        if (this.deleteLayoutPopup == null) {
            // Created on first use with the deletion title only; its message is set separately by
            // setDeleteLayoutPopupMessage.
            this.deleteLayoutPopup = UiFactory.createImpactPopupCancelValid(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Display.Interior.LBL_LAYOUT_DELETION));
        }

        return this.deleteLayoutPopup;
    }

    /** Asks to delete the layout being edited (the popup above). */
    public JShapedButton getBtnDeleteLayout() {
        if (this.btnDeleteLayout == null) {
            // This class only builds the button and attaches no action to it.
            this.btnDeleteLayout = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
        }
        return this.btnDeleteLayout;
    }

    public void setDeleteLayoutPopupMessage(String layoutName) {
        // Formats MSG_LAYOUT_DELETION with the layout name as its only argument; it creates the
        // popup if needed, so it may be called before the popup is first fetched.
        getDeleteLayoutPopup().setMessage(new LocalizedStringFormattedConstantArg(resourceBundle, LocalizedResources.Specific.Configuration.Display.Interior.MSG_LAYOUT_DELETION, new Object[]{layoutName}));
    }

    /**
     * Shows or hides the header and all nine rows together, since they all live in pnlViewConfig,
     * and the delete button with them.
     */
    public boolean isLayoutEditionVisible() {
        // Reports only pnlViewConfig's visibility; the button's state is not checked, and the two
        // stay in step only while setLayoutEditionVisible is the one changing them.
        return getPnlViewConfig().isVisible();
    }

    /**
     * Hides or shows the header and rows panel together with the delete button, leaving row 0 of
     * the card empty when hidden.
     */
    public void setLayoutEditionVisible(boolean visible) {
        getPnlViewConfig().setVisible(visible);
        getBtnDeleteLayout().setVisible(visible);
    }

    private ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getLayoutViewConfigurationCboSalvo(int idx) {
        return getLayoutViewConfiguration(idx).getCboSalvo();
    }

    private ImpactComboBox<Object> getLayoutViewConfigurationCboGate(int idx) {
        return getLayoutViewConfiguration(idx).getCboGate();
    }

    private ImpactComboBox<Object> getLayoutViewConfigurationCboViewType(int idx) {
        return getLayoutViewConfiguration(idx).getCboViewType();
    }

    /**
     * getScanN maps to row index N minus 1, so scan 1 is row 0 and scan 9 is row 8; the gate and
     * view-type accessors below use the same mapping.
     */
    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan1CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(0);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan2CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(1);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan3CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(2);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan4CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(3);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan5CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(4);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan6CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(5);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan7CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(6);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan8CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(7);
    }

    public ImpactComboBox<SalvoComboBoxModel.RafaleCellItem> getScan9CboSalvo() {
        return getLayoutViewConfigurationCboSalvo(8);
    }

    public ImpactComboBox<Object> getScan1CboGate() {
        return getLayoutViewConfigurationCboGate(0);
    }

    public ImpactComboBox<Object> getScan2CboGate() {
        return getLayoutViewConfigurationCboGate(1);
    }

    public ImpactComboBox<Object> getScan3CboGate() {
        return getLayoutViewConfigurationCboGate(2);
    }

    public ImpactComboBox<Object> getScan4CboGate() {
        return getLayoutViewConfigurationCboGate(3);
    }

    public ImpactComboBox<Object> getScan5CboGate() {
        return getLayoutViewConfigurationCboGate(4);
    }

    public ImpactComboBox<Object> getScan6CboGate() {
        return getLayoutViewConfigurationCboGate(5);
    }

    public ImpactComboBox<Object> getScan7CboGate() {
        return getLayoutViewConfigurationCboGate(6);
    }

    public ImpactComboBox<Object> getScan8CboGate() {
        return getLayoutViewConfigurationCboGate(7);
    }

    public ImpactComboBox<Object> getScan9CboGate() {
        return getLayoutViewConfigurationCboGate(8);
    }

    public ImpactComboBox<Object> getScan1CboViewType() {
        return getLayoutViewConfigurationCboViewType(0);
    }

    public ImpactComboBox<Object> getScan2CboViewType() {
        return getLayoutViewConfigurationCboViewType(1);
    }

    public ImpactComboBox<Object> getScan3CboViewType() {
        return getLayoutViewConfigurationCboViewType(2);
    }

    public ImpactComboBox<Object> getScan4CboViewType() {
        return getLayoutViewConfigurationCboViewType(3);
    }

    public ImpactComboBox<Object> getScan5CboViewType() {
        return getLayoutViewConfigurationCboViewType(4);
    }

    public ImpactComboBox<Object> getScan6CboViewType() {
        return getLayoutViewConfigurationCboViewType(5);
    }

    public ImpactComboBox<Object> getScan7CboViewType() {
        return getLayoutViewConfigurationCboViewType(6);
    }

    public ImpactComboBox<Object> getScan8CboViewType() {
        return getLayoutViewConfigurationCboViewType(7);
    }

    /**
     * Reaches row 8, which is visible only when countOfScan returned more than 8 for the current
     * type.
     */
    public ImpactComboBox<Object> getScan9CboViewType() {
        return getLayoutViewConfigurationCboViewType(8);
    }
}
