package fr.pelnenia.impact.presenter.tools.navigation.homebattery;

import fr.m2m.hal.IHAL;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BatteriesInfoNode;
import fr.pelnenia.impact.presenter.tools.navigation.homeicon.SystemIconPanel;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.uimodel.EnumBatteryType;

import javax.swing.Timer;

/**
 * Battery service (setting EnableBatteryService): each second, reads the device's batteries into the
 * hardware information (charge and mains), shows the platform logo of the top bar when the device
 * has no battery, and on battery at or under the critical charge starts the countdown before the
 * automatic shutdown.
 */
public class BatteryService {
    /** Charge the device reports when it has no battery. */
    private static final int NO_BATTERY_LEVEL = 255;

    /** Charge in percent at or under which the countdown starts. */
    private static final int CRITICAL_LEVEL = 5;

    /** Time in seconds before the automatic shutdown. */
    private static final int SHUTDOWN_TIMER = 60;

    /** Node containing the time before shutdown */
    private final INode<Integer> countOfSecondsBeforeShutdownNode = NodeFactory.getInstance().createExternalNode(SHUTDOWN_TIMER);

    private final SystemIconPanel systemIconPanel;

    private Thread autoShutdown;

    public BatteryService(SystemIconPanel systemIconPanel) {
        this.systemIconPanel = systemIconPanel;
    }

    /** Starts reading the batteries, on the Swing event thread. */
    public void start() {
        final IHAL hal = GekkoUtil.getApplication().getHAL();
        systemIconPanel.setPlatform(hal.getPlatform());
        Timer timer = new Timer(1000, e -> update(hal.getHCMSystem()));
        timer.setInitialDelay(0);
        timer.start();
        LogSettings.printLn("Battery service started");
    }

    private void update(IHAL.IHCMSystem system) {
        int level = system.getBatteryLevel();
        boolean onACPower = system.isOnACPower();
        BatteriesInfoNode batteriesInfoNode = DefaultContext.getGlobalContext().getHardwareInfoNode().getBatteriesInfoNode();
        batteriesInfoNode.getGlobalLevelNode().setValue(level);
        batteriesInfoNode.getEnumACPowerStatusNode().setValue(onACPower ? EnumACPowerStatus.ONLINE : EnumACPowerStatus.OFFLINE);

        EnumBatteryType batteryType = level == NO_BATTERY_LEVEL ? EnumBatteryType.NO_BATTERY : EnumBatteryType.INTERNAL_BATTERY;
        if (batteryType != systemIconPanel.getBatteryType()) {
            systemIconPanel.setBatteryType(batteryType);
            systemIconPanel.revalidate();
        }

        if (!onACPower && level <= CRITICAL_LEVEL && autoShutdown == null) {
            LogSettings.printLn("Battery at ", level, "%: automatic shutdown in ", SHUTDOWN_TIMER, "s");
            autoShutdown = new Thread(new RunnableAutoShutdown(countOfSecondsBeforeShutdownNode, SHUTDOWN_TIMER), "Battery auto shutdown");
            autoShutdown.setDaemon(true);
            autoShutdown.start();
        }
    }
}
