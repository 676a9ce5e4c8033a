package fr.pelnenia.impact.application;

import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IntegerRequestStatus;
import fr.hcm.protocol.client.ProtocolClient;
import fr.m2m.capture.authentification.AuthentificationServices;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.resources.ILangManager;
import fr.m2m.resources.LangManager;
import fr.pelnenia.impact.app.AppController;
import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IAcquisitionEvents;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IPlatformPropertyNodesProvider;
import fr.pelnenia.impact.core.node.model.ITouchscreenCalibrationPropertyNodesProvider;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.application.bart.BartClientLink;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.presenter.calibration.bartserver.UiBartServerPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.navigation.homebattery.BatteryService;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.CaptureFileLockedException;
import fr.pelnenia.impact.util.FullDiskException;
import m2m.capture.application.IApplication;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * The program: joins the settings, the device (HAL and its helper), the licence manager (which
 * refuses: licensed features stay off), the languages, the local users, the model facade, the
 * acquisition controller and, once launchGUI ran, the main window.
 */
public class ImpactApplication implements IApplication, IAcquisitionEvents, ICaptureMonitoring {

	private final IAppProperties appProperties;
	private final IHAL hal;
	private final IHALHelper halHelper;
	private final ILicenseManager licenseManager;
	private final ILangManager langManager;
	private final IAuthentificationServices authentificationServices;
	private final IAppPropertyNodesProvider appPropertyNodesProvider;
	private final ImpactModelFacade impactModelFacade;
	private final AppController controleAcquisition;
	private final INode<Boolean> toggleAppEnabledNode;
	private final Supplier<IFrameImpact> frameFactory;
	private final IPlatformPropertyNodesProvider platformPropertyNodesProvider;
	private final Map<ModelMode, Map<Integer, IModelImpact>> modelImpacts = new EnumMap<>(ModelMode.class);
	private IProtocolClient hcmProtocolClient;
	private volatile IFrameImpact frame;
	private volatile boolean guiReady;
	private volatile boolean vetoOnSettings;
	private volatile boolean vetoOnPartialSettings;
	private final List<IView> views = new ArrayList<>();
	private final LocalServer bartServer;
	private final LocalServer commandGuiServer;

	/** What is done with a client accepted, until it leaves. */
	private interface Session {
		void serve(Socket client) throws IOException;
	}

	/**
	 * Server listening on this machine (loopback) at a port of the settings; a client is kept
	 * only when the application accepts it, otherwise its connection is closed at once.
	 */
	private static final class LocalServer implements IBartServer, ICommandGuiServer {
		private final String name;
		private final int port;
		private final BooleanSupplier accept;
		private final Runnable disconnected;
		private final Session session;
		private ServerSocket socket;

		LocalServer(String name, int port, BooleanSupplier accept, Runnable disconnected, Session session) {
			this.name = name;
			this.port = port;
			this.accept = accept;
			this.disconnected = disconnected;
			this.session = session;
		}

		@Override
		public synchronized void open() {
			if (socket != null)
				return;
			try {
				socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				LogSettings.printLn(name, " server not opened on port ", port, ": ", e.getMessage());
				return;
			}
			final ServerSocket s = socket;
			Thread t = new Thread(() -> {
				while (!s.isClosed()) {
					try (Socket client = s.accept()) {
						if (!accept.getAsBoolean())
							continue;
						try {
							session.serve(client);
						} finally {
							disconnected.run();
						}
					} catch (IOException e) {
						// closed
					}
				}
			}, name + " server");
			t.setDaemon(true);
			t.start();
		}

		@Override
		public synchronized void close() {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
				socket = null;
			}
		}

