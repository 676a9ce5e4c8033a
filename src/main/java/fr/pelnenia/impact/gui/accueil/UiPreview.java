/*
 * Builds the home screen's preview pane: a header with a title label and a two-button selector,
 * above a card panel with a preview card (image, separator line, text pane and a column of action
 * buttons) and a report card. Each component is built by a getter on its first call and then kept
 * in a field. The constructor calls the header and card-panel getters, which builds every
 * component except the image chooser popup. setSelectedPreviewTab moves the card panel and the
 * selector buttons together, using the same enum key for both. The protected getters give
 * subclasses and same-package code access to these components.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.imaging.ImpactIcon;
import fr.pelnenia.impact.gui.tools.ApplicationImageChooserPopup;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MaxLineLabel;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * JPanel holding the preview pane.
 */
public class UiPreview
        extends JPanel {

    private JPanel headerPanel;

    private MaxLineLabel titleLabel;
    private JPanel buttonPanel;
    /**
     * Selector keyed by the same tab enum as the card panel, so one key can select both a button
     * and a card.
     */
    private OneChoiceSelector<UiHome.EnumPreviewTab> previewChoiceSelector;

    private JPanel previewCard;
    private ImpactImageSettablePanel impactImageSettablePanel;
    private JEditorPane previewEditorPane;
    private JShapedButton repairApplicationButton;
    private JShapedButton cleanUpInspectionButton;
    private JShapedButton resetAnalysisButton;
    private ImageChooserPopup imageChooserPopup;
    private JPanel reportCard;
    private UiHomePreviewReport uiHomePreviewReport;

    /**
     * Holds one card per tab key, and getSelectedPreviewTab reads the current tab back from it.
     */
    private CardPanel<UiHome.EnumPreviewTab> cardPanel;

    /**
     * Calling the two root getters here builds the whole lazy chain, so the pane is complete as
     * soon as the constructor returns.
     */
    public UiPreview() {
        super();
        setOpaque(false);
        setLayout(new BorderLayout());
        add(getHeaderPanel(), BorderLayout.NORTH);
        add(getCardPanel(), BorderLayout.CENTER);
    }

    /**
     * Built and cached on first call; the font is looked up once here from the font factory that
     * is current at that moment.
     */
    protected MaxLineLabel getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new MaxLineLabel(2);
			titleLabel.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_BOLD));
        }
        return titleLabel;
    }

    protected JEditorPane getPreviewEditorPane() {
        if (previewEditorPane == null) {
			previewEditorPane = UiPanelFactoryUtils.createEditorPane();
        }
        return previewEditorPane;
    }

    /**
     * Lazy like the other getters; the button gets a LocalizedString made from the default bundle
     * and key, not an already resolved string.
     */
    protected JShapedButton getRepairApplicationButton() {
        if (repairApplicationButton == null) {
            repairApplicationButton = UiButtonFactory.createImpactButton(
                new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION));
        }
        return repairApplicationButton;
    }

    protected JShapedButton getCleanUpInspectionButton() {
        if (cleanUpInspectionButton == null) {
            cleanUpInspectionButton = UiButtonFactory.createImpactButton(
                new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.Preview.LBL_CLEANUP_INSPECTION));
        }
        return cleanUpInspectionButton;
    }

    /**
     * Unlike the other two action buttons, this one is built from an icon resource name rather
     * than a localized label.
     */
    protected JShapedButton getResetAnalysisButton() {
        if (resetAnalysisButton == null) {
            final String raz = "RAZ.png";
            resetAnalysisButton = UiButtonFactory.createImpactButton(raz);
        }
        return resetAnalysisButton;
    }

    /**
     * Border removed and opacity turned off so the image is drawn straight over the parent's
     * background.
     */
    protected ImpactImageSettablePanel getImpactImageSettablePanel() {
        if (impactImageSettablePanel == null) {
            impactImageSettablePanel = UiPanelFactoryUtils.createSettableImagePanel();
            impactImageSettablePanel.setBorder(null);
            impactImageSettablePanel.setOpaque(false);
        }
        return impactImageSettablePanel;
    }

    /**
     * No constructor path calls this getter, so the popup is created only on first request; its
     * mode is set once at creation.
     */
    protected ImageChooserPopup getImageChooserPopup() {
        if (imageChooserPopup == null) {
            imageChooserPopup = UiFactory.createUi(ApplicationImageChooserPopup.class);
            imageChooserPopup.setMode(ImageChooserPopup.ImageChooserMode.APPLICATION_IMAGES);
        }
        return imageChooserPopup;
    }

    /**
     * Looks the button up by key on every call; this works only because getPreviewChoiceSelector
     * registers both keys.
     */
    protected AbstractButton getPreviewButton() {
        return getPreviewChoiceSelector().getGroup().getButtonForKey(UiHome.EnumPreviewTab.PREVIEW);
    }

    protected AbstractButton getReportButton() {
        return getPreviewChoiceSelector().getGroup().getButtonForKey(UiHome.EnumPreviewTab.REPORT);
    }

    protected UiHomePreviewReport getUiHomePreviewReport() {
        if (uiHomePreviewReport == null) {
            uiHomePreviewReport = UiFactory.createUi(UiHomePreviewReport.class);
        }
        return uiHomePreviewReport;
    }

    /**
     * Reads the current tab from the card panel rather than from the selector, casting the card
     * panel's selected item back to the enum.
     */
    protected UiHome.EnumPreviewTab getSelectedPreviewTab() {
        return (UiHome.EnumPreviewTab) getCardPanel().getSelectedItem();
    }

    /**
     * Switches the card first, then marks the matching selector button as selected so the two
     * agree. A null key changes only the card panel. Any enum value other than PREVIEW or REPORT
     * throws.
     */
    protected void setSelectedPreviewTab(
        final UiHome.EnumPreviewTab key) {
        getCardPanel().setSelectedItem(key);
        if (key != null) {
            switch (key) {
                case PREVIEW:
                    getPreviewButton().setSelected(true);
                    break;
                case REPORT:
                    getReportButton().setSelected(true);
                    break;
                default:
                    throw new RuntimeException("Unhandled EnumPreviewTab value: <" + key + ">");
            }
        }
    }

    ///////////////////
    // HEADER PANEL  //
    ///////////////////

    protected JPanel getHeaderPanel() {
        // The title takes the center and absorbs extra width, the buttons sit at the east, with a
        // horizontal gap of 5 and a 10-pixel empty margin on every side.
        if (headerPanel == null) {
            headerPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            headerPanel.setLayout(new BorderLayout(5, 0));
            headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            headerPanel.add(getTitleLabel(), BorderLayout.CENTER);
            headerPanel.add(getButtonPanel(), BorderLayout.EAST);
        }
        return headerPanel;
    }

    /**
     * Placing the selector NORTH keeps it at its preferred height at the top of the east column
     * instead of stretching it to the header's height.
     */
    protected JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = UiPanelFactoryUtils.createNonOpaquePanel();

            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.add(getPreviewChoiceSelector(), BorderLayout.NORTH);
        }
        return buttonPanel;
    }

    /**
     * Passes the icon's image through a GrayFilter with no brightening and a gray percentage of 0,
     * and builds a new image with the default toolkit. The source icon is not modified.
     */
    private static Icon createGrayIcon(
            final ImpactIcon impactIcon
    ) {
        final FilteredImageSource filteredImageSource =
                new FilteredImageSource(
                impactIcon.getImg().getSource(),
                new GrayFilter(false, 0));
        final Image grayImage = Toolkit.getDefaultToolkit().createImage(filteredImageSource);
        return new ImageIcon(grayImage);
    }

    /**
     * The preview button gets a gray copy plus the original icon only when the loaded icon is an
     * ImpactIcon, because createGrayIcon needs its underlying image. Otherwise, and for the report
     * button, a single icon is registered. PREVIEW starts out selected.
     */
    protected OneChoiceSelector<UiHome.EnumPreviewTab> getPreviewChoiceSelector() {
        if (previewChoiceSelector == null) {
            previewChoiceSelector = new OneChoiceSelector<UiHome.EnumPreviewTab>(true, true);
            final Icon previewIcon = ResourceService.getDefault().getIconFor("panorama.png");
            if (previewIcon instanceof ImpactIcon) {
                previewChoiceSelector.addButtonForKey(
                    UiHome.EnumPreviewTab.PREVIEW,
                    createGrayIcon((ImpactIcon)previewIcon),
                    previewIcon);
            } else {
                previewChoiceSelector.addButtonForKey(
                    UiHome.EnumPreviewTab.PREVIEW,
                    previewIcon);
            }
            final Icon reportIcon = ResourceService.getDefault().getIconFor("preview.png");
            previewChoiceSelector.addButtonForKey(UiHome.EnumPreviewTab.REPORT, reportIcon);
            previewChoiceSelector.setSelectedItem(UiHome.EnumPreviewTab.PREVIEW);
        }
        return previewChoiceSelector;
    }

    /**
     * The card holds the report view's busy component, not the report object itself.
     */
    private JPanel getReportCard() {
        if (reportCard == null) {
            reportCard = UiPanelFactoryUtils.createNonOpaquePanel();
            reportCard.setLayout(new BorderLayout());
            reportCard.add(getUiHomePreviewReport().getBusyComponent(), BorderLayout.CENTER);
        }
        return reportCard;
    }

    /**
     * The image fills the center. Below it, a text block holds the separator at the top, the
     * editor pane in the middle and the action-button column to the east.
     */
    private JPanel getPreviewCard() {
        if (previewCard == null) {
            previewCard = UiPanelFactoryUtils.createNonOpaquePanel();
            previewCard.setLayout(new BorderLayout());
            previewCard.add(getImpactImageSettablePanel(), BorderLayout.CENTER);

            final JPanel textPreviewPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            textPreviewPanel.setLayout(new BorderLayout());
            textPreviewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            textPreviewPanel.add(getSeparatorEditorPane(), BorderLayout.NORTH);
            textPreviewPanel.add(getPreviewEditorPane(), BorderLayout.CENTER);
            textPreviewPanel.add(getRepairApplicationPanel(), BorderLayout.EAST);

            previewCard.add(textPreviewPanel, BorderLayout.SOUTH);
        }
        return previewCard;
    }

    /**
     * Creates a new editor pane on each call; it is called once, from the cached preview card. Its
     * only content is the HTML horizontal line that the info builder writes into the buffer.
     */
    private JEditorPane getSeparatorEditorPane() {
        final JEditorPane separatorEditorPane = UiPanelFactoryUtils.createEditorPane();
        final StringBuffer buffer = new StringBuffer();
        final AInfoTool.HTMLInfoBuilder builder = new AInfoTool.HTMLInfoBuilder(buffer, Integer.MAX_VALUE);
        builder.addSeparatorHorizontalLine();
        separatorEditorPane.setText(buffer.toString());
        return separatorEditorPane;
    }


    /**
     * Four grid rows hold three buttons, so the last row stays empty and each button gets a
     * quarter of the column height, e.g. 200 pixels gives 50 per row. Like the separator pane,
     * this panel is rebuilt on each call.
     */
    private JPanel getRepairApplicationPanel() {

        final JPanel repairApplicationPanel = UiPanelFactoryUtils.createNonOpaquePanel();

        repairApplicationPanel.setLayout(new GridLayout(4, 1));
        repairApplicationPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        repairApplicationPanel.add(getRepairApplicationButton());
        repairApplicationPanel.add(getCleanUpInspectionButton());
        repairApplicationPanel.add(getResetAnalysisButton());
        return repairApplicationPanel;
    }

    /**
     * Cards are added under the same enum keys that the selector uses, which lets
     * setSelectedPreviewTab drive both views from one key.
     */
    private CardPanel<UiHome.EnumPreviewTab> getCardPanel() {
        if (cardPanel == null) {
            cardPanel = new CardPanel<UiHome.EnumPreviewTab>();
            cardPanel.setOpaque(false);
            cardPanel.add(getPreviewCard(), UiHome.EnumPreviewTab.PREVIEW);
            cardPanel.add(getReportCard(), UiHome.EnumPreviewTab.REPORT);
        }
        return cardPanel;
    }
}
