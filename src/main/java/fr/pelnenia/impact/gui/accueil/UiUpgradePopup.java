/*
 * Shows an upgrade popup with two sources side by side, a cloud/network row and a local USB row,
 * each made of an icon button next to a multi-line message. Each source keeps its own UpgradeState
 * and version name. Every setter re-renders that source's label by formatting the state's resource
 * message with the version name, and updateI18n refreshes both labels. The labels are created by
 * the first update call, so initCloudComponents runs both updates before adding them to the
 * layout. The waiting, subscribe and release-note popups are built lazily and reused, and the OK
 * button is recreated as a cancel button.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyImpactButtonShape;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class UiUpgradePopup extends EmptyImpactPopupOK {

    private static final int POPUP_WIDTH = 400;
    private static final int POPUP_HEIGHT = 350;

    /**
     * Static, so it is resolved once when the class loads and shared by every instance; the
     * message formatting uses it, while the other strings look up the bundle on each call.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Secondary popups, each created by its getter on first use and then reused.
     */
    private MessageWaitingPopup messageWaitingPopup;
    private EmptyImpactPopupOK subscribePopup;
    private ReleaseNotePopupUsb releaseNotePopupUsb;
    private ReleaseNotePopupNetwork releaseNotePopupNetwork;

    /**
     * Status and version for the local source, rendered into lblLocal.
     */
    private UpgradeState state;
    private String versionName = "";

    /**
     * Status and version for the network source, rendered into lblCloud.
     */
    private UpgradeState stateNetwork;
    private String versionNameNetwork = "";


    /**
     * The labels have no getters; they stay null until updateMessage or updateMessageNetwork first
     * runs.
     */
    private JShapedButton btnCloud;
    private ImpactLabelMultiLine lblCloud;
    private JShapedButton btnLocal;
    private ImpactLabelMultiLine lblLocal;


    /**
     * Each constant wraps a resource key whose message describes that upgrade status.
     */
    public static enum UpgradeState implements IResourceBundleKey {
        NotFound(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_FOUND),
        Found(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FOUND),
        FoundExternalRepository(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FOUND_EXTERNAL_REPOSITORY),
        Done(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_DONE),
        InProgress(LocalizedResources.Specific.Home.PopUpUpgrade.mSG_IN_PROGRESS),
        Fail(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FAIL),
        NetworkNotDetected(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NETWORK_NOT_DETECTED),
        NotCompatibleVersion(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_COMPATIBLE_VERSION),
        LastVersionInstalled(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_LAST_VERSION_INSTALLED),
        AlreadyVersionInstalled(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_ALREADY_VERSION_INSTALLED),
        LastestVersionOnline(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_LASTEST_VERSION_ONLINE),
        VersionAvailbleOnUsb(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_VERSION_AVAILBLE_ONUSB),
        LastestVersionNotCompatible(LocalizedResources.Specific.Home.PopUpUpgrade.MSG_NOT_COMPATIBLE_NAME_VERSION);

        private final IResourceBundleKey key;

        private UpgradeState(IResourceBundleKey key) {
            this.key = key;
        }

        /**
         * Delegates to the wrapped key, so a constant can be used wherever a bundle key is
         * expected.
         */
        @Override
        public String getKey() {
            return key.getKey();
        }
    }

    /**
     * Default states until results are set. The version names stay empty, so the first messages
     * are formatted with an empty argument.
     */
    public UiUpgradePopup() {
        super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP));
        this.state = UpgradeState.NotCompatibleVersion;
        this.stateNetwork = UpgradeState.NetworkNotDetected;
    }

    @Override
    public void initIHM() {
        // The source rows are added only after the superclass has run its own initIHM.
        super.initIHM();
        initCloudComponents();
    }

    public MessageWaitingPopup getMessageWaitingPopup() {
        if (this.messageWaitingPopup == null) {
            this.messageWaitingPopup = UiFactory.createMessageWaitingPopup();
            this.messageWaitingPopup.setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP));
        }
        return this.messageWaitingPopup;
    }

    public EmptyImpactPopupOK getSubscribePopup() {
        if (subscribePopup == null) {
            this.subscribePopup = new MessagePopupOK(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.Preferences.LBL_UPGRADE_POPUP));
            // Builds the text with String.format, filling the localized template with the support
            // email taken from the application properties.
            String info = String.format(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpUpgrade.MSG_UPDATE_SUBSCRIBE).getValue(), GekkoUtil.getApplication().getAppProperties().getPrivenexSupportEmail());
            ((MessagePopupOK)this.subscribePopup).setMessage(new LocalizedStringConstant(info));
            // Pressing OK removes this popup from the frame; the listener is added once, because
            // the popup is cached.
            this.subscribePopup.getBtnOK().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getFrameImpact().removePanel(UiUpgradePopup.this.getSubscribePopup());
                }
            });
        }
        return subscribePopup;
    }

    public ReleaseNotePopupUsb getReleaseNotePopupUsb() {
        if (releaseNotePopupUsb == null) {
            // The PDF path is the home directory plus a fixed suffix, e.g. "/opt/app" gives
            // "/opt/app/Docs/releasenote.pdf". The network popup below uses the same file.
            String pdfFile = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/Docs/releasenote.pdf";
            this.releaseNotePopupUsb = new ReleaseNotePopupUsb(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), pdfFile);
        }
        return releaseNotePopupUsb;
    }

    public ReleaseNotePopupNetwork getReleaseNotePopupNetwork() {
        if (releaseNotePopupNetwork == null) {
            String pdfFile = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/Docs/releasenote.pdf";
            this.releaseNotePopupNetwork = new ReleaseNotePopupNetwork(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpReleaseNote.TITLE_RELEASE_NOTE), pdfFile);
        }
        return releaseNotePopupNetwork;
    }

    /**
     * Each state or version setter re-renders its own label at once, so setting both the state and
     * the version formats the message twice, and the last call decides the text.
     */
    public void setState(UpgradeState state) {
        this.state = state;
        updateMessage();
    }

    public UpgradeState getState() {
        return state;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        updateMessage();
    }

    public String getVersionName() {
        return versionName;
    }

    public void setStateNetwork(UpgradeState state) {
        this.stateNetwork = state;
        updateMessageNetwork();
    }

    public UpgradeState getStateNetwork() {
        return stateNetwork;
    }

    public void setVersionNameNetwork(String versionName) {
        this.versionNameNetwork = versionName;
        updateMessageNetwork();
    }

    public String getVersionNameNetwork() {
        return versionNameNetwork;
    }

    @Override
    public void updateI18n() {
        super.updateI18n();
        this.updateMessage();
        this.updateMessageNetwork();
    }

    /**
     * Formats the state's message with versionName as its only argument; e.g. Found with "2.1"
     * fills "2.1" into the Found template. On the first call it creates the label at POPUP_WIDTH.
     * After that it swaps the text in place, so the label already in the layout stays the same
     * object.
     */
    private void updateMessage() {
        LocalizedStringFormattedConstantArg ls = new LocalizedStringFormattedConstantArg(resourceBundle,
                LangUtils.getBundleKey(this.state), new Object[]{versionName});
        if (lblLocal == null)
        {
            lblLocal = new ImpactLabelMultiLine(ls, IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND, POPUP_WIDTH);
        }
        else
        {
            lblLocal.setLocalizedString(ls);
        }
        lblLocal.repaint();
    }

    /**
     * Same steps as updateMessage, applied to the network state, the network version and lblCloud.
     */
    private void updateMessageNetwork() {
        LocalizedStringFormattedConstantArg ls = new LocalizedStringFormattedConstantArg(resourceBundle,
                LangUtils.getBundleKey(this.stateNetwork), new Object[]{versionNameNetwork});
        if(lblCloud == null)
        {
            lblCloud = new ImpactLabelMultiLine(ls, IFontFactory.FontType.FONT_INSTRUCTIONS_LEGEND, POPUP_WIDTH);
        }
        else
        {
            lblCloud.setLocalizedString(ls);
        }
        lblCloud.repaint();
    }

    /**
     * Returns the OK button, which createButtonOK builds with the cancel label.
     */
    public JButton getBtnAnnuler() {
        return this.getBtnOK();
    }

    @Override
    protected JButton createButtonOK() {
        return UiButtonFactory.createBackUpImpactButton(
            new LocalizedString(
                ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Configuration.Motion.Interior.BTN_CANCEL));
    }

    private void initCloudComponents() {
        // Both updates run first because they create lblLocal and lblCloud; otherwise the labels
        // would still be null when they are added below.
        this.updateMessage();
        this.updateMessageNetwork();
        getContentPanel().setLayout(new GridBagLayout());
        // This BoxLayout replaces the GridBagLayout set on the previous line and stacks the cloud
        // row above the local row.
        getContentPanel().setLayout(new BoxLayout(getContentPanel(), BoxLayout.Y_AXIS));
        GridBagLayout gb = new GridBagLayout();
        // Column 0 (the button) gets no extra width and column 1 (the label) takes all of it; the
        // same layout instance is passed to both row panels.
        gb.columnWeights = new double[]{0.0, 1.0};

        JPanel pnlCloud = new JPanel(gb);
        JPanel pnlLocal = new JPanel(gb);

        // One constraints object is reused for every add, so the insets are set again before each
        // component: 5/10 padding around the buttons and none around the labels.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 10, 5, 10);
        pnlCloud.add(getBtnCloud(), gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        pnlCloud.add(lblCloud, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 10, 5, 10);
        pnlLocal.add(getBtnLocal(), gbc);

        gbc.gridx = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        pnlLocal.add(lblLocal, gbc);

        getContentPanel().add(pnlCloud);
        getContentPanel().add(pnlLocal);
    }

    /**
     * Created on first call from the selected and unselected cloud icon names, starting with the
     * unselected icon.
     */
    public JButton getBtnCloud() {
        if(btnCloud == null) {
            btnCloud = createValidButtonIcon("CloudSelected.png", "CloudUnselected.png");
        }
        return btnCloud;
    }

    public JButton getBtnLocal() {
        if(btnLocal == null) {
            btnLocal = createValidButtonIcon("UsbSelected.png", "UsbUnselected.png");
        }
        return btnLocal;
    }

    /**
     * This method create a button with a valid state.
     * The button is possible to be selected and unselected via an Icon.
     * When the valid state is false, the unselected Icon is displayed, when true is the selected.
     *
     * @return Generic JShapedButton.
     */
    private JShapedButton createValidButtonIcon(String iconSelected, String iconUnselected) {
        JShapedButton b = new JShapedButton()
        {
            // The icon names are copied into fields so that setValidMode can reach them.
            private final String selected = iconSelected;
            private final String unselected = iconUnselected;

            @Override
            public final void setEnabled(final boolean enable) {
                super.setEnabled(enable);
                setValidMode(enable);
            }

            @Override
            public final DrawCache2Borders getDrawing() {
                return new ImpactButtonShape(this);
            }

            @Override
            protected DrawCache2Borders getDrawingInvalidMode() {
                return new InvalidModifyImpactButtonShape(this);
            }

            @Override
            public void setValidMode(boolean valid) {
                boolean logicSpec = !valid;
                if (logicSpec) {
                    setIcon(ResourceService.getDefault().getIconFor(this.unselected,
                            getImageAdviserListener()));
                } else {
                    setIcon(ResourceService.getDefault().getIconFor(this.selected,
                            getImageAdviserListener()));
                }
                super.setValidMode(logicSpec);
            }
        };
        b.setMargin(new Insets(5,5,5,5));
        // Puts the button in its unselected-icon state before it is returned.
        b.setValidMode(false);
        return b;
    }
}