		@Override
		public synchronized boolean isOpen() {
			return socket != null;
		}
	}

	/**
	 * Builds the application over initialized settings and device, registers it in GekkoUtil (the
	 * facade and its context need it), then builds the facade and the acquisition controller.
	 *
	 * @param licenseManager the licence manager (its product type names the software in the settings)
	 * @param frameFactory builds the main window when launchGUI runs (null: no window)
	 */
	public ImpactApplication(IAppProperties appProperties, IHAL hal, ILicenseManager licenseManager, Supplier<IFrameImpact> frameFactory) {
		this.appProperties = appProperties;
		this.hal = hal;
		this.frameFactory = frameFactory;
		this.halHelper = new HALHelper(hal);
		this.licenseManager = licenseManager;
		this.langManager = new LangManager(appProperties);
		this.authentificationServices = new AuthentificationServices(appProperties.getAuthentificationRoot(), appProperties.getDefaultAdminPwd());
		NodeFactory nodes = NodeFactory.getInstance();
		this.toggleAppEnabledNode = nodes.createExternalNode(!appProperties.getCustomToggleAppFullPath().isEmpty());
		this.appPropertyNodesProvider = createAppPropertyNodesProvider(appProperties);
		GekkoUtil.initialize(this);
		this.platformPropertyNodesProvider = createPlatformPropertyNodesProvider();
		this.impactModelFacade = new ImpactModelFacade(appProperties, langManager, halHelper, hal, platformPropertyNodesProvider,
				appPropertyNodesProvider, licenseManager.getProductTypeNode());
		this.controleAcquisition = new AppController(appProperties, hal, this);
		this.bartServer = new LocalServer("Bart", appProperties.getBartServerPort(), this::acceptBartClientConnection, this::clientBartDisconnected,
				client -> new BartClientLink(this).serve(client));
		this.commandGuiServer = new LocalServer("Command", appProperties.getCommandGuiServerPortFirst(), this::acceptCommandGuiClientConnection,
				this::clientCommandGuiDisconnected, client -> {
					while (client.getInputStream().read() >= 0) {
						// the client's requests are not served here
					}
				});
	}

	private static IRONode<Boolean> autoNode(IAutoProperty<Boolean> property, boolean auto) {
		Boolean value = property == null ? null : (property.isAutoMode() ? Boolean.valueOf(auto) : property.getValue());
		return NodeFactory.getInstance().createExternalNode(Boolean.TRUE.equals(value));
	}

	private static IAppPropertyNodesProvider createAppPropertyNodesProvider(IAppProperties p) {
		final IRONode<Boolean> pcTarget = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		final IRONode<Boolean> showDebug = autoNode(p.getShowDebugApp(), false);
		final IRONode<Boolean> decorated = autoNode(p.getWindowDecorated(), true);
		final IRONode<Boolean> memory = autoNode(p.showMemoryInfo(), false);
		final IRONode<Boolean> fps = autoNode(p.showFwFPS(), false);
		final IRONode<Boolean> shortcuts = autoNode(p.isKeyboardShortcutEnabled(), true);
		final IRONode<Boolean> battery = autoNode(p.isBatteryServiceEnabled(), false);
		final IRONode<Boolean> remote = autoNode(p.isRemoteServerEnabled(), false);
		final IRONode<Boolean> sdt = autoNode(p.isSDTServerEnabled(), false);
		final INode<Integer> maxDScan = NodeFactory.getInstance().createExternalNode(p.getMaxDScanSampleCount());
		final INode<Integer> maxTCG = NodeFactory.getInstance().createExternalNode(p.getMaxTCGSampleCount());
		return new IAppPropertyNodesProvider() {
			@Override
			public IRONode<Boolean> getDevModeEnabledNode() {
				return showDebug;
			}

			@Override
			public IRONode<Boolean> getWindowDecoratedNode() {
				return decorated;
			}

			@Override
			public IRONode<Boolean> getShowUserManagementNode() {
				return pcTarget;
			}

			@Override
			public IRONode<Boolean> getShowMemoryInfoNode() {
				return memory;
			}

			@Override
			public IRONode<Boolean> getShowFwFPSNode() {
				return fps;
			}

			@Override
			public IRONode<Boolean> getShowDebugAppNode() {
				return showDebug;
			}

			@Override
			public IRONode<Boolean> getEnableKeyboardShortCutsNode() {
				return shortcuts;
			}

			@Override
			public IRONode<Boolean> getServiceBatteryEnableNode() {
				return battery;
			}

			@Override
			public IRONode<Boolean> getRemoteServerEnableNode() {
				return remote;
			}

			@Override
			public IRONode<Boolean> getSDTServerEnableNode() {
				return sdt;
			}

			@Override
			public INode<Integer> getMaxDScanSampleCountNode() {
				return maxDScan;
			}

			@Override
			public INode<Integer> getMaxTCGSampleCountNode() {
				return maxTCG;
			}

			@Override
			public IRONode<Boolean> getIsPCTargetNode() {
				return pcTarget;
			}
		};
	}

	private IPlatformPropertyNodesProvider createPlatformPropertyNodesProvider() {
		final NodeFactory nodes = NodeFactory.getInstance();
		final IRONode<Boolean> yes = nodes.getTrueConstNode();
		final IRONode<Boolean> no = nodes.getFalseConstNode();
		final IRONode<IHALFirmwareProperties> fw = nodes.createExternalNode(hal.getFirmwareProperties());
		return new IPlatformPropertyNodesProvider() {
			@Override
			public ITouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider() {
				return null;
			}

			@Override
			public IRONode<Boolean> getIsPCTargetNode() {
				return yes;
			}

			@Override
			public IRONode<Boolean> getHasTouchscreenNode() {
				return no;
			}

			@Override
			public IRONode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode() {
				return fw;
			}

			@Override
			public IRONode<Boolean> getCanSetScreenBritnessNode() {
				return no;
			}
		};
	}

	// ------------------------------------------------------------ services

	@Override
	public IAppProperties getAppProperties() {
		return appProperties;
	}

	@Override
	public IHAL getHAL() {
		return hal;
	}

	@Override
	public IHALHelper getHALHelper() {
		return halHelper;
	}

	@Override
	public ILicenseManager getLicenseManager() {
		return licenseManager;
	}

	@Override
	public ILangManager getLangManager() {
		return langManager;
	}

	@Override
	public IAppPropertyNodesProvider getAppPropertyNodesProvider() {
		return appPropertyNodesProvider;
	}

	@Override
	public IAuthentificationServices getAuthentificationServices() {
		return authentificationServices;
	}

	@Override
	public IAcquisitionController getControleAcquisition() {
		return controleAcquisition;
	}

	@Override
	public ICaptureMonitoring getCaptureMonitoring() {
		return this;
	}

	@Override
	public long getUsedMemory() {
		Runtime rt = Runtime.getRuntime();
		return rt.totalMemory() - rt.freeMemory();
	}

	@Override
	public long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}

	@Override
	public IFacade getImpactModelFacade() {
		return impactModelFacade;
	}

	@Override
	public IFrameImpact getFrame() {
		return frame;
	}

	@Override
	public IFrameReaderManager getFrameReaderManager() {
		return controleAcquisition.getFrameReaderManager();
	}

	/**
	 * Client of the hardware control module (front panel): its requests are sent only while
	 * connected, and then again until they go through or the link is down.
	 */
	@Override
	public synchronized IProtocolClient getHCMProtocolClient() {
		if (hcmProtocolClient == null)
			hcmProtocolClient = new HCMProtocolClientWrapper(new HCMProtocolClientWrapperRetry(new ProtocolClient()));
		return hcmProtocolClient;
	}

	/**
	 * Opens the link to the hardware control module: connects, says the program is ready, starts
	 * its watchdog and tells it the program is alive at the period it asks (milliseconds).
	 */
	public void openHCMLink() {
		final IProtocolClient hcm = getHCMProtocolClient();
		LogSettings.printLn("HCM: connect ", hcm.connect() ? "done" : "failed");
		hcm.ready();
		final IntegerRequestStatus alivePeriod = hcm.alivePeriod();
		hcm.startWatchdog();
		if (alivePeriod.isSuccess() && alivePeriod.getValue() > 0) {
			Thread t = new Thread(() -> {
				try {
					while (true) {
						Thread.sleep(alivePeriod.getValue());
						hcm.alive();
					}
				} catch (InterruptedException e) {
					// program ending
				}
			}, "HCM alive");
			t.setDaemon(true);
			t.start();
		}
	}

	@Override
	public IBartServer getBartServer() {
		return bartServer;
	}

	@Override
	public ICommandGuiServer getCommandGuiServer() {
		return commandGuiServer;
	}

	@Override
	public IRONode<Boolean> getToggleAppEnabledNode() {
		return toggleAppEnabledNode;
	}

	@Override
	public IModelImpact getModelImpact(ModelMode mode, int numRafale) {
		// One model a mode and salvo, over the live nodes of the inspection; the device's axes are
		// not inverted (the inversion is a property of recorded acquisitions).
		return modelImpacts.computeIfAbsent(mode, m -> new HashMap<>()).computeIfAbsent(numRafale,
				n -> new ModelImpact(mode, impactModelFacade, impactModelFacade.getImpactNode().getReglageNode().getMotionNode(),
						hal.getPlatformProperties(), platformPropertyNodesProvider.getCurrentHALFwPropertiesNode(), n, false));
	}

	// ------------------------------------------------------------ window

	/**
	 * Builds and shows the main window (on the caller's thread, which must be the event thread):
	 * splash, screens (UiImpact and its presenter), then the home page.
	 */
	@Override
	public void launchGUI() {
		if (frameFactory == null)
			throw new IllegalStateException("No main window in this run");
		frame = frameFactory.get();
		// the splash is up while the screens are built; the presenters reach the frame through
		// GekkoUtil, so it is registered before the screens are created
		frame.doShow();
		frame.createUiContext();
		frame.initUiDisplay();
		frame.stopSplash();
		if (appPropertyNodesProvider.getServiceBatteryEnableNode().getValue())
			new BatteryService(frame.getUiImpact().getImpactNavigationPanel().getSystemIconPanel()).start();
		guiReady = true;
	}

	@Override
	public boolean isGuiReady() {
		return guiReady;
	}

	@Override
	public void updateGlobalLanguage() {
		LogSettings.printLn("Language updated");
	}

	/** The views set (those of the Bart server's test) are repainted as the acquisition reads frames. */
	@Override
	public void setViews(List<IView> views) {
		synchronized (this.views) {
			this.views.clear();
			this.views.addAll(views);
		}
		controleAcquisition.getViewManager().removeView(viewsRepaint);
		controleAcquisition.getViewManager().addView(viewsRepaint);
	}

	@Override
	public void removeViews() {
		synchronized (views) {
			views.clear();
		}
		controleAcquisition.getViewManager().removeView(viewsRepaint);
	}

	private final AcquisitionViewManager.IAcquisitionView viewsRepaint = new AcquisitionViewManager.IAcquisitionView() {
		@Override
		public void rebuild() {
			update();
		}

		@Override
		public void update() {
			for (IView view : getViews())
				if (view instanceof AView && !((AView) view).isReleased())
					((AView) view).requestRepaint();
		}
	};

	public List<IView> getViews() {
		synchronized (views) {
			return Collections.unmodifiableList(new ArrayList<>(views));
		}
	}

	@Override
	public void diffuseMessage(String message) {
		LogSettings.printLn(message);
	}

	/**
	 * Stops the acquisition, the servers, the hardware control module's watchdog (which is asked to
	 * shut down, reboot or report the failure as the quit type says) and the device, then ends the
	 * program with the status of the quit type (0 shutdown, 1 failure, 2 reboot, 3 log off) for the
	 * launcher; with -Dimpact.noExit=true the process is left running.
	 */
	@Override
	public void quit(EnumQuitType enumQuitType) {
		LogSettings.printLn("Quit: ", enumQuitType);
		try {
			if (controleAcquisition.isStarted())
				controleAcquisition.stop();
			bartServer.close();
			commandGuiServer.close();
			IProtocolClient hcm = getHCMProtocolClient();
			hcm.stopWatchdog();
			if (enumQuitType == EnumQuitType.SHUTDOWN)
				hcm.shutdown();
			else if (enumQuitType == EnumQuitType.REBOOT)
				hcm.reboot();
			else if (enumQuitType == EnumQuitType.RESTART_FAILURE)
				hcm.failure();
			hcm.disconnect();
			hal.terminate();
		} finally {
			if (!Boolean.getBoolean("impact.noExit"))
				System.exit(exitStatus(enumQuitType));
		}
	}

	static int exitStatus(EnumQuitType enumQuitType) {
		switch (enumQuitType) {
			case SHUTDOWN:
				return 0;
			case REBOOT:
				return 2;
			case LOGOFF:
				return 3;
			default:
				return 1;
		}
	}

	// ------------------------------------------------------------ settings to the device

	@Override
	public void setVetoOnSettings(boolean vetoOnSettings) {
		this.vetoOnSettings = vetoOnSettings;
	}

	@Override
	public boolean vetoOnSettings() {
		return vetoOnSettings;
	}

	@Override
	public void setVetoOnPartialSettings(boolean vetoOnPartialSettings) {
		this.vetoOnPartialSettings = vetoOnPartialSettings;
	}

	@Override
	public boolean vetoOnPartialSettings() {
		return vetoOnPartialSettings;
	}

	/** Runs the settings task in step with the acquisition (at once when none runs), unless vetoed. */
	@Override
	public void pushSettingsTask(Runnable r) {
		if (!vetoOnSettings)
			controleAcquisition.pushSettingsTask(r);
	}

	// ------------------------------------------------------------ acquisition events

	@Override
	public void acquisitionRecordingStopped() {
		LogSettings.printLn("Acquisition stopped");
	}

	@Override
	public void acquisitionRecordingPause() {
		LogSettings.printLn("Acquisition paused");
	}

	@Override
	public void acquisitionRecordingResume() {
		LogSettings.printLn("Acquisition resumed");
	}

	@Override
	public void updateAcquisitionInformation() {
		updateAcquisitionInformationSafe();
	}

	/** Information of the present settings of every salvo, as an acquisition would send them. */
	@Override
	public void updateAcquisitionInformationSafe() {
		IGlobalContext context = impactModelFacade.getGlobalContext();
		if (context == null)
			return;
		IImmutableModelImpact[] models = new IImmutableModelImpact[context.getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size()];
		for (int i = 0; i < models.length; i++)
			models[i] = getModelImpact(ModelMode.Acquisition_Enregistrement, i).createImmutableModelImpact();
		updateAcquisitionInformation(models, context.getAcquisitionInformationNode(), ModelMode.Acquisition_Enregistrement);
	}

	/** The device computes the information from the settings of the models (none without salvo). */
	@Override
	public void updateAcquisitionInformation(IImmutableModelImpact[] modelImpact, AcquisitionInformationNode acquisitionInformationNode, ModelMode mode) {
		if (acquisitionInformationNode == null)
			return;
		if (modelImpact.length == 0) {
			acquisitionInformationNode.setValue(null);
			return;
		}
		TrajectoryAxis scan = modelImpact[0].getMotionTrajectory() == null ? null : modelImpact[0].getMotionTrajectory().getFirstAxis();
		double scanStep = scan instanceof TrajectoryEncodedAxis ? ((TrajectoryEncodedAxis) scan).getStep() : 0;
		acquisitionInformationNode.setValue(hal.getAcquisitionInformation(new SettingsGeneratorDataProducerGeneric().create(modelImpact), scanStep));
	}

	@Override
	public void updateAcquisitionInformationWithPrf(double[] prf) {
		updateAcquisitionInformationSafe();
	}

	@Override
	public void updateAcquisitionInformationWithTimerFrequency(double timeAxisStep) {
		updateAcquisitionInformationSafe();
	}

	@Override
	public void updateDateTime() {
		updateDateTime(0, 0);
	}

	/** The clock of this machine is not set by the program; the offsets are kept in the preferences. */
	@Override
	public void updateDateTime(int hrOffset, int mnOffset) {
		LogSettings.printLn("Time offset ", hrOffset, "h", mnOffset, "mn");
	}

	// ------------------------------------------------------------ bart server and remote command clients

	private volatile EnumBartDisplayMode bartMode;
	private volatile IModelImpact bartModel;

	/**
	 * A Bart client is taken on the home page while no acquisition runs: the Settings page then
	 * shows the Bart server, empty until the client shows a test.
	 */
	@Override
	public boolean acceptBartClientConnection() {
		boolean[] accepted = { false };
		onEventThread(() -> {
			if (!guiReady || controleAcquisition.isStarted() || frame.getUiImpact().getLayeredPane().getCurrentKey() != EnumNavigationMenu.ACCUEIL)
				return;
			if (!frame.getUiCalibration().isConstructionAchieved())
				frame.getUiCalibration().loadGUI();
			frame.getUiImpact().showProcess(EnumNavigationMenu.CALIBRATION);
			frame.getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.BartServer, true);
			getUiBartServerPr().showTest(null, null);
			accepted[0] = true;
		});
		return accepted[0];
	}

	/** The client left (its link stopped the device): the home page comes back. */
	@Override
	public void clientBartDisconnected() {
		bartMode = null;
		bartModel = null;
		onEventThread(() -> {
			removeViews();
			frame.getUiImpact().showProcess(EnumNavigationMenu.ACCUEIL);
		});
	}

	/** The test the client asked for is shown, its scans made from the client's model. */
	@Override
	public void changeBartMode(EnumBartDisplayMode bartDisplayMode, IModelImpact model) {
		bartMode = bartDisplayMode;
		bartModel = model;
		onEventThread(() -> getUiBartServerPr().showTest(bartDisplayMode, model));
	}

	/** The client changed a value of the test: its scans are made again. */
	@Override
	public void settingsBartUpdated() {
		changeBartMode(bartMode, bartModel);
	}

	private UiBartServerPr getUiBartServerPr() {
		return APresenterEx.getUiPresenter(frame.getUiCalibration().getUiBartServer(), UiBartServerPr.class);
	}

	/** Runs r on the event thread and waits for it. */
	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
	}

	@Override
	public boolean acceptCommandGuiClientConnection() {
		return false;
	}

	@Override
	public void clientCommandGuiDisconnected() {
	}

	// ------------------------------------------------------------ files

	@Override
	public void createApplicationFromWizard(WizardImpactDataFile wizard, File dstFolder) {
		impactModelFacade.createApplicationFromWizard(wizard, dstFolder);
	}

	@Override
	public void saveApplication(ApplicationImpactDataFile applicationImpactDataFile) {
		impactModelFacade.saveApplication(applicationImpactDataFile);
	}

	@Override
	public void saveApplicationAs(ApplicationImpactDataFile applicationImpactDataFile, File dstFolder) {
		impactModelFacade.saveApplicationAs(applicationImpactDataFile, dstFolder);
	}

	@Override
	public void saveRecoveryApplication() {
		ApplicationImpactDataFile app = impactModelFacade.getGlobalContext() == null ? null : impactModelFacade.getGlobalContext().getApplicationImpactDataFileNode().getValue();
		if (app != null && impactModelFacade.isModelLoaded())
			impactModelFacade.saveRecoveryApplication(app);
	}

	@Override
	public void saveInspection(InspectionImpactDataFile inspectionImpactDataFile) {
		saveInspection(inspectionImpactDataFile, false);
	}

	@Override
	public void saveAnalysis(InspectionImpactDataFile inspectionImpactDataFile) {
		saveInspection(inspectionImpactDataFile, true);
	}

	/** Saves the inspection; a full disk or a locked file is reported as an unchecked error. */
	private void saveInspection(InspectionImpactDataFile inspectionImpactDataFile, boolean analysis) {
		try {
			impactModelFacade.saveInspection(inspectionImpactDataFile, analysis);
		} catch (FullDiskException | CaptureFileLockedException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	@Override
	public void saveAnalysisAs(InspectionImpactDataFile inspectionImpactDataFile, File dstFolder) {
		impactModelFacade.saveInspectionAs(inspectionImpactDataFile, dstFolder, true);
	}
}
