/*
 * Hosts the four BART test screens in one card panel and switches between them by EnumBartMode.
 * Each screen is created lazily by its getter through UiFactory and then cached, so the card panel
 * and outside callers share the same instances. getCardPanel builds and fills the card panel on
 * its first call: the Void constructor triggers this at once, while the public constructor waits
 * for initIHM. It also reaches into the global context for the calibration BART parameter node and
 * the current transducer node, and builds the matching navigation panel.
 */
package fr.pelnenia.impact.gui.calibration.bartserver;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.calibration.bart.UiNavigationCalibrationBartParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.m2m.resources.IResourceBundleKey;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;

public class UiBartServer extends APanel {

    /**
     * Test modes used as card keys; each one hands getKey to the localized label key it wraps, so
     * a mode's key is its label's resource key.
     */
    public static enum EnumBartMode implements IResourceBundleKey {
        TEST_EMPTY							(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_EMPTY),
        TEST_PA								(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA),
        TEST_CONV							(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_CONV),
        TEST_PA1CH							(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_PA1CH);

        private final IResourceBundleKey bundleKey;

        private EnumBartMode(IResourceBundleKey bundleKey) {
            this.bundleKey = bundleKey;
        }

        @Override
        public String getKey() {
            return this.bundleKey.getKey();
        }
    }

    /**
     * Stays null until getCardPanel is first called, which both initIHM and the Void constructor
     * do.
     */
    private CardPanel<EnumBartMode> cardPanel;

    private UiBartTestPA uiTestPA;
    private UiBartTestConv uiTestConv;
    private UiBartTestEmpty uiTestEmpty;
    private UiBartTestPAOneChannel uiBartTestPAOneChannel;



    /**
     * Create the panel.
     */
    protected UiBartServer(Void unused) {
        initComponents();
    }

    public UiBartServer() {
    }

    @Override
    public void initIHM() {
        initComponents();

        setOpaque(true);
        // Fixed 1024 by 768 bounds at the origin; a parent with a layout manager may resize the
        // panel anyway.
        setBounds(0, 0, 1024, 768);
    }

    /**
     * Initialisation des différents composants
     */
    private void initComponents() {
        setLayout(new BorderLayout());

        add(this.getCardPanel(), BorderLayout.CENTER);
    }

    public CardPanel<EnumBartMode> getCardPanel() {
        if (this.cardPanel == null) {
            this.cardPanel = new CardPanel<>(3);
            this.cardPanel.setBackground(Color.WHITE);
            this.cardPanel.setBorder(BorderFactory.createMatteBorder(0, 2, 0, 0, Color.BLACK));

            // Cards are registered in enum order, each keyed by its mode, so setSelectedItem can
            // find it by that mode.
            this.cardPanel.add(getUiBartTestEmpty(), EnumBartMode.TEST_EMPTY);
            this.cardPanel.add(getUiBartTestPA(), EnumBartMode.TEST_PA);
            this.cardPanel.add(getUiBartTestConv(), EnumBartMode.TEST_CONV);
            this.cardPanel.add(getUiBartTestPAOneChannel(), EnumBartMode.TEST_PA1CH);
        }
        return this.cardPanel;
    }

    /**
     * Reads the field directly, so getCardPanel must have run first, through initIHM or the Void
     * constructor; otherwise this throws NullPointerException.
     */
    public void setSelectedItem(EnumBartMode mode) {
        this.cardPanel.setSelectedItem(mode);
    }

    /**
     * Registers the card panel as the only lazy child, building it here if it does not exist yet.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() {
        return new ILazyPanel[] { this.getCardPanel() };
    }

    public UiBartTestPA getUiBartTestPA() {
        if (this.uiTestPA == null) {
            this.uiTestPA = UiFactory.createUiBartTestPA();
        }
        return this.uiTestPA;
    }

    public UiBartTestConv getUiBartTestConv() {
        if (this.uiTestConv == null) {
            this.uiTestConv = UiFactory.createUiBartTestConv();
        }
        return this.uiTestConv;
    }
    
    public UiBartTestPAOneChannel getUiBartTestPAOneChannel() {
        if (this.uiBartTestPAOneChannel == null) {
            this.uiBartTestPAOneChannel = UiFactory.createUiBartTestPAOneChannel();
        }
        return this.uiBartTestPAOneChannel;
    }    

    public UiBartTestEmpty getUiBartTestEmpty() {
        if (this.uiTestEmpty == null) {
            this.uiTestEmpty = UiFactory.createUiTestEmpty();
        }
        return this.uiTestEmpty;
    }

    /**
     * The navigation parameters come from the calibration BART node of the global impact node.
     */
    protected INavigationParameterNodes getNavigationParametersNode() {
        return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
    }

    protected TransducerNode getTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode();
    }

    /**
     * Delegates to UiFactory on each call; the returned panel is not stored here.
     */
    public UiNavigationCalibrationBartParameters buildPanelNavigation(UiNavigationDefaultContext context) {
        return UiFactory.createUiNavigationCalibrationBartParmeters(context);
    }
}
