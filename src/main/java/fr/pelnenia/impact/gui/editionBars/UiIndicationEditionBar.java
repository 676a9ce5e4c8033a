/*
 * Builds the indication toolbar, which offers two alternative control groups: one for creating
 * indications and one for assessing them. Nearly every widget, popup and panel has a getter that
 * builds it on first call and returns the same cached instance afterwards. The two panel getters
 * pull their widgets through those getters. initIHM places the mode selector and both panels in
 * the centre panel, and setMode then shows one panel and hides the other. The getters have no
 * synchronization, so they rely on being called from a single thread, as Swing widgets normally
 * are on the event dispatch thread.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.IndicationRemarkPopup;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor.CaptureEditorTag;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxColorizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxIconizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class UiIndicationEditionBar extends AEditionBar {

    /**
     * A single bundle, resolved once when the class loads, supplies the text for the labels and
     * the localized combo boxes.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    private ImpactComboSelector<EditionMode> cbbModeSelector;
    private ImpactMatrixPanel creationPanel;
    private ImpactMatrixPanel assessmentPanel;
    /**
     * Holds the last value passed to setMode and stays null until setMode is first called.
     */
    private EditionMode mode;
    public static final String PN_MODE = "mode";
    /**
     * Column width shared by the button columns of both matrix panels; the last creation column
     * adds 20 to it, giving 60.
     */
    private static final int BTN_WIDTH = 40;
    private JLabel lblIndicationCreatedBy;
    private JLabel lblIndicationAssessmentType;
    private JLabel lblIndicationAssessmentAcceptance;
    private ImpactComboBox<EnumIndicationCreationType>cbbIndicationCreationTypeMode;
    private ImpactComboBox<CaptureIndicationTypeUtil.CaptureIndicationType> cbbIndicationAssessmentType;
    private ImpactComboBox<CaptureIndicationTools.UIStateIndication> cbbIndicationAssessmentAcceptance;
    private ImpactLabel lblIndicationCreationDescFirstLine;
    private ImpactLabel lblIndicationCreationDescSecondLine;
    private ImpactLabel lblIndicationCreationDescThirdLine;
    private ImpactComboSelector<EnumIndicationAssessmentMultiFunc> cbbIndicationAssessmentMultiFunc;
    private IndicationRemarkPopup indicationRemarkPopup;
    private JShapedButton btnIndicationAssessmentUpArrow;
    private ImageChooserPopup imageChooserPopup;
    /**
     * Passed as the last argument of most addComponent calls and as the width constraint of the
     * delete button.
     */
    private final static int BUTTON_WIDTH_MARGIN = 15;

    /**
     * The list holds only the two sub-modes, creation first, which are the only values setMode
     * accepts. Each item's text is looked up with the EditionMode constant itself as the bundle
     * key, and every item is painted white whatever its value.
     */
    public ImpactComboSelector<EditionMode> getCbbModeSelector() {
        if (cbbModeSelector == null) {
            cbbModeSelector = new ImpactComboSelector<>();
            cbbModeSelector.setPreferredSize(new Dimension(120, 48));
            cbbModeSelector.setListModel(new FixedComboBoxModel<>(new EditionMode[]{EditionMode.Ind_Creation , EditionMode.Ind_Assessment}));
            cbbModeSelector.setLocalizator(new IComboBoxLocalizator<EditionMode>() {
                @Override
                public ILocalizedString getTextFor(EditionMode mode) {
                    return new LocalizedString(resourceBundle, mode);
                }
            });
            cbbModeSelector.setColorizator(new IComboBoxColorizator<EditionMode>() {
                @Override
                public Color getColorFor(EditionMode item) {
                    return Color.WHITE;
                }
            });
        }
        return cbbModeSelector;
    }
    /**
     * The field is assigned before the switch, so an unsupported value is still stored before the
     * exception is thrown. Because the panel getters build on demand, calling this before initIHM
     * creates both panels without yet placing them anywhere. For example, Ind_Assessment hides the
     * creation panel and shows the assessment panel.
     */
    public void setMode(EditionMode editionMode) {
        mode = editionMode;
        switch (editionMode){

            case Ind_Creation:{
                getCreationPanel().setVisible(true);
                getAssessmentPanel().setVisible(false);
            }
            break;

            case Ind_Assessment:{
                getCreationPanel().setVisible(false);
                getAssessmentPanel().setVisible(true);
            }
            break;

            default:
                // Any other mode throws, including EditionMode.Indication, which is the value
                // returned by getEditionMode.
                throw new UnsupportedOperationException();
        }
    }

    public EditionMode getMode() {
        return mode;
    }

    /**
     * Lists the ways an indication can be created. Each constant carries the bundle key for its
     * label, a mutable active flag that starts as true, and a license check.
     */
    public enum EnumIndicationCreationType implements IActivable, ILicenseInfo, IResourceBundleKey {

        Manual(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_MANUAL),
        Cursor(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_CURSOR),
        AutoSizing(LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_CREATION_TYPE_AUTOSIZING);

        private final IResourceBundleKey key;
        /**
         * Enum constants are singletons, so setActive on a constant changes the flag for every
         * user of that constant in the running application.
         */
        private boolean active = true;

        EnumIndicationCreationType(IResourceBundleKey key){
            this.key = key;
        }

        @Override
        public String getKey() {
            return this.key.getKey();
        }

        @Override
        public boolean isLicenseAvailable() {
            // Manual and Cursor are always licensed. AutoSizing, which is the only constant left
            // to the default branch, reads the validator value of the auto-sizing license feature,
            // casts it to Boolean and unboxes it, so that value must be a Boolean.
            switch (this){

                case Manual:
                case Cursor:
                    return true;

                default:{
                    return (Boolean) GekkoUtil.getApplication()
                            .getLicenseManager()
                            .getLicenseFeatureNode()
                            .getFeatureNode(LICFeature.LICF_Analyze_Indication_AutoSizing)
                            .getValidatorNode()
                            .getValue();
                }
            }
        }

        @Override
        public boolean isActive() {
            return this.active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Built once with the bold parameter label style and centred text. The two assessment label
     * getters below follow the same pattern with different bundle keys.
     */
    public JLabel getLblIndicationCreatedBy(){
        if(this.lblIndicationCreatedBy == null){
            this.lblIndicationCreatedBy = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    resourceBundle,LocalizedResources.General.EditionBar.Indication.LBL_CREATION_INDICATION_CREATED_BY));

            this.lblIndicationCreatedBy.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return this.lblIndicationCreatedBy;
    }

    /**
     * The EnumImpactComboBox is built from the enum class and the bundle, and its renderer is then
     * replaced with the default model renderer. The field is named with a Mode suffix that the
     * getter name does not have.
     */
    public ImpactComboBox<EnumIndicationCreationType> getCbbIndicationCreationType() {
        if(this.cbbIndicationCreationTypeMode == null){
            this.cbbIndicationCreationTypeMode = new EnumImpactComboBox<>(EnumIndicationCreationType.class,resourceBundle);
            DefaultComboBoxModelRenderer<EnumIndicationCreationType> renderer = new DefaultComboBoxModelRenderer<>();
            this.cbbIndicationCreationTypeMode.setRenderer(renderer);
        }
        return this.cbbIndicationCreationTypeMode;
    }

    public JLabel getLblIndicationAssessmentType() {
        if(this.lblIndicationAssessmentType == null){
            this.lblIndicationAssessmentType = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    resourceBundle,LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_TYPE));

            this.lblIndicationAssessmentType.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return this.lblIndicationAssessmentType;
    }

    public JLabel getLblIndicationAssessmentAcceptance() {
        if(this.lblIndicationAssessmentAcceptance == null){
            this.lblIndicationAssessmentAcceptance = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    resourceBundle,LocalizedResources.General.EditionBar.Indication.LBL_INDICATION_ASSESSMENT_ACCEPTANCE));

            this.lblIndicationAssessmentAcceptance.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return this.lblIndicationAssessmentAcceptance;
    }

    public ImpactComboBox<CaptureIndicationTypeUtil.CaptureIndicationType>  getCbbIndicationAssessmentType() {
        if(this.cbbIndicationAssessmentType == null){
            // Uses the tag renderer from the indication table editor, so the types in this combo
            // box are drawn the same way as the tags in that table.
            this.cbbIndicationAssessmentType = new EnumImpactComboBox<>(CaptureIndicationTypeUtil.CaptureIndicationType.class,resourceBundle);
            this.cbbIndicationAssessmentType.setRenderer(new CaptureEditorTag.TagRenderer());
        }
        return this.cbbIndicationAssessmentType;
    }

    public ImpactComboBox<CaptureIndicationTools.UIStateIndication> getCbbIndicationAssessmentAcceptance() {
        if(this.cbbIndicationAssessmentAcceptance == null){
            // Unlike the other two combo boxes, this one is left with whatever renderer
            // EnumImpactComboBox installs.
            this.cbbIndicationAssessmentAcceptance = new EnumImpactComboBox<>(CaptureIndicationTools.UIStateIndication.class,resourceBundle);
        }
        return this.cbbIndicationAssessmentAcceptance;
    }

    /**
     * Starts with empty text, which callers fill in through the returned label. Of the two
     * setForeground calls, the later GRAY one is the colour that remains. The second and third
     * description lines are built the same way.
     */
    public ImpactLabel getLblIndicationCreationDescFirstLine() {
        if (this.lblIndicationCreationDescFirstLine == null) {
            this.lblIndicationCreationDescFirstLine = new ImpactLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_IMPACT_TEXT);
            this.lblIndicationCreationDescFirstLine.setForeground(UiColorFactory.LABEL_TITLE_1);
            this.lblIndicationCreationDescFirstLine.setOpaque(false);
            this.lblIndicationCreationDescFirstLine.setHorizontalAlignment(SwingConstants.LEFT);
            this.lblIndicationCreationDescFirstLine.setForeground(Color.GRAY);
        }
        return this.lblIndicationCreationDescFirstLine;
    }

    public ImpactLabel getLblIndicationCreationDescSecondLine() {
        if (this.lblIndicationCreationDescSecondLine == null) {
            this.lblIndicationCreationDescSecondLine = new ImpactLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_IMPACT_TEXT);
            this.lblIndicationCreationDescSecondLine.setForeground(UiColorFactory.LABEL_TITLE_1);
            this.lblIndicationCreationDescSecondLine.setOpaque(false);
            this.lblIndicationCreationDescSecondLine.setHorizontalAlignment(SwingConstants.LEFT);
            this.lblIndicationCreationDescSecondLine.setForeground(Color.GRAY);
        }
        return this.lblIndicationCreationDescSecondLine;
    }

    public ImpactLabel getLblIndicationCreationDescThirdLine() {
        if (this.lblIndicationCreationDescThirdLine == null) {
            this.lblIndicationCreationDescThirdLine = new ImpactLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_IMPACT_TEXT);
            this.lblIndicationCreationDescThirdLine.setForeground(UiColorFactory.LABEL_TITLE_1);
            this.lblIndicationCreationDescThirdLine.setOpaque(false);
            this.lblIndicationCreationDescThirdLine.setHorizontalAlignment(SwingConstants.LEFT);
            this.lblIndicationCreationDescThirdLine.setForeground(Color.GRAY);
        }
        return this.lblIndicationCreationDescThirdLine;
    }

    /**
     * The column widths are 1, 40, 40, 10, 40 and 60. The create, settings and delete buttons sit
     * in columns 0, 2 and 4. The "created by" label and the type combo box share column 1, the
     * label at row 0 and the combo box from row 1. A separator fills the narrow column 3, and the
     * three description lines stack in column 5 at rows 0, 1 and 2.
     */
    public ImpactMatrixPanel getCreationPanel(){
        if(this.creationPanel == null){

            int[] cols = { 1, BTN_WIDTH, BTN_WIDTH, 10, BTN_WIDTH, BTN_WIDTH + 20 };
            this.creationPanel = new ImpactMatrixPanel(cols, rows);
            // Sets a right inset of 8 as the default for the components added after it.
            this.creationPanel.setDefaultInsets(new Insets(0, 0, 0, 8));
            this.creationPanel.addComponent(getBtnCreateIndication(), 0, 0, 1, 3, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(getLblIndicationCreatedBy(), 1, 0, 1, 1, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(getCbbIndicationCreationType(), 1, 1, 1, 2, 10);
            this.creationPanel.addComponent(getBtnIndicationCreationSettings(), 2, 0, 1, 3, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(createFieldSeperator(), 3, 1, 1, 2, 10, 1);
            this.creationPanel.addComponent(getBtnDelIndication(), 4, 0, 1, 3, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(getLblIndicationCreationDescFirstLine(), 5, 0, 1, 1, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(getLblIndicationCreationDescSecondLine(), 5, 1, 1, 1, BUTTON_WIDTH_MARGIN);
            this.creationPanel.addComponent(getLblIndicationCreationDescThirdLine(), 5, 2, 1, 1, BUTTON_WIDTH_MARGIN);
        }
        return this.creationPanel;
    }
    
    /**
     * This layout has the same shape as the creation one, but every button column is BTN_WIDTH
     * wide. Columns 1 and 4 hold nested panels rather than single widgets, so that a group of
     * controls fills a single cell.
     */
    public ImpactMatrixPanel getAssessmentPanel(){
        if(this.assessmentPanel == null){
            
            // sizes
            int[] cols = { 1, BTN_WIDTH, BTN_WIDTH, BTN_WIDTH, BTN_WIDTH, BTN_WIDTH};

            this.assessmentPanel = new ImpactMatrixPanel(cols,rows);
            
            this.assessmentPanel.setDefaultInsets(new Insets(0,0,0,6));
            this.assessmentPanel.addComponent(getBtnShowIndicationTable(),0,0,1,3,BUTTON_WIDTH_MARGIN);

            // Previous, selected and next sit side by side in columns 0 to 2 of one row, with zero
            // insets so that the left-half, centre and right-half shapes touch and read as one
            // control.
            ImpactMatrixPanel indicationSelectedPanel = new ImpactMatrixPanel(new int[]{0},new int[]{0});
            indicationSelectedPanel.setDefaultInsets(new Insets(0,0,0,0));
            indicationSelectedPanel.addComponent(getBtnPreviousIndication(),0,0);
            indicationSelectedPanel.addComponent(getBtnSelectedIndication(),1,0);
            indicationSelectedPanel.addComponent(getBtnNextIndication(),2,0);

            this.assessmentPanel.addComponent(indicationSelectedPanel,1,0,1,3,BUTTON_WIDTH_MARGIN);
            // The type and acceptance labels and combo boxes use the same label-over-combo
            // arrangement as the creation panel, in columns 2 and 3.
            this.assessmentPanel.addComponent(getLblIndicationAssessmentType(),2,0,1,1,BUTTON_WIDTH_MARGIN);
            this.assessmentPanel.addComponent(getCbbIndicationAssessmentType(),2,1,1,2,10);

            this.assessmentPanel.addComponent(getLblIndicationAssessmentAcceptance(),3,0,1,1,BUTTON_WIDTH_MARGIN);
            this.assessmentPanel.addComponent(getCbbIndicationAssessmentAcceptance(),3,1,1,2,10);

            // Two 40-wide columns that pair the action selector with the up-arrow button in a
            // single cell.
            ImpactMatrixPanel upArrowPanel = new ImpactMatrixPanel(new int[]{40,40},new int[]{0});
            upArrowPanel.setDefaultInsets(new Insets(0,0,0,0));
            upArrowPanel.addComponent(getCbbIndicationAssessmentMultiFunc(),0,0);
            upArrowPanel.addComponent(getBtnIndicationAssessmentUpArrow(),1,0);

            this.assessmentPanel.addComponent(upArrowPanel,4,0,1,3,BUTTON_WIDTH_MARGIN);
        }
        
        return this.assessmentPanel;
    }

    /**
     * The order of the constants sets the order in the action selector, because the list model is
     * built from values().
     */
    public enum EnumIndicationAssessmentMultiFunc {

        EDIT,
        DELETE,
        MERGE,
        IMAGE
    }

    /**
     * Configured for screenshots, with the delete button hidden. The link box is shown with the
     * unlinked-images text in white. The bundle is fetched again here through the same
     * ResourceService call that initialises the static field.
     */
    public ImageChooserPopup getImageChooserPopup() {
        if (this.imageChooserPopup == null) {
            imageChooserPopup = UiFactory.createIndicationAssessmentImageChooserPopup();
            imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.SCREENSHOTS);
            imageChooserPopup.getBtnDelete().setVisible(false);
            imageChooserPopup.getBoxLink().setVisible(true);
            imageChooserPopup.getBoxLink().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.PopUpIndications.LBL_UNLINKED_IMAGES));
            imageChooserPopup.getBoxLink().setForeground(Color.WHITE);
        }
        
        return this.imageChooserPopup;
    }

    public IndicationRemarkPopup getIndicationRemarkPopup() {
        if (this.indicationRemarkPopup == null) {
            this.indicationRemarkPopup = UiFactory.createIndicationRemarkPopup();
        }
        return this.indicationRemarkPopup;
    }

    public ImpactComboSelector<EnumIndicationAssessmentMultiFunc> getCbbIndicationAssessmentMultiFunc() {
        if (this.cbbIndicationAssessmentMultiFunc == null) {
            // Built by the view-tools selector factory with a fixed id string, then given all four
            // actions as its list.
            this.cbbIndicationAssessmentMultiFunc = UiButtonFactory.createViewToolsComboSeletor("Analysis_Indication_Assessment_Multi_Func");
            this.cbbIndicationAssessmentMultiFunc.setListModel(new FixedComboBoxModel<>(EnumIndicationAssessmentMultiFunc.values()));
            this.cbbIndicationAssessmentMultiFunc.setIconizator(new IComboBoxIconizator<EnumIndicationAssessmentMultiFunc>() {
                @Override
                public Icon getIconFor(EnumIndicationAssessmentMultiFunc item) {

                    // A null item, for example when nothing is selected, gets no icon instead of
                    // reaching the switch.
                    if(item == null){
                        return null;
                    }
                    
                    switch (item) {

                        case EDIT:
                            return ResourceService.getDefault().getIconFor("edit.png");

                        case DELETE:
                            return ResourceService.getDefault().getIconFor("trash.png");

                        case MERGE:
                            return ResourceService.getDefault().getIconFor("Merge.png");

                        case IMAGE:
                            return ResourceService.getDefault().getIconFor("camera.png");

                        // Only reached if a constant is added to the enum without a case here.
                        default:
                            throw new UnsupportedOperationException();
                    }
                }
            });
        }
        return this.cbbIndicationAssessmentMultiFunc;
    }

    public JShapedButton getBtnIndicationAssessmentUpArrow() {
        if (this.btnIndicationAssessmentUpArrow == null){
            // Uses the right-half shape from the view-tools bar, like the next-indication button,
            // so it closes off the right side of the pair with the action selector.
            this.btnIndicationAssessmentUpArrow = UiButtonFactory.createImpactButtonIcon(
                    null,
                    "ServiceArrowHalfButton.png",
                    null,
                    false,
                    true,
                    9,
                    false,
                    UiViewToolsEditionBar.ImpactViewToolsRightButtonShape.class,
                    null
            );
            // Leaves 4 pixels of space on the right.
            this.btnIndicationAssessmentUpArrow.setMargin(new Insets(0,0,0,4));
        }
        return this.btnIndicationAssessmentUpArrow;
    }
    
    /**
     * Calls the superclass set-up first, then lays out the centre panel.
     */
    @Override
    public void initIHM() {
        super.initIHM();

        int[] cols = { 0 };
        int[] rows = { 0 };
        // Zero column and row weights keep the left panel from stretching to take up extra space.
        double[] cWs = { 0.0 };
        double[] rWs = { 0.0 };
        ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows, cWs, rWs);
        // This padding applies to the mode selector box added next, which is placed in column 0
        // and spans three rows.
        leftPanel.setDefaultInsets(new Insets(12, 5, 8, 5));
        leftPanel.addComponent(createLeftBox(null, getCbbModeSelector()), 0, 0,1,3,10);
        // Zero insets are set after the selector is added and before the panels, so the panels are
        // placed without that padding.
        leftPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
        // creation and assessment panels share the same cell, only one is visible at a time
        leftPanel.addComponent(getCreationPanel(),2,0,17);
        leftPanel.addComponent(getAssessmentPanel(),2,1,17);
        // The left panel goes in the WEST slot of a BorderLayout, which holds it at its preferred
        // width.
        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(leftPanel, BorderLayout.WEST);
    }

    /**
     * The remaining buttons, the indication list and the settings popup follow the same lazy
     * pattern as the fields above.
     */
    private JShapedButton btnCreateIndication;
    private JShapedButton btnSelectedIndication;
    private JShapedButton btnIndicationTable;
    private JShapedButton btnPreviousIndication;
    private JShapedButton btnNextIndication;
    private UiListeIndications uiListIndications;
    private JShapedButton btnIndicationCreationSettings;
    private JShapedButton btnDelIndication;
    private UiSettingsPopup uiSettingsPopup;

    public JShapedButton getBtnIndicationCreationSettings() {
        if (this.btnIndicationCreationSettings == null) {
            // Built with the factory's default width constraint, whereas the table and create
            // buttons pass 15 explicitly.
            this.btnIndicationCreationSettings = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
        }
        return this.btnIndicationCreationSettings;
    }

    public JShapedButton getBtnShowIndicationTable() {
        if (this.btnIndicationTable == null) {
            this.btnIndicationTable = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint(("indicationList.png"), 15);
        }
        return this.btnIndicationTable;
    }

    public JShapedButton getBtnCreateIndication(){
        if(this.btnCreateIndication == null){
            this.btnCreateIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint(("RoiCreateIcon.png"),15);
        }
        return this.btnCreateIndication;
    }

    public JShapedButton getBtnSelectedIndication() {
        if(this.btnSelectedIndication == null){
            // Until a caller sets real text, the button shows a "- - -" placeholder. getDrawing
            // returns a new centre shape on every call, so the drawing always refers to this
            // button.
            this.btnSelectedIndication = new JShapedButton("- - -"){

                @Override
                public DrawCache2Borders getDrawing() {
                    return new UiViewToolsEditionBar.ImpactViewToolsCentreButtonShape(this);
                }
            };

            // If the Eurostile font is not installed, Java uses its default font instead, at the
            // same style and size.
            this.btnSelectedIndication.setFont(new Font("Eurostile",Font.BOLD,20));
            this.btnSelectedIndication.setHorizontalAlignment(SwingConstants.CENTER);
            this.btnSelectedIndication.setForeground(Color.WHITE);
            // The preferred size is 40 wide, matching BTN_WIDTH, and 53 high.
            this.btnSelectedIndication.setPreferredSize(new Dimension(40,53));

            // A compound border with a plain line outside and a lowered etched edge inside, using
            // darker and brighter variants of the second border colour.
            Border border = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER1_BUTTON_IMPACT), BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,UiColorFactory.BORDER2_BUTTON_IMPACT.darker(),UiColorFactory.BORDER2_BUTTON_IMPACT.brighter()));
            this.btnSelectedIndication.setBorder(border);
        }
        return this.btnSelectedIndication;
    }

    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[] { getUiListIndications() };
    }

    public UiListeIndications getUiListIndications(){
        if(this.uiListIndications == null){
            this.uiListIndications = UiFactory.createUiListeIndications();
        }
        return this.uiListIndications;
    }

    public JShapedButton getBtnDelIndication(){
        if(this.btnDelIndication == null){
            this.btnDelIndication = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png", BUTTON_WIDTH_MARGIN);
        }
        return this.btnDelIndication;
    }

    public JShapedButton getBtnNextIndication() {
        if(this.btnNextIndication== null){
            // A right-half shape, so it closes off the right side of the previous, selected and
            // next group.
            this.btnNextIndication = UiButtonFactory.createImpactButtonIcon(null, "nextHalfButton.png", null, false, true, 7, false, UiViewToolsEditionBar.ImpactViewToolsRightButtonShape.class,null);

        }
        return this.btnNextIndication;
    }

    public JShapedButton getBtnPreviousIndication() {
        if(this.btnPreviousIndication == null){
            // A left-half shape, mirroring the next button so the group reads as one control.
            this.btnPreviousIndication = UiButtonFactory.createImpactButtonIcon(null, "previousHalfButton.png", null, false, true, 7, false, UiViewToolsEditionBar.ImpactViewToolsLeftButtonShape.class,null);
        }
        return this.btnPreviousIndication;
    }

    @Override
    public final EditionMode getEditionMode(){
        return EditionMode.Indication;
    }

    /**
     * Unlike the other popups, this one is created directly rather than through UiFactory.
     */
    public UiSettingsPopup getSettingsPopup() {
        if(this.uiSettingsPopup == null){
            this.uiSettingsPopup = new UiSettingsPopup();
        }
        return this.uiSettingsPopup;
    }
}
