package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.FiberConnection;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.InetAddressDecoder;
import fr.m2m.hal.platform.Network;
import fr.m2m.hal.platform.Panther;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter for the home screen. It chains the Panther connection popups and the platform
 * selection popup, and each public handler is bound to the event topic in its annotation.
 */
public class UiAccueilPr extends APresenter<UiAccueil> {

    /**
     * The popup is shown only for emulated platforms other than PC_NO_EMU, and only while the hide
     * preference is false. Every other path continues with displayPantherGpuFound.
     */
    private void displayPlatformSelection() {
        if ((getApplication().getHAL().getPlatform() != EnumPlatform.PC_NO_EMU)
                && (getApplication().getHAL().getPlatform().isEmu())) {
            PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(),
                    getApplication().getHAL().getMuxUS());
            Boolean value = getContext().getPreferencesNode().getHidePlatformSelectionPopupNode().getValue();
            // The preference must hold a value. A null is rejected instead of being defaulted.
            if (value == null) {
                throw new UnsupportedOperationException("displayPlatformSelection");
            }
            if (!value) {
                getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                        .setAvailableValues(PlatformTools.EnumMuxSimul.build(getAppProperties().showAllPlatform()));

                getComponent().getPlatformSelectionPopup().getCbbMuxSimul().setSelectedItem(enumMuxSimul);
                // Ticked by default, so closing the popup without unticking stores true in the
                // hide preference.
                getComponent().getPlatformSelectionPopup().getCbShowHide().setSelected(true);

                // The message reads as "<message> <platform>. <message 2>".
                StringBuilder builder = new StringBuilder();
                builder.append(
                        ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE));
                builder.append(" ");
                builder.append(ResourceService.getDefault().getBundle().getString(enumMuxSimul));
                builder.append(". ");
                builder.append(
                        ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopUpPlatformSelection.LBL_PLATFORM_SELECTION_MESSAGE_2));
                getComponent().getPlatformSelectionPopup().setMessage(new LocalizedStringConstant(builder.toString()));
                getFrameImpact().putPanel(getComponent().getPlatformSelectionPopup());
            } else {
                displayPantherGpuFound();
            }
        } else {
            displayPantherGpuFound();
        }
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Valid")
    public void onAccueilPlatformSelectionPopupValider(String topic, Object data) {
        PlatformTools.EnumMuxSimul enumMuxSimul = PlatformTools.EnumMuxSimul.getFromPlatform(getApplication().getHAL().getPlatform(),
                getApplication().getHAL().getMuxUS());
        PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                .getSelectedItem();

        // Enum identity. An unchanged choice only closes the popup and saves the preference. A
        // different choice asks for a reboot first.
        if (enumMuxSimul == currentValue) {
            getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
            getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                    .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
            getFacade().savePreferences(getContext().getPreferencesNode().getValue());
            displayPantherGpuFound();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.InfoSystem.LBL_SIMU_REBOOT));
            builder.append(" ");
            builder.append(ResourceService.getDefault().getBundle().getString(currentValue));
            builder.append(" ?");
            getComponent().getPlatformSelectionValidMuxSimuPopup().setMessage(new LocalizedStringConstant(builder.toString()));
            getFrameImpact().putPanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Cancel")
    public void onAccueilPlatformSelectionPopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getContext().getPreferencesNode().getValue());
        displayPantherGpuFound();
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Boot_Cancel")
    public void onAccueilPlatformSelectionRebootAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
    }

    @EventTopicSubscriber(topic = "Home_PlatformSelection_Boot_valid")
    public void onAccueilPlatformSelectionRebootValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPlatformSelectionValidMuxSimuPopup());
        getFrameImpact().removePanel(getComponent().getPlatformSelectionPopup());
        getContext().getPreferencesNode().getHidePlatformSelectionPopupNode()
                .setValue(getComponent().getPlatformSelectionPopup().getCbShowHide().isSelected());
        getFacade().savePreferences(getContext().getPreferencesNode().getValue());
        PlatformTools.EnumMuxSimul currentValue = (PlatformTools.EnumMuxSimul) getComponent().getPlatformSelectionPopup().getCbbMuxSimul()
                .getSelectedItem();

        SimulationProperties simuProp = new SimulationProperties();
        simuProp.setHwIdRaw(currentValue.getHwIdRaw());

        try {
            // The file is on disk before the reboot decision, so it is written even when no reboot
            // follows.
            simuProp.save(new File(getAppProperties().getSimulationFile()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The node value is cast and unboxed, so it must hold a non-null Boolean. A reboot needs
        // both a PC target and an available version manager.
        if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue())) && VersionManager.getInstance().isAvailable()) {
            GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
        } else {
            System.out.println("Can't reboot, no version manager");
        }
    }


    /**
     * Outcome of the last USB or fiber validation. The detection popups read it to decide between
     * going back for a retry and rebooting. It is reset to false when the connection popup opens.
     */
    private boolean detected = true;
    private INode<Network> networkNode;
    private INode<String> networkAddressNode;
    private ChangeListener<Network> networkListener;

    private INode<Panther> pantherNode;
    private INode<String> pantherAddressNode;
    private INode<Integer> pantherPortNode;

    private ChangeListener<Panther> pantherListener;

    /**
     * For PANTHER_EMU with the connection popup enabled, this shows the connection popup. Every
     * other case goes straight to platform selection.
     */
    private void displayPantherConnectionIssue() {
        if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        }

        // The connection popup is only shown for the Panther emulation, when enabled
        if (getApplication().getHAL().getPlatform() != EnumPlatform.PANTHER_EMU) {
            displayPlatformSelection();
        } else if (getAppProperties().showPantherConnection() == false) {
            displayPlatformSelection();
        } else {
            detected = false;
            // The scan fills the network combo before the popup appears. The Panther address and
            // port are then prefilled with the connection defaults.
            scanNetwork();
            getPantherAddressNode()
                    .setValue(getApplication().getHAL().getPlatformConnection().getDefaultDeviceAddress().getHostAddress());
            getPantherPortNode().setValue(getApplication().getHAL().getPlatformConnection().getDefaultDevicePort());

            getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
        }
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Usb")
    public void onAccueilPantherConnnectionPopupUsb(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_Fiber")
    public void onAccueilPantherConnnectionPopupFiber(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
    }

    /**
     * This topic leaves the connection popup and falls back to emulation selection.
     */
    @EventTopicSubscriber(topic = "Home_PantherConnection_Emulation")
    public void onAccueilPantherConnnectionPopupAnnuler(String topic, Object data) {
        // Accès à la pop-up de sélection de l'émulation
        getFrameImpact().removePanel(getComponent().getPantherConnectionPopup());

        displayPlatformSelection();
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Valid")
    public void onAccueilPantherUsbConnnectionPopupValider(String topic, Object data) {
        try {
            // There are three outcomes. Success turns the button into the reboot action, a plain
            // failure keeps OK, and an exception also clears detected.
            if (getApplication().getHAL().getPlatformConnection().connectUSB()) {
                detected = true;
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT));
                getComponent().getPantherUsbConnectionValidPopup().getBtnValider()
                        .setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(),
                                LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_DETECT_REBOOT));
            } else {
                detected = false;
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_NO_DETECT));
                getComponent().getPantherUsbConnectionValidPopup().getBtnValider().setLocalizedString(new LocalizedString(
                        ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
            }
        } catch (IPlatformConnection.HALPlatformConnectionException e) {
            detected = false;
            // Error code 666 selects the USB2 message. Any other code gets the generic USB error.
            if (e.getErrCode() == 666) {
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB2_DETECT));
            } else {
                getComponent().getPantherUsbConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherUsbConnection.LBL_PANTHER_CONNECTION_USB_ERROR));
            }
            getComponent().getPantherUsbConnectionValidPopup().getBtnValider().setLocalizedString(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        }

        // Shown for every outcome, so the user always gets a result to acknowledge.
        getFrameImpact().putPanel(getComponent().getPantherUsbConnectionValidPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Cancel")
    public void onAccueilPantherUsbConnnectionPopupAnnuler(String topic, Object data) {
        // Cancel returns to the connection-type popup, not to platform selection.
        getFrameImpact().removePanel(getComponent().getPantherUsbConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherUsbConnection_Detection_Valid")
    public void onAccueilPantherUsbConnnectionDetectionPopupValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherUsbConnectionValidPopup());

        // After a failure the user returns to the USB popup to retry.
        if (detected == false) {
            getFrameImpact().putPanel(getComponent().getPantherUsbConnectionPopup());
        } else {
            if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()))
                    && VersionManager.getInstance().isAvailable()) {
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
            } else {
                System.out.println("Can't reboot, no version manager");
            }
        }
    }


    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Valid")
    public void onAccueilPantherFiberConnnectionPopupValider(String topic, Object data) {
        try {
            // A network and a port must be set before validation. Neither is checked for null
            // here.
            InetAddress localAddress = getNetworkNode().getValue().getAddress();
            // A NumberFormatException from decoding goes to the IP error branch below. A null
            // result leaves the list empty, and the attempt then proceeds without a connection
            // line.
            InetAddress pantherAddress = InetAddressDecoder.decode(getPantherAddressNode().getValue());
            int port = getPantherPortNode().getValue();

            // Ajout d'une ligne de FibreConnection à la liste des connections
            List<FiberConnection> fiberConnections = new ArrayList<>();

            if (pantherAddress != null) {
                fiberConnections.add(new FiberConnection(localAddress, pantherAddress, port));
            }

            if (getApplication().getHAL().getPlatformConnection().connectFiber(fiberConnections)) {
                detected = true;
                // The connection list is saved only when connectFiber succeeds.
                getApplication().getHAL().getPlatformConnection().saveFiberConnection(fiberConnections);
                getComponent().getPantherFiberConnectionValidPopup().setMessage(
                        new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT));
                getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                        new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_DETECT_REBOOT));
            } else {
                detected = false;
                getComponent().getPantherFiberConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                        LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_NO_DETECT));
                getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                        new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
            }
        } catch (NumberFormatException nfEx) {
            detected = false;
            getComponent().getPantherFiberConnectionValidPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Home.PopUpPantherFiberConnection.LBL_PANTHER_CONNECTION_FIBER_IP_ERROR));
            getComponent().getPantherFiberConnectionValidPopup().getBtnValider().setLocalizedString(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        } catch (IOException ioEx) {
            // I/O failures propagate unchecked, so no result popup appears in that case.
            throw new RuntimeException(ioEx);
        }

        getFrameImpact().putPanel(getComponent().getPantherFiberConnectionValidPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Cancel")
    public void onAccueilPantherFiberConnnectionPopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherFiberConnectionPopup());
        getFrameImpact().putPanel(getComponent().getPantherConnectionPopup());
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Scan")
    public void onAccueilPantherFiberConnnectionPopupScan(String topic, Object data) {
        scanNetwork();
    }

    private void scanNetwork() {
        try {
            List<Network> networks = getApplication().getHAL().getPlatformConnection().scanNetworks();
            // The combo model is replaced on every scan.
            DefaultComboBoxModel<Network> model = new DefaultComboBoxModel<>(CollectionUtil.createArray(networks, Network.class));
            getComponent().getPantherFiberConnectionPopup().getCbNetwork().setModel(model);

            // A previous network choice survives a rescan, and an empty scan leaves the node
            // untouched.
            if ((getNetworkNode().getValue() == null) && (networks.size() > 0)) {
                getNetworkNode().setValue(networks.get(0));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detect_IP")
    public void onAccueilPantherFiberConnnectionPopupDetectIP(String topic, Object data) {
        // Detection runs on a separate thread so the frame stays responsive. The processing mode
        // supplies the cancel check and the progress label to detectFiber.
        IFrameImpact.IProcessingMode processingMode = getFrameImpact().enterProcessingAdvancedMode();
        // Read here, before the thread starts, so the worker uses the network selected at the
        // moment of the click.
        Network network = getNetworkNode().getValue();
        Thread fiberDetection = new Thread(() -> {
            Map<Integer, List<FiberConnection>> pantherConnections = getApplication().getHAL().getPlatformConnection()
                    .detectFiber(network, processingMode::isCancel, processingMode::setLblProcessing);
            // The result is applied through invokeLater because Swing components and the
            // processing mode must be updated on the event dispatch thread.
            SwingUtilities.invokeLater(() -> {
                getFrameImpact().exitProcessingAdvancedMode(processingMode);

                List<Panther> panthers = new ArrayList<>();
                for (Map.Entry<Integer, List<FiberConnection>> entry : pantherConnections.entrySet()) {
                    // Only keys with exactly one connection become a Panther, using that key and
                    // the connection's module address. Keys with zero or several connections are
                    // dropped, so {1:[a], 2:[b, c]} yields one entry for key 1.
                    if (entry.getValue().size() == 1) {
                        panthers.add(new Panther(entry.getKey(), entry.getValue().get(0).getModuleAddress()));
                    }
                }
                DefaultComboBoxModel<Panther> model = new DefaultComboBoxModel<>(
                        CollectionUtil.createArray(panthers, Panther.class));
                getComponent().getPantherFiberConnectionPopup().getCbPanther().setModel(model);

                // An existing Panther choice is kept across detections. An empty result leaves the
                // node unchanged.
                if ((getPantherNode().getValue() == null) && (panthers.size() > 0)) {
                    getPantherNode().setValue(panthers.get(0));
                }
            });
        });

        fiberDetection.start();
    }

    @EventTopicSubscriber(topic = "Home_PantherConnection_FWError_Valid")
    public void onAccueilPantherConnnectionFWErrorPopupValider(String topic, Object data) {
        // Acknowledging the firmware error shuts the application down instead of rebooting it.
        GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
    }

    @EventTopicSubscriber(topic = "Home_PantherFiberConnection_Detection_Valid")
    public void onAccueilPantherFiberConnnectionDetectionPopupValider(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getPantherFiberConnectionValidPopup());

        // After a failure the user returns to the fiber popup to retry. On success the same reboot
        // conditions as the USB path apply.
        if (detected == false) {
            getFrameImpact().putPanel(getComponent().getPantherFiberConnectionPopup());
        } else {
            if (((Boolean) (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
                    .getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()))
                    && VersionManager.getInstance().isAvailable()) {
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
            } else {
                System.out.println("Can't reboot, no version manager");
            }
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private INode<Network> getNetworkNode() {
        if (networkNode == null) {
            networkNode = NodeFactory.getInstance().createExternalNode(Network.class);
        }

        return networkNode;
    }

    private INode<String> getNetworkAddressNode() {
        if (networkAddressNode == null) {
            networkAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
        }

        return networkAddressNode;
    }

    /**
     * The listener ignores its arguments and rereads the network node. A null network leaves the
     * address string unchanged.
     */
    private ChangeListener<Network> getNetworkListener() {
        if (networkListener == null) {
            networkListener = new ChangeListener<Network>() {
                @Override
                public void changed(ObservableValue<? extends Network> observableValue, Network oldNetwork,
                        Network newNetwork) {
                    Network network = UiAccueilPr.this.getNetworkNode().getValue();

                    if (network != null) {
                        // The field is used directly here, so the address node must exist before
                        // this listener fires.
                        networkAddressNode.setValue(network.getAddress().getHostAddress());
                    }
                }
            };
        }

        return networkListener;
    }

    private INode<Panther> getPantherNode() {
        if (pantherNode == null) {
            pantherNode = NodeFactory.getInstance().createExternalNode(Panther.class);
        }

        return pantherNode;
    }

    private INode<String> getPantherAddressNode() {
        if (pantherAddressNode == null) {
            pantherAddressNode = NodeFactory.getInstance().createExternalNode(String.class);
        }

        return pantherAddressNode;
    }

    private INode<Integer> getPantherPortNode() {
        if (pantherPortNode == null) {
            pantherPortNode = NodeFactory.getInstance().createExternalNode(null);
        }

        return pantherPortNode;
    }

    /**
     * A null Panther leaves the address unchanged. A Panther without an IP clears the address.
     */
    public ChangeListener<Panther> getPantherListener() {
        if (pantherListener == null) {
            pantherListener = new ChangeListener<Panther>() {
                @Override
                public void changed(ObservableValue<? extends Panther> observableValue, Panther oldPanther,
                        Panther newPanther) {
                    Panther panther = UiAccueilPr.this.getPantherNode().getValue();

                    if (panther != null) {
                        if (panther.getIp() != null) {
                            getPantherAddressNode().setValue(panther.getIp().getHostAddress());
                        } else {
                            getPantherAddressNode().setValue(null);
                        }
                    }
                }
            };
        }

        return pantherListener;
    }

    private INode<Boolean> getErrLogExportFromNetworkNode() {
        return getGlobalContext().getErrLogExportFromNetworkNode();
    }

    private INode<Boolean> getErrLogExportFromUsbNode() {
        return getGlobalContext().getErrLogExportFromUsbNode();
    }

    private INode<Boolean> getUpgradeFromNetworkNode() {
        return getGlobalContext().getUpgradeFromNetworkNode();
    }

    private INode<Boolean> getUpgradeFromUsbNode() {
        return getGlobalContext().getUpgradeFromUsbNode();
    }

    private interface IFilesCut {
        int getCountFiles();

        boolean isAcceptable(String fileName);

        boolean isAcceptable(AImpactDataFileTreeNode<?> node);

        AImpactTreeNode[] getCutNodes();

        boolean isSameTypeInstance(Class<?> type);
    }
}
