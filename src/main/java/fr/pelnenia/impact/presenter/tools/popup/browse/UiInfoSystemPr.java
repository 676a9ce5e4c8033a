/*
 * Runs the system-information popup. It ties three info panels (system summary with terms of use,
 * user contact, license) and many buttons to event-bus topics, and drives popups for release
 * notes, license management, version deletion, version reboot and the choice of simulated
 * instrument. install wires the synchros, actions, listeners and GUI constraints. entryRoutine
 * refreshes the info tools, seeds muxUSNode and oldValue, and loads the version list into
 * versionGroupeNode, whose changes redraw the version table through listener. leaveRoutine copies
 * any changed local preference into the global preferences node, saves it and re-enables
 * navigation. Most topic handlers act only while the presenter is active.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.infos.InfoSystemSummary;
import fr.pelnenia.impact.presenter.infos.InfoUserContact;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de {@link UiInfoSystem} - global frame Information System.
 */
public class UiInfoSystemPr extends AManageContextPresenter<UiInfoSystem, PreferencesContext> {

    /**
     * Info tools built lazily by their getters on the context's impact node; entryRoutine forces
     * each one to refresh on every entry.
     */
    private AInfoTool<ImpactNode, Impact> infoLicense;
    private AInfoTool<ImpactNode, Impact> infoUserContact;
    private AInfoTool<ImpactNode, Impact> infoSystemSummary;
    /**
     * Working copy of the preferences edited by the two checkboxes; install fills it from the
     * context and records a saved baseline, which leaveRoutine compares against.
     */
    private PreferencesNode localPreferencesNode;

    /**
     * Both constraint nodes stay null until addGuiConstraints calls their getters during install.
     */
    private IRONode<Boolean> widgetConstraint_btnUpgrade_enabled_node = null;
    private IRONode<Boolean> widgetConstraint_btnDeleteVersion_enabled_node = null;

    /**
     * Current version list for the version tab. Each new value fires listener, which redraws the
     * table, and recomputes the delete-button constraint node.
     */
    private final INode<VersionManager.VersionGroup> versionGroupeNode;
    /**
     * Instrument chosen in the combo box. oldValue holds the last accepted choice, so updateMux
     * can tell a user change from initialisation and the cancel button can roll back to it.
     */
    private final INode<PlatformTools.EnumMuxSimul> muxUSNode;
    PlatformTools.EnumMuxSimul oldValue;

    /**
     * Java runs every instance field initialiser, including listener and manageAvailable, right
     * after super() and before the statements below, so listener is already set when it is
     * registered.
     */
    public UiInfoSystemPr(UiInfoSystem component) {
        super(component);

        // version manager
        versionGroupeNode = NodeFactory.getInstance().createExternalNode(VersionManager.VersionGroup.buildEmptyGroup());
        versionGroupeNode.addPropertyChangeListener("value", listener);

        // simulation properties
        this.muxUSNode = NodeFactory.getInstance().createExternalNode(PlatformTools.EnumMuxSimul.SALAMANDER_64x128);
    }

    /**
     * Builds the local preferences node on first use with three null arguments; its value is
     * filled from the context in install.
     */
    private PreferencesNode getLocalPreferencesNode() {
        if (localPreferencesNode == null) {
            localPreferencesNode = new PreferencesNode(null, null, null);
        }
        return localPreferencesNode;
    }

