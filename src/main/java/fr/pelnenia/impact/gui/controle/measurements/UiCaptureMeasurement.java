/*
 * Lays out a measurement-selection form with four parts. First comes a selector choosing whether
 * measurements are organized by categories or by applications. Below it are a row for the category
 * or application combo, a row for the measurement, cursor or gate and unit combos, and a bordered
 * multi-line description area. Each control is created lazily by its public getter, and
 * initComponents places the getter results in the grid, so callers filling or listening to the
 * combos through the getters act on the components actually shown. Each combo gets a renderer that
 * turns its value into localized text.
 */
package fr.pelnenia.impact.gui.controle.measurements;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.measurements.CaptureMeasApplication;
import fr.pelnenia.impact.measurements.CaptureMeasCategory;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.CaptureMeasType;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiCaptureMeasurement extends APanel {

    /**
     * Resolved once when the class loads and shared by the combo renderers; the labels built in
     * initComponents fetch the bundle again each time.
     */
    private static final IResourceBundle RB = ResourceService.getDefault().getBundle();

    private JComboBox<CaptureMeasCategory> cbxCategories;
    private JComboBox<CaptureMeasApplication> cbxApplication;
    private JComboBox<CaptureMeasIdentite> cbxIdentite;
    private JComboBox<Integer> cbxGates;
    private JComboBox<CaptureMeasCurseur> cbxCursors;
    private JComboBox<EnumUnit> cbxUnit;
    private ImpactLabelMultiLine lblDesc;
    private OneChoiceSelector<CaptureMeasType> representationSelector;

    public UiCaptureMeasurement() {
        super.init();
    }

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {
        // Ten pixels of vertical gap; the form sits in the north region, so it keeps its preferred
        // height instead of stretching.
        setLayout(new BorderLayout(0, 10));

        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // Opacity is forced back on after the factory creates the panel non-opaque, so the panel
        // paints its own background.
        panel.setOpaque(true);
        add(panel, BorderLayout.NORTH);
        GridBagLayout gbl_panel = new GridBagLayout();
        // Columns 0 and 5 are 20-pixel margins, column 1 (80) holds the labels, column 2 (300) the
        // main combos, then 125 and 100 hold the cursor/gate and unit combos. With every weight at
        // zero, no column or row takes extra space, so the grid keeps these sizes and is centered
        // when the panel is wider.
        gbl_panel.columnWidths = new int[]{ 20, 80, 300, 125, 100, 20 };
        gbl_panel.rowHeights = new int[]{ 40, 40, 40, 40, 40, 40 };
        gbl_panel.columnWeights = new double[]{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
        gbl_panel.rowWeights = new double[]{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
        panel.setLayout(gbl_panel);

        // Espace pour organiser les mesures
        JLabel lblOrga = UiLabelFactory.createLabelParametreBold(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_ORGANIZED));
        GridBagConstraints gbc_lblOrga = new GridBagConstraints();
        // Labels are right-aligned against the control column next to them.
        gbc_lblOrga.anchor = GridBagConstraints.EAST;
        gbc_lblOrga.insets = new Insets(2, 5, 2, 5);
        gbc_lblOrga.gridx = 1;
        gbc_lblOrga.gridy = 0;
        panel.add(lblOrga, gbc_lblOrga);
        GridBagConstraints gbc_chxType = new GridBagConstraints();
        gbc_chxType.insets = new Insets(2, 5, 2, 5);
        gbc_chxType.gridx = 2;
        gbc_chxType.gridy = 0;
        panel.add(getRepresentationSelector(), gbc_chxType);

        // Espace pour choisir une catégorie ou une application
        JLabel lblSelection = UiLabelFactory.createLabelParametreBold(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_SELECTION));
        GridBagConstraints gbc_lblRafale = new GridBagConstraints();
        gbc_lblRafale.anchor = GridBagConstraints.EAST;
        gbc_lblRafale.insets = new Insets(2, 5, 2, 5);
        gbc_lblRafale.gridx = 1;
        gbc_lblRafale.gridy = 1;
        panel.add(lblSelection, gbc_lblRafale);
        GridBagConstraints gbc_cbxSalvoes = new GridBagConstraints();
        gbc_cbxSalvoes.anchor = GridBagConstraints.WEST;
        gbc_cbxSalvoes.insets = new Insets(2, 5, 2, 5);
        gbc_cbxSalvoes.fill = GridBagConstraints.BOTH;
        gbc_cbxSalvoes.gridx = 2;
        gbc_cbxSalvoes.gridy = 1;
        // Application and category combos are added with the same constraints, so both occupy
        // column 2 of row 1 and overlap; GridBagLayout copies the constraints on add, so reusing
        // the object places both in that cell.
        panel.add(getCbxApplication(), gbc_cbxSalvoes);
        panel.add(getCbxCategories(), gbc_cbxSalvoes);

        // Espace pour choisir une mesure
        JLabel lblMeas = UiLabelFactory.createLabelParametreBold(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_MEASUREMENTS));
        GridBagConstraints gbc_lblPorte = new GridBagConstraints();
        gbc_lblPorte.anchor = GridBagConstraints.EAST;
        gbc_lblPorte.insets = new Insets(2, 5, 2, 5);
        gbc_lblPorte.gridx = 1;
        gbc_lblPorte.gridy = 2;
        panel.add(lblMeas, gbc_lblPorte);
        GridBagConstraints gbc_cbxGate = new GridBagConstraints();
        gbc_cbxGate.anchor = GridBagConstraints.WEST;
        gbc_cbxGate.fill = GridBagConstraints.BOTH;
        gbc_cbxGate.insets = new Insets(2, 5, 2, 5);
        gbc_cbxGate.gridx = 2;
        gbc_cbxGate.gridy = 2;
        // The measurement combo takes the wide column of row 2, with the cursor/gate and unit
        // combos to its right.
        panel.add(getCbxIdentite(), gbc_cbxGate);
        GridBagConstraints gbc_chxCurrentShot = new GridBagConstraints();
        gbc_chxCurrentShot.anchor = GridBagConstraints.WEST;
        gbc_chxCurrentShot.fill = GridBagConstraints.BOTH;
        gbc_chxCurrentShot.insets = new Insets(2, 5, 2, 5);
        gbc_chxCurrentShot.gridx = 3;
        gbc_chxCurrentShot.gridy = 2;
        panel.add(getCbxCursor(), gbc_chxCurrentShot);
        // Cursor and gate combos likewise share column 3 of row 2.
        panel.add(getCbxGates(), gbc_chxCurrentShot);
        GridBagConstraints gbc_chxUnit = new GridBagConstraints();
        gbc_chxUnit.anchor = GridBagConstraints.WEST;
        gbc_chxUnit.fill = GridBagConstraints.BOTH;
        gbc_chxUnit.insets = new Insets(2, 5, 2, 5);
        gbc_chxUnit.gridx = 4;
        gbc_chxUnit.gridy = 2;
        panel.add(getCbxUnit(), gbc_chxUnit);

        // Description de la sélection
        JPanel panelArea = UiPanelFactoryUtils.createBasicPanel();
        panelArea.setBorder(BorderFactory.createLineBorder(Color.black));
        panelArea.setBackground(Color.lightGray);
        panelArea.setLayout(new FlowLayout(FlowLayout.LEFT));
        panelArea.add(getLblDesc());
        GridBagConstraints gbc_separator_1 = new GridBagConstraints();
        gbc_separator_1.fill = GridBagConstraints.BOTH;
        gbc_separator_1.insets = new Insets(2, 5, 2, 5);
        // Spans columns 1 to 4 below the selection rows and fills them: 80 + 300 + 125 + 100 = 605
        // pixels, minus 5-pixel insets on each side, leaves about 595 pixels for the bordered
        // area.
        gbc_separator_1.gridwidth = 4;
        gbc_separator_1.gridheight = 4;
        gbc_separator_1.gridx = 1;
        gbc_separator_1.gridy = 3;
        panel.add(panelArea, gbc_separator_1);
    }

    public OneChoiceSelector<CaptureMeasType> getRepresentationSelector() {
        // Created on first call only; later calls return the same instance, including the one
        // initComponents placed in the grid.
        if (representationSelector == null) {
            representationSelector = new OneChoiceSelector<>(true, true);
            // The two buttons are keyed by the Categories and Applications values of
            // CaptureMeasType.
            representationSelector.addButtonForKey(CaptureMeasType.Categories, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_MEAS_CAT));
            representationSelector.addButtonForKey(CaptureMeasType.Applications, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.Measurements.LBL_MEAS_APP));
        }
        return representationSelector;

    }

    public JComboBox<CaptureMeasCategory> getCbxCategories() {
        if (cbxCategories == null) {
            cbxCategories = UiFactory.createComboBox();
            cbxCategories.setRenderer(new ImpactComboBoxCellRenderer<CaptureMeasCategory>() {

                @Override
                protected ILocalizedString getTextForLabel(CaptureMeasCategory value) {
                    // The value's key is wrapped with the shared bundle in a LocalizedString
                    // rather than resolved here; the application and cursor renderers follow the
                    // same pattern.
                    return new LocalizedString(RB,value.getKey());
                }
            });
        }
        return  cbxCategories;
    }

    public JComboBox<CaptureMeasApplication> getCbxApplication() {
        if (cbxApplication == null) {
            cbxApplication = UiFactory.createComboBox();
            cbxApplication.setRenderer(new ImpactComboBoxCellRenderer<CaptureMeasApplication>() {

                @Override
                protected ILocalizedString getTextForLabel(CaptureMeasApplication value) {
                    return new LocalizedString(RB, value.getKey());
                }
            });
        }
        return  cbxApplication;
    }

    public JComboBox<CaptureMeasIdentite> getCbxIdentite() {
        if (cbxIdentite == null) {
            cbxIdentite = UiFactory.createComboBox();
            cbxIdentite.setRenderer(new ImpactComboBoxCellRenderer<CaptureMeasIdentite>() {

                @Override
                protected ILocalizedString getTextForLabel(CaptureMeasIdentite value) {
                    // Unlike the other renderers, this one looks up the text immediately by the
                    // bundle key name and freezes it in a constant string.
                    return new LocalizedStringConstant(RB.getString(value.getBundleKeyName()));
                }
            });
        }
        return  cbxIdentite;
    }

    public JComboBox<Integer> getCbxGates() {
        if (cbxGates == null) {
            cbxGates = UiFactory.createComboBox();
            cbxGates.setRenderer(new ImpactComboBoxCellRenderer<Integer>() {
                @Override
                protected ILocalizedString getTextForLabel(Integer value) {
                    // A gate number is shown by its gate name, taken as a plain string at render
                    // time.
                    return new LocalizedStringConstant(ImpactModelUtilities.getGateName(value).getValue());
                }
            });
        }
        return  cbxGates;
    }

    public JComboBox<CaptureMeasCurseur> getCbxCursor() {
        if (cbxCursors == null) {
            cbxCursors = UiFactory.createComboBox();
            cbxCursors.setRenderer(new ImpactComboBoxCellRenderer<CaptureMeasCurseur>() {
                @Override
                protected ILocalizedString getTextForLabel(CaptureMeasCurseur value) {
                    return new LocalizedString(RB, value.getKey());
                }
            });
        }
        return  cbxCursors;
    }

    public JComboBox<EnumUnit> getCbxUnit() {
        if (cbxUnit == null) {
            cbxUnit = UiFactory.createComboBox();
            // Unit names come from the unit-specific bundle rather than from RB.
            cbxUnit.setRenderer(new EnumListCellRenderer<EnumUnit>(UnitStringUtilities.resourceBundle));
        }
        return  cbxUnit;

    }

    public ImpactLabelMultiLine getLblDesc() {
        if (lblDesc == null) {
            lblDesc = new ImpactLabelMultiLine();
            // Text width is capped at 450 pixels, below the roughly 595 pixels the description
            // area spans.
            lblDesc.setMaxTextWidth(450);
            lblDesc.setForeground(Color.BLACK);
            lblDesc.setFont(new Font("Dialog", Font.PLAIN, 16));
        }
        return lblDesc;
    }

}
