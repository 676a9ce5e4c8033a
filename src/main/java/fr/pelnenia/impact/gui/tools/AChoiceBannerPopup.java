/*
 * Shows a translucent banner popup that switches between two cards: an end card with a title, a
 * subtitle, a fixed save message and a centred row of icon buttons, and a processing card with a
 * title over a looping animation. Subclasses fill it through setTitle, setSubTitle,
 * setProcessingTitle and addButton, then fetch buttons by key to wire their actions. Every Swing
 * part is built lazily by its getter on first use, and getCardPanel pulls the whole tree together.
 * goToProcessingMode and goToNavigationMode flip the card and start or stop the animation to
 * match.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.imaging.AnimationView;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public abstract class AChoiceBannerPopup<T extends IResourceBundleKey> extends ATranslucentPopup {

    /** the default height of the panel. */
    private static final int DEFAULT_HEIGHT = 300;

    /**
     * the status cards of the panel.
     */
    public enum EnumStatusPanel {
        /**
         * Card holding the titles, the save message and the choice buttons; shown first.
         */
        END_STATUS,
        /**
         * Card holding the processing title and the animation.
         */
        PROCESSING_STATUS
    }

    /**
     * One button per key; addButton rejects a key seen before and getButton looks it up.
     */
    private final Map<T, BannerButton> buttonMap = new HashMap<>();

    /**
     * Built on first call to getCardPanel, which also builds every other panel and label below
     * through their lazy getters.
     */
    private CardPanel<EnumStatusPanel> cardPanel;

    private JPanel endSavingPanel;
    private ImpactLabel endSavingTitleLabel;
    private ImpactLabel endSavingSubTitleLabel;
    private ImpactLabel endSavingMessageLabel;

    private JPanel processingPanel;
    private ImpactLabel processingTitleLabel;
    private AnimationView processingAnimationView;

    private JPanel buttonPanel;

    /**
     * Constructor.
     */
    public AChoiceBannerPopup() {
        // The height goes to the parent constructor, while the width is read once here from the
        // application frame's current width.
        super(DEFAULT_HEIGHT);
        setFixedWidth(GekkoUtil.getFrame().getFrameSize().width);
        updateSize();
    }

    public void goToProcessingMode(){
        // The animation is started before the card is shown, and only goToNavigationMode stops it
        // again in this class.
        getProcessingAnimationView().startAnimation();
        getCardPanel().setSelectedItem(EnumStatusPanel.PROCESSING_STATUS);
    }

    public void goToNavigationMode(){
        getProcessingAnimationView().stopAnimation();
        getCardPanel().setSelectedItem(EnumStatusPanel.END_STATUS);
    }

    /******************************************************************************************************************/
    /* Override Methods                                                                                               */
    /******************************************************************************************************************/

    @Override
    protected void initComponents() {
        super.initComponents();
        // The card panel is added without a constraint, so BorderLayout puts it in the centre and
        // it fills the popup inside the border.
        setLayout(new BorderLayout());

        // Insets of 16 px at the top and bottom and 18 px at the left and right.
        setBorder(new EmptyBorder(16, 18, 16, 18));

        add(getCardPanel());
    }

    /**
     * init the IHM
     */
    @Override
    public void initIHM() {
    }

    /******************************************************************************************************************/
    /* Other Methods                                                                                                  */
    /******************************************************************************************************************/

    protected final void setTitle(ILocalizedString lsTitle) {
        getEndSavingTitleLabel().setLocalizedString(lsTitle);
    }

    protected final void setSubTitle(ILocalizedString lsSubTitle) {
        getEndSavingSubTitleLabel().setLocalizedString(lsSubTitle);
    }

    protected final void setProcessingTitle(ILocalizedString lsTitle) {
        getProcessingTitleLabel().setLocalizedString(lsTitle);
    }

    /**
     * Buttons are appended to the shared button panel in call order, so the order of addButton
     * calls is the left-to-right order under FlowLayout. This works even before the popup is
     * built, since getButtonPanel creates the same panel later placed in the end card. A repeated
     * key throws a RuntimeException.
     */
    protected final void addButton(T key, String imgId) {
        if (buttonMap.containsKey(key)) {
            throw new RuntimeException("Key <" + key.getKey() + "> already added !");
        }

        // The label text is looked up in the default resource bundle with the key itself.
        BannerButton bb = new BannerButton(imgId, new LocalizedString(ResourceService.getDefault().getBundle(), key));
        buttonMap.put(key, bb);
        getButtonPanel().add(bb.getPnlContainer());
    }

    protected final IBannerButton getButton(T key) {
        // Returns null for a key that was never added.
        return buttonMap.get(key);
    }

    /**
     * return the swing component.
     *
     * @return the swing component
     */
    private CardPanel<EnumStatusPanel> getCardPanel() {
        if (cardPanel == null) {
            cardPanel = new CardPanel<>();
            cardPanel.setOpaque(false);
            cardPanel.add(getEndStatusPanel(), EnumStatusPanel.END_STATUS);
            cardPanel.add(getProcessingPanel(), EnumStatusPanel.PROCESSING_STATUS);
            // The end card is selected first, so the popup opens in navigation mode until
            // goToProcessingMode is called.
            cardPanel.setSelectedItem(EnumStatusPanel.END_STATUS);
        }
        return cardPanel;
    }

    /**
     * return the swing component.
     *
     * @return the swing component
     */
    private JPanel getEndStatusPanel() {
        if (endSavingPanel == null) {
            endSavingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            endSavingPanel.setLayout(new BorderLayout());

            JPanel topPanelContainer = UiPanelFactoryUtils.createNonOpaquePanel();
            // Page axis stacks the title above the subtitle at the top of the end card.
            topPanelContainer.setLayout(new BoxLayout(topPanelContainer, BoxLayout.PAGE_AXIS));
            topPanelContainer.add(getEndSavingTitleLabel());
            topPanelContainer.add(getEndSavingSubTitleLabel());


            endSavingPanel.add(topPanelContainer, BorderLayout.NORTH);
            // The centre message always shows the MSG_SAVE resource; subclasses set only the title
            // and subtitle.
            endSavingPanel.add(getEndSavingMessageLabel(), BorderLayout.CENTER);

            JPanel buttonPanelContainer = UiPanelFactoryUtils.createNonOpaquePanel();
            // The zero-gap centred FlowLayout keeps the button panel at its preferred width and
            // centres it, instead of letting BorderLayout.SOUTH stretch it.
            buttonPanelContainer.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));// hgap=0
            // 10 px above the buttons and 5 px below them.
            buttonPanelContainer.setBorder(new EmptyBorder(10, 0, 5, 0));
            buttonPanelContainer.add(getButtonPanel());
            endSavingPanel.add(buttonPanelContainer, BorderLayout.SOUTH);
        }
        return endSavingPanel;
    }

    private ImpactLabel getEndSavingTitleLabel() {
        if (endSavingTitleLabel == null) {
            endSavingTitleLabel = UiLabelFactory.createLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_TITLE_ENHANCED);
            // titleColor is not declared in this class, so it comes from the superclass; the
            // message label uses white instead.
            endSavingTitleLabel.setForeground(titleColor);
        }
        return endSavingTitleLabel;
    }

    private ImpactLabel getEndSavingSubTitleLabel() {
        if (endSavingSubTitleLabel == null) {
            endSavingSubTitleLabel = UiLabelFactory.createLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_INSTRUCTIONS_ENHANCED);
            endSavingSubTitleLabel.setForeground(titleColor);
        }
        return endSavingSubTitleLabel;
    }

    private ImpactLabel getEndSavingMessageLabel() {
        if (endSavingMessageLabel == null) {
            endSavingMessageLabel = UiLabelFactory.createLabel(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Inspection.End.MSG_SAVE),
                    IFontFactory.FontType.FONT_INSTRUCTIONS_ENHANCED);
            endSavingMessageLabel.setForeground(Color.WHITE);
        }
        return endSavingMessageLabel;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            // FlowLayout puts the 50 px gap between buttons and also before the first and after
            // the last, so two buttons take their widths plus 3 × 50 = 150 px.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 50, 0));
        }
        return buttonPanel;
    }

    /**
     * return the swing component.
     *
     * @return the swing component
     */
    private JPanel getProcessingPanel() {
        if (processingPanel == null) {
            processingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            GridBagLayout gridBagLayout = new GridBagLayout();
            // A single cell whose column and row weights of 1.0 take all spare space; the trailing
            // Double.MIN_VALUE entries only close the arrays.
            gridBagLayout.columnWidths = new int[]{0, 0};
            gridBagLayout.rowHeights = new int[]{0, 0};
            gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
            gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
            processingPanel.setLayout(gridBagLayout);

            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            // HORIZONTAL fill with the default CENTER anchor stretches midPanel across the width
            // while keeping its preferred height, centred vertically.
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel midPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            // 10 px vertical gap between the processing title and the animation.
            midPanel.setLayout(new BorderLayout(0, 10));
            midPanel.add(getProcessingTitleLabel(), BorderLayout.NORTH);
            midPanel.add(getProcessingAnimationView(), BorderLayout.CENTER);
            processingPanel.add(midPanel, constraints);
        }
        return processingPanel;
    }

    private ImpactLabel getProcessingTitleLabel() {
        if (processingTitleLabel == null) {
            processingTitleLabel = UiLabelFactory.createLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_TITLE_ENHANCED);
            processingTitleLabel.setForeground(titleColor);
            processingTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return processingTitleLabel;
    }

    private AnimationView getProcessingAnimationView() {
        if (processingAnimationView == null) {
            List<Image> images = new ArrayList<>();
            // Loads the frames ProcessingLoad1.png to ProcessingLoad22.png in that order, 22
            // images, from the image resources.
            for (int i = 1; i < 23; i++) {
                images.add(ResourceService.getImageFor("ProcessingLoad" + i + ".png"));
            }
            processingAnimationView = new AnimationView(images);
        }

        return processingAnimationView;
    }

}