    // License manager is available when licensed and either on PC target or in advanced mode
    private final AComputeNode<Boolean> manageAvailable = new AComputeNode<Boolean>(null) {
        { // added dependences
            // These dependencies make the node recompute when licensing, advanced mode or the
            // PC-target flag changes. The initialiser runs at construction, so
            // GekkoUtil.getApplication() and its license manager are read at that point.
            addDependency(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode());
            addDependency(GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode());
            addDependency(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode());
        }

        @Override
        protected Boolean computePropertyValue() {
            // Checked in order: not licensed gives false whatever else holds; licensed on a PC
            // target gives true; otherwise the advanced-mode flag decides. Example: licensed, not
            // PC, advanced mode off gives false, and the synchro in install hides the Manage
            // button.
            if (!GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue()) {
                return false;
            } else if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
                return true;
            } else if (GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode().getValue()) {
                return true;
            }
            return false;
        }
    };

    @Override
    public void install() {
        super.install();

        // Add GuiConstraints
        addGuiConstraints();

        // synchro info panels
        addSynchro(new SynchroInfoPanel<>(getInfoSystemSummary(), getComponent().getInfoSystemPanelWithTermsOfUse()));
        // Each SynchroInfoPanel pairs an info tool with the same panel the tool was created for;
        // the getters create the tools on this first call, so getContext() must already return a
        // context here.
        addSynchro(new SynchroInfoPanel<>(getInfoUserContact(), getComponent().getInfoUserContactPanel()));
        addSynchro(new SynchroInfoPanel<>(getInfoLicense(), getComponent().getInfoLicensePanel()));

        // action for ReleaseNote page
        addAction("Home_SystemInformation_ReleaseNoteValid", getComponent().getReleaseNotePopup().getBtnValider());
        // action for UserContact page
        addAction("Home_SystemInformation_UserContact", getComponent().getBtnUserEdit());
        // action for LicenseInfo page
        addAction("Home_SystemInformation_LicenseManage", getComponent().getBtnLicenseManage());
        // Each addAction pairs a topic string with a button; the same topic strings are subscribed
        // by the handler methods further down this class.
        addAction("Home_SystemInformation_LicenseRefresh", getComponent().getBtnLicenseRefresh());
        // action for Terms of Use view
        addAction("Home_SystemInformation_ViewTermsOfUse", getComponent().getBtnTermsOfUse());
        addAction("Home_SystemInformation_ValidTermsOfUse", getComponent().getLicenseAgreementPopupViewOnly().getBtnValider());

        // manage version
        addAction("Home_SystemInformation_Version_Delete", getComponent().getBtnDeleteVersion());
        // Delete flow: the Delete button opens the confirmation popup, Valider runs the deletion
        // in the background, Annuler just closes it.
        addAction("Home_SystemInformation_Version_Delete_Valid", getComponent().getDeleteVersionPopup().getBtnValider());
        addAction("Home_SystemInformation_Version_Delete_Cancel", getComponent().getDeleteVersionPopup().getBtnAnnuler());
        // action for reboot
        addAction("Home_SystemInformation_Version_Reboot_Valid", getComponent().getBootablePopup().getBtnValider());
        // The reboot popup is opened by the Home_SystemInformation_Reboot handler, which is not
        // bound to a button here.
        addAction("Home_SystemInformation_Version_Reboot_Cancel", getComponent().getBootablePopup().getBtnAnnuler());

        // action for Upgrade Packaging
        addAction("Home_GeneralSettings_Upgrade", getComponent().getBtnUpgrade());

        // The upgrade button's validMode property follows a node owned by the home screen
        // presenter, found through the frame's UiAccueil component, so that presenter must be
        // reachable at install time.
        addSynchro(
                APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiAccueil(), UiAccueilPr.class)
                        .getUpgradeButton_valideModeNode().createUniSynchro(getComponent().getBtnUpgrade(), "validMode"));

        // action for Validation popup SystemInformation
        addAction("Home_SystemInformationPopupOK", getComponent().getBtnValider());

        // addListener manage change Feature Available Modules
        getApplication().getLicenseManager().getLicenseFeatureNode().addListener(
                new ChangeListener<Set<LICFeature>>() {
                    // Fires whenever the licensed feature set changes; the table is rebuilt only
                    // while active, and entryRoutine rebuilds it anyway on each entry.
                    @Override
                    public void changed(ObservableValue<? extends Set<LICFeature>> observable, Set<LICFeature> oldValue,
                            Set<LICFeature> newValue) {
                        if (isActive()) {
                            getComponent().updateFeatureTableModel();
                        }
                    }
                });

        // Add synchro
        addSynchro(manageAvailable.createUniSynchro(getComponent().getBtnLicenseManage(), "visible"));
        // The Refresh button is visible only while the product is licensed.
        addSynchro(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode()
                .createUniSynchro(getComponent().getBtnLicenseRefresh(), "visible"));

        // Unlike the createUniSynchro calls above, this binding is made with createSynchro on the
        // local copy, not on the global preferences.
        addSynchro(getLocalPreferencesNode().getHideItemWithoutLicenseNode()
                .createSynchro(getComponent().getChxHideItemWithoutLicense(), "selected"));

        // Copies the context preferences into the local node, then save() records the copied value
        // as the baseline that isEquivalentToSavedValue uses in leaveRoutine. Saving before the
        // copy would record the old value and report a false change.
        getLocalPreferencesNode().setValue(getContext().getPreferencesNode().cloneValue());
        getLocalPreferencesNode().getHideItemWithoutLicenseNode().save();

        // remove tab if no version manager
        if(!VersionManager.getInstance().isAvailable()) {
            // The tab is removed once at install; entryRoutine still loads the version list into
            // versionGroupeNode on every entry.
            getComponent().getTabButton().removeTab(UiInfoSystem.EnumTabMain.VERSION_TAB);
        }        

        // simulation properties
        addSynchro(muxUSNode.createSynchro(getComponent().getCbbMuxSimul(), "selectedItem"));

        // onChange
        addActivityUpdate(this.getMuxUsUpdateTrigger());

        // add action for hide platform popup
        addSynchro(getLocalPreferencesNode().getHidePlatformSelectionPopupNode().createSynchro(getComponent().getCbxHidePlatformPopup(), "selected"));
        // The baseline for this second preference is set after the clone at install, so it holds
        // the copied value too.
        getLocalPreferencesNode().getHidePlatformSelectionPopupNode().save();
        // valid popup
        getComponent().getValidMuxSimuPopup().getBtnValider().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Validation path: closes the popup, writes the chosen hardware id to the
                // simulation file, then quits with a reboot only on a PC target with a version
                // manager. An IOException is rethrown unchecked from the Swing listener.
                getFrameImpact().removePanel(getComponent().getValidMuxSimuPopup());
                PlatformTools.EnumMuxSimul currentValue = muxUSNode.getValue();
                SimulationProperties simulationProperties = new SimulationProperties();
                simulationProperties.setHwIdRaw(currentValue.getHwIdRaw());
                try {
                    simulationProperties.save(new File(UiInfoSystemPr.this.getAppProperties().getSimulationFile()));
                } catch (IOException e1) {    
                    throw new RuntimeException(e1);
                }

                if(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                        .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue() && VersionManager.getInstance().isAvailable()) { 
                    GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
                }
                else {
                    System.out.println("Can't reboot, no version manager");
                }
                // Recording the accepted choice stops updateMux from asking again for the same
                // instrument.
                oldValue = currentValue;
            }            
        });

        // cancel popup
        getComponent().getValidMuxSimuPopup().getBtnAnnuler().addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                getFrameImpact().removePanel(getComponent().getValidMuxSimuPopup());

                // Rolling back fires the trigger once more, but updateMux returns early because
                // the node now equals oldValue; the combo box follows through its synchro.
                muxUSNode.setValue(oldValue);
            }
        });

        // action for Validation popup MuxSimuReboot
        addAction("Home_SystemInformation_MuxSimuReboot_Valid", getComponent().getValidMuxSimuPopup().getBtnValider());
        // action for cancel popup MuxSimuReboot
        addAction("Home_SystemInformation_MuxSimuReboot_Cancel", getComponent().getValidMuxSimuPopup().getBtnAnnuler());

        // Hide mux/us for non emu platform
        EnumPlatform platform = getApplication().getHAL().getPlatform();
        // Simulation controls apply only to emulated platforms other than PC_NO_EMU, the same test
        // entryRoutine uses to seed muxUSNode.
        boolean isSimulationActive = (platform != EnumPlatform.PC_NO_EMU) && platform.isEmu();
        // The controls are only ever hidden here; when simulation is active their visibility is
        // left as the component set it.
        if(!isSimulationActive) {
            getComponent().getCbbMuxSimul().setVisible(isSimulationActive);            
            getComponent().getInstrumentLabel().setVisible(isSimulationActive);
            getComponent().getInstrumentTitle().setVisible(isSimulationActive);
            getComponent().getCbxHidePlatformPopup().setVisible(isSimulationActive);
        }
    }

    /**
     * Built once with this presenter as owner and registered by addActivityUpdate in install; it
     * depends only on muxUSNode.
     */
    AMultiInvalidationTrigger muxUsUpdateTrigger;
    private AMultiInvalidationTrigger getMuxUsUpdateTrigger(){
        if(muxUsUpdateTrigger == null){
            muxUsUpdateTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // Runs each time muxUSNode is invalidated, whether the change came from the
                    // user, from entryRoutine or from the cancel rollback.
                    updateMux();
                }
            };
            muxUsUpdateTrigger.addDependencies(new INodeBinding[]{muxUSNode});
        }
        return muxUsUpdateTrigger;
    }

    private void updateMux(){
        // Identity comparison is enough for enum constants; it also matches when both are null on
        // non-emulated platforms, so no popup appears then.
        if(muxUSNode.getValue() == oldValue){
            return;
        }

        // Shows the confirmation popup and builds its message as the localized reboot label, a
        // space, the localized name of the selected instrument (the enum value is used as its own
        // resource key) and " ?".
        getFrameImpact().putPanel(getComponent().getValidMuxSimuPopup());
        StringBuilder builder = new StringBuilder();
        builder.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
        builder.append(" ");
        // add selected instrument name
        builder.append(ResourceService.getDefault().getBundle().getString((IResourceBundleKey)muxUSNode.getValue()));
        builder.append(" ?");
        getComponent().getValidMuxSimuPopup().setMessage(new LocalizedStringConstant(builder.toString()));
    }

    @Override
    protected void preInitModel() {
        // recover last refresh time from EndUserData
        String d = GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().getValue();
        // Only a null or empty refresh time is replaced: it then takes the LastRefreshTime extra
        // field from the end-user data. If that data or key is absent, or the field is null, the
        // node keeps its value.
        if (d == null || d.isEmpty()) {
            if (GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() != null && GekkoUtil.getApplication()
                    .getLicenseManager().getLicenseEndUserData().getValue().getExtraFields().containsKey("LastRefreshTime")) {
                d = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue().getExtraFields().get("LastRefreshTime");
                if (d != null) {
                    GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().setValue(d);
                }
            }
        }
    }

    @Override
    protected void entryRoutine() {
        // Runs on every entry into the popup, unlike install, so everything below is reloaded each
        // time it is shown.
        super.entryRoutine();

        // force refresh
        getInfoLicense().forceRefresh();
        getInfoUserContact().forceRefresh();
        getInfoSystemSummary().forceRefresh();

        // update feature table model
        getComponent().updateFeatureTableModel();

        // init simulation properties
        if(getApplication().getHAL().getPlatform() !=  EnumPlatform.PC_NO_EMU && getApplication().getHAL().getPlatform().isEmu()){
            // The instrument is derived from the HAL platform and its mux value; the combo choices
            // cover all platforms when the app properties ask for them.
            PlatformTools.EnumMuxSimul simluationProperties = PlatformTools.EnumMuxSimul.getFromPlatform(
                    getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS());
            getComponent().getCbbMuxSimul().setAvailableValues(PlatformTools.EnumMuxSimul.build(getAppProperties().showAllPlatform()));
            this.getComponent().getCbbMuxSimul().setSelectedItem(simluationProperties);
            // Set before the node so that initializing the selection is not taken as a user
            // change needing a reboot.
            oldValue = simluationProperties;            
            muxUSNode.setValue(simluationProperties);
        }
        else {
            // Non-emulated platforms keep both values null, so updateMux finds them equal and
            // shows no popup.
            oldValue = null;
            muxUSNode.setValue(null);
        }

        // init for reboot
        getComponent().setTableRebootModel(getTableRebootModel());
        // The new group fires listener to redraw the table and recomputes whether Delete is
        // enabled.
        versionGroupeNode.setValue(VersionManager.getInstance().buildListVersions());

        // disable navigation panel
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);
    }

    /**
     * Redraws the version table from the current group on each value change; its entryRoutine
     * reuses the same refresh with a null event, which propertyChangeRoutine never reads.
     */
    private final PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(this) {

        @Override
        protected void propertyChangeRoutine(PropertyChangeEvent evt) {
            // versionGroupeNode starts with buildEmptyGroup, so the table can be drawn before
            // entryRoutine loads the real list.
            getComponent().updateVersionTableModel(versionGroupeNode.getValue().getVersions());
        }

        @Override
        protected void entryRoutine() {
            propertyChangeRoutine(null);
        }

    };

    @Override
    protected void leaveRoutine() {

        // Only when the checkbox differs from the baseline is the value copied into the global
        // preferences node and the whole preferences value saved through the facade; an unchanged
        // value saves nothing.
        if (!getLocalPreferencesNode().getHideItemWithoutLicenseNode().isEquivalentToSavedValue(new IValueComparator<Boolean>() {

            @Override
            public boolean areEquivalent(Boolean value1, Boolean value2) {
                return value1 == value2;
            }
        })) {
            // Synchro and Save new preference NodeLocalPreferencesNode -> PreferencesNode
            DefaultContext.getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode()
                    .setValue(getLocalPreferencesNode().getHideItemWithoutLicenseNode().getValue());
            getFacade().savePreferences(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
        }

        // Handled on its own, like the first preference, so if both changed the preferences are
        // saved twice.
        if (!getLocalPreferencesNode().getHidePlatformSelectionPopupNode().isEquivalentToSavedValue(new IValueComparator<Boolean>() {
            @Override
            public boolean areEquivalent(Boolean value1, Boolean value2) {
                return value1 == value2;
            }
        })) {
            DefaultContext.getGlobalContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                .setValue(getLocalPreferencesNode().getHidePlatformSelectionPopupNode().getValue());
            getFacade().savePreferences(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
        }

        // activate navigation panel
        getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(true);

        // The parent leave routine runs last, after preferences are saved and navigation is
        // re-enabled.
        super.leaveRoutine();
    }

    /**
     * Each getter builds its info tool once through InfoFactory from the context's impact node and
     * the panel it fills; later calls return the same instance.
     */
    private AInfoTool<ImpactNode, Impact> getInfoSystemSummary() {
        if (infoSystemSummary == null) {
            infoSystemSummary = InfoFactory.createInfo(this, InfoSystemSummary.class, getContext().getImpactNode(),
                    getComponent().getInfoSystemPanelWithTermsOfUse());
        }
        return infoSystemSummary;
    }

    private AInfoTool<ImpactNode, Impact> getInfoLicense() {
        if (infoLicense == null) {
            infoLicense = InfoFactory.createInfo(this, InfoLicense.class, getContext().getImpactNode(),
                    getComponent().getInfoLicensePanel());
        }
        return infoLicense;
    }

    private AInfoTool<ImpactNode, Impact> getInfoUserContact() {
        if (infoUserContact == null) {
            infoUserContact = InfoFactory.createInfo(this, InfoUserContact.class, getContext().getImpactNode(),
                    getComponent().getInfoUserContactPanel());
        }
        return infoUserContact;
    }

    /**
     * One reboot model per presenter, kept across entries, so the stored reboot version survives
     * until replaced.
     */
    UiInfoSystem.ITableRebootModel reboot = null;

    private UiInfoSystem.ITableRebootModel getTableRebootModel() {
        if (reboot == null) {
            // Bridge between the component's table and this presenter: edits come back as a new
            // group, and the version chosen for reboot is stored here.
            reboot = new UiInfoSystem.ITableRebootModel() {
                VersionManager.Version versionForReboot = null;

                public void updateFromTable(List<VersionManager.Version> cloneVesions) {
                    // Wraps a new list copied from the given versions in a new group, so the node
                    // receives a new value, which redraws the table and recomputes the delete
                    // constraint.
                    versionGroupeNode.setValue(new VersionManager.VersionGroup(new ArrayList<VersionManager.Version>(cloneVesions)));
                }

                public void setVersionForReboot(VersionManager.Version version) {
                    // Stored choice is read by the reboot message handler and by the reboot
                    // validation handler.
                    versionForReboot = version;
                }

                public VersionManager.Version getVersionToReboot() {
                    return versionForReboot;
                }
            };
        }
        return reboot;
    }

    // ReleaseNote events
    @EventTopicSubscriber(topic = "Home_SystemInformation_ReleaseNoteDisplay")
    public void onInfoSystemReleaseNoteDisplay(String topic, Object data) {
        // Handlers guarded by isActive ignore topics published while this popup is not the active
        // one.
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getReleaseNotePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_ReleaseNoteValid")
    public void onInfoSystemReleaseNoteValider(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getReleaseNotePopup());
        }
    }

    // LicenseInfo events
    @EventTopicSubscriber(topic = "Home_SystemInformation_LicenseManage")
    public void onInfoSystemLicenseManager(String topic, Object data) {
        if (isActive()) {
            // Show the License Manager dialog box
            getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
            // As License Manager might have done something, force refresh of info
            getInfoLicense().forceRefresh();
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_LicenseRefresh")
    public void onInfoSystemLicenseRefresh(String topic, Object data) {
        if (isActive()) {
            // The refresh itself happens in the license manager; results reach this screen through
            // its nodes, such as the feature-set listener and the licensed flag.
            GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
        }
    }

    // UserContact events
    @EventTopicSubscriber(topic = "Home_SystemInformation_UserContact")
    public void onInfoSystemUserContact(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getUiUserContactPopupUpdate());
        }
    }

    /**
     * Initialize Gui constraints 
     */
    private void addGuiConstraints() {
        // upgrade button
        addGuiConstraintDev(getComponent().getBtnUpgrade(), APresenterEx.GuiConstraintType.Visible,
                getWidgetConstraint_btnUpgrade_enabled_node());

        // Delete enablement comes from a compute node, while upgrade visibility goes through
        // addGuiConstraintDev with a constant node.
        addGuiConstraint(getComponent().getBtnDeleteVersion(), APresenterEx.GuiConstraintType.Enabled,
                getWidgetConstraint_btnDeleteVersion_enabled_node());
    }

    private IRONode<Boolean> getWidgetConstraint_btnUpgrade_enabled_node() {
        if (widgetConstraint_btnUpgrade_enabled_node == null) {
            // The constant node is chosen once from the app properties; a later change to
            // isUpgradeAllowed does not affect it.
            widgetConstraint_btnUpgrade_enabled_node = getAppProperties().isUpgradeAllowed()
                    ? NodeFactory.getInstance().getTrueConstNode() : NodeFactory.getInstance().getFalseConstNode();
        }
        return widgetConstraint_btnUpgrade_enabled_node;
    }

    private IRONode<Boolean> getWidgetConstraint_btnDeleteVersion_enabled_node() {
        if (widgetConstraint_btnDeleteVersion_enabled_node == null) {
            // Recomputes when versionGroupeNode changes: false for a null or empty group,
            // otherwise true only if some version is selected.
            widgetConstraint_btnDeleteVersion_enabled_node = new AComputeNode<Boolean>(Boolean.class, this,
                    versionGroupeNode) {
                @Override
                protected Boolean computePropertyValue() {
                    VersionManager.VersionGroup versionGroup = versionGroupeNode.getValue();
                    if (versionGroup == null) {
                        return false;
                    }else if(versionGroup.getVersions().size() == 0) {
                        return false;                        
                    }
                    else {
                        // activate button if a version is selected
                        return versionGroup.hasVersionSelected();
                    }
                }
            };
        }
        return widgetConstraint_btnDeleteVersion_enabled_node;
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Delete")
    public void onInfoSystemVersionDelete(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getDeleteVersionPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Delete_Valid")
    public void onInfoSystemVersionDeleteValider(String topic, Object data) {
        if (isActive()) {
            // invoke delete version
            getFrameImpact().removePanel(getComponent().getDeleteVersionPopup());

            // build the collect
            final List<VersionManager.Version> toCollect = new ArrayList<>();
            // Selected versions are gathered on the calling thread into a fixed list before the
            // background task starts, so table changes made meanwhile do not alter the delete set.
            VersionManager.VersionGroup versionGroup = versionGroupeNode.getValue();
            for (final VersionManager.Version ver : versionGroup.getVersions()) {
                if(ver.isSelected()) {
                    toCollect.add(ver);
                }
            }

            // delete versions in thread pool
            final Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    try {
                        VersionManager.getInstance().deleteVersions(toCollect);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On IOException the warning popup shows the exception message; the list
                        // is reloaded by the finally block either way.
                        getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                        WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringConstant(e.getMessage()));
                    } finally {
                        // Whether or not deletion succeeded, leaving processing mode and reloading
                        // the version list are posted to the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                getFrameImpact().exitProcessingMode();
                                versionGroupeNode.setValue(VersionManager.getInstance().buildListVersions());
                            }
                        });
                    }
                }
            };

            // Processing mode is entered before the task is submitted and left only by the posted
            // callback in the finally block.
            getFrameImpact().enterProcessingMode();
            ServiceThread.SERVICE.execute(runnable);
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Delete_Cancel")
    public void onInfoSystemVersionDeleteAnnuler(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getDeleteVersionPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_GeneralSettings_hasUpgradeUsbOrNetwork")
    public void onInfoSystemSelectVersion(String topic, Object data) {
        // select version tab
        if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
            // Selects the version tab only when the product update validity node is true; this
            // handler has no isActive guard.
            getComponent().getTabButton().setSelectedItem(UiInfoSystem.EnumTabMain.VERSION_TAB);
        }
    }
    
    /**
     * Subscribed but does nothing when neither USB nor network upgrade is present.
     */
    @EventTopicSubscriber(topic = "Home_GeneralSettings_hasNoUpgradeUsbOrNetwork")
    public void onInfoSystemUnselectVersion(String topic, Object data) {
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Reboot")
    public void onInfoSystemReboot(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().putPanel(getComponent().getBootablePopup());
            StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.VERSION_BOOT_MESSAGE));
            // Message is the localized boot label, a space and the name of the version last stored
            // through setVersionForReboot.
            builder.append(" ").append(getTableRebootModel().getVersionToReboot().getVersionName());
            getComponent().getBootablePopup().setMessage(new LocalizedStringConstant(builder.toString()));
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Reboot_Cancel")
    public void onInfoSystemRebootAnnuler(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getBootablePopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Selection")
    public void onInfoSystemVersionSelection(String topic, String version) {
        // Looks up the component's versions by exact name and acts on the first match only; an
        // unknown name does nothing. The two handlers below work the same way.
        for(VersionManager.Version vers : getComponent().getListVersion()) {
            if(vers.getVersionName().equals(version)) {
                getComponent().selectVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Activate")
    public void onInfoSystemVersionActivate(String topic, String version) {
        for(VersionManager.Version vers : getComponent().getListVersion()) {
            if(vers.getVersionName().equals(version)) {
                getComponent().activateVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_ReleaseNote")
    public void onInfoSystemVersionDisplayReleaseNote(String topic, String version) {
        for(VersionManager.Version vers : getComponent().getListVersion()) {
            if(vers.getVersionName().equals(version)) {
                getComponent().displayReleaseNoteVersion(vers);
                break;
            }
        }
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_SelectAll")
    public void onInfoSystemVersionSelectionAll(String topic, Object data) {
        // Select all and unselect all act without an isActive guard and go straight to the
        // component.
        getComponent().selectAllVersions(true);
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_UnselectAll")
    public void onInfoSystemVersionUnselectionAll(String topic, Object data) {
        getComponent().selectAllVersions(false);
    }

    @EventTopicSubscriber(topic = "Home_SystemInformation_Version_Reboot_Valid")
    public void onInfoSystemRebootValider(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getBootablePopup());
            // Closes the popup, then reboots into the version last stored through
            // setVersionForReboot.
            VersionManager.getInstance().reboot(getTableRebootModel().getVersionToReboot());
        }
    }


    @Override
    protected PreferencesContext createContext() {
        // Gives the presenter a fresh PreferencesContext, whose preferences node install clones
        // into the local copy.
        return new PreferencesContext();
    }

    // LicenseAgreement button event : view-only version
    @EventTopicSubscriber(topic = "Home_SystemInformation_ViewTermsOfUse")
    public void onInfoSystemViewTermsOfUse(String topic, Object data) {
        if (isActive()) {
            // Shows the view-only terms popup; its Valider button is bound in install to the topic
            // handled below, which closes it.
            getFrameImpact().putPanel(getComponent().getLicenseAgreementPopupViewOnly());
        }
    }

    // LicenseAgreement button event : valid view-only version
    @EventTopicSubscriber(topic = "Home_SystemInformation_ValidTermsOfUse")
    public void onLicenseAgreementPopupAgree(String topic, Object data) {
        if (isActive()) {
            getFrameImpact().removePanel(getComponent().getLicenseAgreementPopupViewOnly());
        }
    }
}
