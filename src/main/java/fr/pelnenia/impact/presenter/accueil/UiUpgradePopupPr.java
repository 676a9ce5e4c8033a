/*
 * Presenter for the upgrade popup: it finds an upgrade package on the attached drives and asks an
 * over-the-air updater for a network version, then publishes the results through nodes that
 * install() binds to the popup's buttons and properties. Event-bus topics raised by those buttons
 * drive each path. For USB, the presenter extracts the release note, checks licence, power and
 * storage, then runs the apply script. For network, it downloads the release note, then downloads
 * the package inside a waiting task and runs either the extract-then-apply scripts or the
 * installer script. Script listeners set the popup state and raise the shared closeWaitPopup flag
 * that ends the waiting task's polling loop, and a successful upgrade quits the application with
 * shutdown on a PC target and reboot otherwise.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.OtaUpdater;
import fr.pelnenia.impact.application.OtaUpdaterResponse;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.gui.accueil.UiUpgradePopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.ProcessListener;
import fr.pelnenia.impact.presenter.tools.ProcessNotificator;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumACPowerStatus;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.resources.LocalizedString;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiUpgradePopupPr extends APresenter<UiUpgradePopup> {
	/**
	 * Package chosen by the last USB scan; reset to null at the start of each scan and assigned
	 * only when a package passed the version checks, then read by onUpgradeValidate and
	 * updateFromUsb.
	 */
	private GekFileInfo gekFileInfoSelected = null;
	/**
	 * Both update-repository nodes are created on first use with true, bound to the release-note
	 * checkboxes, and passed to update() as its updateRepository flag.
	 */
	private INode<Boolean> updateRepositoryUsbNode;
	private INode<Boolean> updateRepositoryNetworkbNode;
	private INode<UiUpgradePopup.UpgradeState> usbStateNode;
	private INode<Boolean> usbVersionUpperNode;
	private INode<String> usbVersionNameNode;

	private INode<UiUpgradePopup.UpgradeState> networkStateNode;
	private INode<String> networkVersionNameNode;

	public UiUpgradePopupPr(final IGlobalContext context, final UiUpgradePopup component) {
	    super(context, component);
	}

	/**
	 * Plugging or unplugging a drive rescans every root, so the USB button and state follow the
	 * drives present.
	 */
	@EventTopicSubscriber(topic="USBDeviceAdded")
	public final void onUsbAdded(final String topic, final Object data) {
		checkUpgradeFromUsb();
	}

	@EventTopicSubscriber(topic="USBDeviceRemoved")
	public final void onUsbRemoved(final String topic, final Object data) {
		checkUpgradeFromUsb();
	}

	/**
	 * A match needs both the same numeric value and the same name ignoring case; installed names
	 * that fail to parse are skipped by the empty catch, while a parse failure of the given
	 * version is outside the try and reaches the caller.
	 */
	private boolean isVersionAlreadyInstalled(String version) {
		VersionManager.VersionGroup versionGroup = VersionManager.getInstance().buildListVersions();
		if (versionGroup == null) {
			return false;
		}
		if (versionGroup.getVersions().size() == 0) {
			return false;
		}

		long usbVersion = VersionTools.getSoftwareVersionValue(version);
	
		for (VersionManager.Version v : versionGroup.getVersions()) {
			try {
				long versionInstalled = VersionTools.getSoftwareVersionValue(v.getVersionName());
				if (versionInstalled == usbVersion && version.equalsIgnoreCase(v.getVersionName())) {
					return true;
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * Matches on numeric value only, so any installed name that parses to the same value counts as
	 * installed.
	 */
	private boolean isVersionAlreadyInstalled(long version) {
		VersionManager.VersionGroup versionGroup = VersionManager.getInstance().buildListVersions();
		if (versionGroup == null) {
			return false;
		}
		if (versionGroup.getVersions().size() == 0) {
			return false;
		}

		for (VersionManager.Version v : versionGroup.getVersions()) {
			try {
				long versionInstalled = VersionTools.getSoftwareVersionValue(v.getVersionName());
				if (versionInstalled == version) {
					return true;
				}
			} catch (Exception e) {
			}
		}

		return false;
	}

	/**
	 * Scans the roots, keeps the most recent allowed package and sets the USB nodes from it; the
	 * returned value is false on every path, so callers read the outcome from the nodes.
	 */
	public boolean checkUpgradeFromUsb() {
		boolean enabled = false;
		gekFileInfoSelected = null;
		final File[] roots = getApplication().getHAL().getHCMSystem().listRoots();
		GekFileInfo gekFileInfoMoreRecent = null;
		try {
			for(final File root : roots) {
				// A root is searched when it is a removable drive, or for any root when the app
				// properties allow fixed drives.
				if ((getApplication().getHAL().getHCMSystem().isRemovableDrive(root.getAbsolutePath()) || getAppProperties().isFixedDriveAllowed())) {
					// The dev licence feature and the PC-target flag are passed to the package
					// lookup; each package found is logged before selection.
					final GekFileInfo[] gekFileInfos = GekFileInfo.getVersion(root, (boolean) getLicenseFeatureNode(LICFeature.LICF_Dev).getValue(), isPCTarget());
					for (GekFileInfo gekFileInfo : gekFileInfos) {
						LogSettings.printLn(gekFileInfo.toString());
					}
					for (GekFileInfo gekFileInfo : gekFileInfos) {
						if (gekFileInfo.isUpgradeAllowed()) {
							// A later package replaces the current pick only when strictly more
							// recent, so on equal versions the first one found across the roots is
							// kept.
							if (gekFileInfoMoreRecent == null || gekFileInfo.isMoreRecentThan(gekFileInfoMoreRecent)) {
			  					gekFileInfoMoreRecent = gekFileInfo;
		  					}
						}
					}
				}
			}
		} catch (Throwable t) {
			LogSettings.printLn("Fail to search upgrade from USB:");
			t.printStackTrace();
		}

		if (gekFileInfoMoreRecent != null) {
			try {
				// An installed version disables the button and leaves gekFileInfoSelected null.
				if (isVersionAlreadyInstalled(gekFileInfoMoreRecent.getSoftwareVersion())) {
					getUpgradeFromUsbNode().setValue(false);
					getUsbVersionUpperNode().setValue(false);
					getUsbStateNode().setValue(UiUpgradePopup.UpgradeState.AlreadyVersionInstalled);
				} else {
					long usbVersion = VersionTools.getSoftwareVersionValue(gekFileInfoMoreRecent.getSoftwareVersion());
					long currentVersion = VersionTools.getSoftwareVersionValue(GekkoUtil.getApplication().getAppProperties().getSoftwareVersion());
					// A newer package sets the upper-version node, which later makes
					// onUpgradeUsbProceed require a valid product update licence. An older one,
					// for example 1.2 on USB against 1.5 running, enables the button only while
					// the presenter is active and skips that licence check.
					if (usbVersion > currentVersion) {
						getUpgradeFromUsbNode().setValue(true);
						getUsbVersionUpperNode().setValue(true);
					} else {
						enabled = false;
						if (UiUpgradePopupPr.this.isActive()) {
							getUpgradeFromUsbNode().setValue(true);
							getUsbVersionUpperNode().setValue(false);
						}
					}
					getUsbStateNode().setValue(UiUpgradePopup.UpgradeState.VersionAvailbleOnUsb);
					getUsbVersionNameNode().setValue(gekFileInfoMoreRecent.getSoftwareVersion());
					gekFileInfoSelected = gekFileInfoMoreRecent;
				}
			} catch (Exception e) {
				getUpgradeFromUsbNode().setValue(false);
				// An InvalidSoftwareVersion shows LastestVersionNotCompatible with the package
				// name, and any other exception shows NotCompatibleVersion.
				if (!(e instanceof VersionTools.InvalidSoftwareVersion)) {
					getUsbStateNode().setValue(UiUpgradePopup.UpgradeState.NotCompatibleVersion);
				} else {
					getUsbStateNode().setValue(UiUpgradePopup.UpgradeState.LastestVersionNotCompatible);
					getUsbVersionNameNode().setValue(gekFileInfoMoreRecent.getSoftwareVersion());
				}
			}
		} else {
			// No allowed package on any root: the button is disabled and the state reads
			// NotCompatibleVersion.
			getUpgradeFromUsbNode().setValue(enabled);
			getUsbStateNode().setValue(UiUpgradePopup.UpgradeState.NotCompatibleVersion);
		}

		return enabled;
	}
	
	/**
	 * The first callback rechecks the network version only while the network button is not already
	 * enabled; the second disables it and shows NetworkNotDetected. Both post their work with
	 * invokeLater so node changes run on the Swing thread whatever thread calls them.
	 */
	public void startDetectNetAvailable() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().startNetDetection(new Runnable() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (! (boolean) getUpgradeFromNetworkNode().getValue()) {
							checkUpgradeFromNetwork();
						}
					}
				});
			}
		}, new Runnable() {
			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getUpgradeFromNetworkNode().setValue(false);
						getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.NetworkNotDetected);
					}
				});
			}
		});
	}

	/**
	 * Holds the current network query; a new worker is built only when none exists or the last one
	 * is done.
	 */
	private SwingWorker<OtaUpdaterResponse, Void> versionChecker = null;

	/**
	 * While a query is still running the same worker gets execute() again, and a SwingWorker runs
	 * doInBackground at most once, so no second query starts.
	 */
	public void checkUpgradeFromNetwork() {
		if (versionChecker == null || versionChecker.isDone()) {
			final OtaUpdater otaUpdater = new OtaUpdater(getApplication());
			versionChecker = new SwingWorker<OtaUpdaterResponse, Void>() {
				@Override
				protected OtaUpdaterResponse doInBackground() throws Exception {
					// Blocks the worker thread until the updater's future completes.
					return otaUpdater.getVersion().get();
				}

				@Override
				protected void done() {
					try {
						try {
							if (get() != null) {
								// The response version is mapped by getTargetVersion, parsed, and
								// compared by numeric value only.
								if (isVersionAlreadyInstalled(VersionTools.getSoftwareVersionValue(OtaUpdater.getTargetVersion(get().getVersion())))) {
									getUpgradeFromNetworkNode().setValue(false);
									getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.LastVersionInstalled);
								} else {
									getUpgradeFromNetworkNode().setValue(true);
									getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.LastestVersionOnline);
									getNetworkVersionNameNode().setValue(OtaUpdater.getTargetVersion(get().getVersion()));
								}
							} else {
								getUpgradeFromNetworkNode().setValue(false);
								getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.LastVersionInstalled);
							}
						} catch (VersionTools.InvalidSoftwareVersion e) {
							getUpgradeFromNetworkNode().setValue(false);
							getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.LastestVersionNotCompatible);
							getNetworkVersionNameNode().setValue(OtaUpdater.getTargetVersion(get().getVersion()));
						}
					} catch (ExecutionException | InterruptedException e) {
						getUpgradeFromNetworkNode().setValue(false);
						getNetworkStateNode().setValue(UiUpgradePopup.UpgradeState.NetworkNotDetected);
					}
				}
			};
		}
		versionChecker.execute();
	}

	@Override
	public void entryRoutine() {
		checkUpgradeFromUsb();
	}

	@Override
	public void leaveRoutine() {
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
	}

	private boolean isPCTarget() {
		return (boolean)getApplication().getImpactModelFacade()
				.getGlobalContext()
				.getPlatformPropertyNodesProvider()
				.getIsPCTargetNode().getValue();
	}

	@Override
	public void install() {
		super.install();

		addAction("Home_GeneralSettings_UpgradePopup_Cancel", getComponent().getBtnAnnuler());
		addAction("Home_GeneralSettings_UpgradePopup_ValidateUsb", getComponent().getBtnLocal());
		addAction("Home_GeneralSettings_UpgradePopup_ValidateNetwork", getComponent().getBtnCloud());

		addAction("Home_GeneralSettings_UpgradePopup_UsbCancel", getComponent().getReleaseNotePopupUsb().getBtnAnnuler());
		addAction("Home_GeneralSettings_UpgradePopup_UsbProceed", getComponent().getReleaseNotePopupUsb().getBtnValider());
		addSynchro(getUpdateRepositoryUsbNode().createSynchro(getComponent().getReleaseNotePopupUsb().getUpdateRepositoryCheckBox(), "selected"));

		addAction("Home_GeneralSettings_UpgradePopup_NetworkCancel", getComponent().getReleaseNotePopupNetwork().getBtnAnnuler());
		addAction("Home_GeneralSettings_UpgradePopup_NetworkProceed", getComponent().getReleaseNotePopupNetwork().getBtnValider());
		addSynchro(getUpdateRepositoryNetworkNode().createSynchro(getComponent().getReleaseNotePopupNetwork().getUpdateRepositoryCheckBox(), "selected"));

		addSynchro(getUpgradeFromUsbNode().createSynchro(getComponent().getBtnLocal(), "enabled"));
		addSynchro(getUsbStateNode().createSynchro(getComponent(), "state"));
		addSynchro(getUsbVersionNameNode().createSynchro(getComponent(), "versionName"));

		addSynchro(getUpgradeFromNetworkNode().createSynchro(getComponent().getBtnCloud(), "enabled"));
		addSynchro(getNetworkStateNode().createSynchro(getComponent(), "stateNetwork"));
		addSynchro(getNetworkVersionNameNode().createSynchro(getComponent(), "versionNameNetwork"));
	}

	/**
	 * Created on first use with the default true, so the checkbox starts ticked.
	 */
	private INode<Boolean> getUpdateRepositoryUsbNode() {
		if (updateRepositoryUsbNode == null) {
			updateRepositoryUsbNode = NodeFactory.getInstance().createExternalNode(true);
		}
		return updateRepositoryUsbNode;
	}

	private INode<Boolean> getUpdateRepositoryNetworkNode() {
		if (updateRepositoryNetworkbNode == null) {
			updateRepositoryNetworkbNode = NodeFactory.getInstance().createExternalNode(true);
		}
		return updateRepositoryNetworkbNode;
	}

	/**
	 * The local button is disabled before extraction so it cannot be clicked twice; the
	 * release-note popup is shown when the extract script ends.
	 */
	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_ValidateUsb")
	public void onUpgradeValidate(final String topic, final UiUpgradePopupPr data) {
		((JShapedButton)getComponent().getBtnLocal()).setEnabled(false);
		extractReleaseNote(gekFileInfoSelected.getGekFile());
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_UsbCancel")
	public void onUpgradeUsbCancel(final String topic, final UiUpgradePopupPr data) {
		// Rescanning resets the USB nodes, which turns the local button back on through its
		// enabled synchro.
		checkUpgradeFromUsb();
		getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_ValidateNetwork")
	public void onUpgradeNetworkValidate(final String topic, final UiUpgradePopupPr data) {
		// The release note is fetched first and this call blocks until the version query and
		// download end, so the popup opens with the PDF already set when it succeeded.
		updateReleaseNoteFromNetwork();
		getFrameImpact().putPanel(getComponent().getReleaseNotePopupNetwork());
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_NetworkCancel")
	public void onUpgradeNetworkCancel(final String topic, final UiUpgradePopupPr data) {
		getFrameImpact().removePanel(getComponent().getReleaseNotePopupNetwork());
		// The same path written by updateReleaseNoteFromNetwork, so cancelling removes the
		// downloaded note.
		File file = new File (getDownloadDir() + "/" + "releasenote.pdf");
		delFile(file);
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_Cancel")
	public void onUpgradeCancel(final String topic, final UiUpgradePopupPr data) {
		getFrameImpact().removePanel(getComponent());
		// Closing after a successful upgrade also publishes Home_Quit.
		if (getComponent().getState() == UiUpgradePopup.UpgradeState.Done) {
			EventBus.publish("Home_Quit", null);
		}
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_UsbProceed")
	public void onUpgradeUsbProceed(final String topic, final UiUpgradePopupPr data) {
		// Only a newer USB version needs a valid product update licence; an equal or older one
		// goes straight to the power and storage checks.
		if (getUsbVersionUpperNode().getValue()) {
			if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
				if (continueUpgrade()) {
					getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
					updateFromUsb();
				}
			} else {
				getFrameImpact().putPanel(getComponent().getSubscribePopup());
			}
		} else {
			if (continueUpgrade()) {
				getFrameImpact().removePanel(getComponent().getReleaseNotePopupUsb());
				updateFromUsb();
			}
		}
	}

	@EventTopicSubscriber(topic="Home_GeneralSettings_UpgradePopup_NetworkProceed")
	public void onUpgradeNetworkProceed(final String topic, final UiUpgradePopupPr data) {
		// Network upgrades always need a valid product update licence, otherwise the subscribe
		// popup is shown.
		if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
			if (continueUpgrade()) {
				getFrameImpact().removePanel(getComponent().getReleaseNotePopupNetwork());
				updateFromNetwork();
			}
		} else {
			getFrameImpact().putPanel(getComponent().getSubscribePopup());
		}
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * The result of delete() is not checked, so a file that cannot be removed stays without
	 * notice.
	 */
	private void delFile(File f) {
		if (f != null && f.exists() ) {
			f.delete();
		}
	}

	/**
	 * Runs the apply script with the package path, a type from its extension, the repository flag
	 * and the target flag. For "pkg.cap" with the repository box ticked on a device the arguments
	 * are pkg.cap, CAP, UpdateRepository:ON, PCTarget:NO; an extension other than .gek, .cap or
	 * .exe throws before anything starts.
	 */
	private void update(File gekFile, boolean updateRepository, boolean deleteGekFile) {
		final String exe = getAppProperties().getScriptsDirPath() + "usr/ApplyCaptureUpdate.bat";

		final String arg1 = gekFile.getPath();
		final String arg2;
		switch (gekFile.getName().substring(gekFile.getName().lastIndexOf("."))) {
		case ".gek":
			arg2 = "GEK";
			break;
		case ".cap":
			arg2 = "CAP";
			break;
		case ".exe":
			arg2 = "EXE";
			break;
		default: throw new RuntimeException();
		}
		final boolean isTargetPC = isPCTarget();
		final String arg3 = "UpdateRepository:" + (updateRepository ? "ON" : "OFF");
		final String arg4 = "PCTarget:" + (isTargetPC ? "YES" : "NO");

		ProcessNotificator exitProcessNotificator = null;
		try {
			final ProcessBuilder builder = new ProcessBuilder();
			builder.command(exe, arg1, arg2, arg3, arg4);
			// The script's output and error streams go to this process's own console.
			builder.inheritIO();
			// The firmware is unselected before the script starts.
			getApplication().getHAL().unselectFirmware();
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener() {

				// invokeAndWait makes the notificator thread wait until the UI reflects the exit
				// code. Exit 1 shows the extract warning, 2 the install warning, and any other
				// non-zero code throws inside run, which invokeAndWait wraps in
				// InvocationTargetException and the catch below rethrows.
				@Override
				public void processFinished(final Process process) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								if (process.exitValue() != 0) {
									if (deleteGekFile) { delFile(gekFile); }
									closeWaitPopup = true;
									getComponent().setState(UiUpgradePopup.UpgradeState.Fail);
									if (process.exitValue() == 1) {
										final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
										getFrameImpact().putPanel(warningDisplayMessagePopup);
										warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
												ResourceService.getDefault().getBundle(),
												LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_EXTRACT),
												false);
									} else if (process.exitValue() == 2) {
										final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
										getFrameImpact().putPanel(warningDisplayMessagePopup);
										warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
												ResourceService.getDefault().getBundle(),
												LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_INSTALL),
												false);
									} else {
										throw new RuntimeException("Fail to upgrade system (ErrCode=" + process.exitValue() + ")");
									}
								} else {
									// The package is deleted only for network downloads, where
									// deleteGekFile is true; USB files are kept.
									if (deleteGekFile) { delFile(gekFile); }
									closeWaitPopup = true;
									getComponent().setState(UiUpgradePopup.UpgradeState.Done);
									// isTargetPC was read before the script started, so the quit
									// type does not depend on the platform node at exit time.
									GekkoUtil.getApplication().quit(isTargetPC ? IApplication.EnumQuitType.SHUTDOWN : IApplication.EnumQuitType.REBOOT);
								}
							}
						});
					} catch (InvocationTargetException | InterruptedException e) {
						if (deleteGekFile) { delFile(gekFile); }
						closeWaitPopup = true;
						throw new RuntimeException(e);
					}
				}
			});

			exitProcessNotificator.start();
			// The state becomes InProgress only after the notificator has started.
			getComponent().setState(UiUpgradePopup.UpgradeState.InProgress);
		} catch (Throwable e) {
			closeWaitPopup = true;
			getComponent().setState(UiUpgradePopup.UpgradeState.Fail);
		}
	}
	
	/**
	 * Used after the installer script succeeded: nothing else runs, the popup shows Done and the
	 * application quits.
	 */
	private void updateInstaller() {
		closeWaitPopup = true;
		getComponent().setState(UiUpgradePopup.UpgradeState.Done);
		GekkoUtil.getApplication().quit(isPCTarget() ? IApplication.EnumQuitType.SHUTDOWN : IApplication.EnumQuitType.REBOOT);
	}

	/**
	 * Read by the polling loops in the waiting tasks and written from process listeners and Swing
	 * runnables; volatile makes each write visible to the loop.
	 */
	private volatile boolean closeWaitPopup = false;

	/**
	 * Stops network detection, hides the popup and runs the apply script inside a waiting task
	 * whose runnable keeps the wait popup open until closeWaitPopup is set.
	 */
	private void updateFromUsb() {
		// On n'as plus besoin de detection
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();

		try {
			MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
			getFrameImpact().removePanel(getComponent());

			final WaitingTask waitingTask = new WaitingTask(
					waitPopup,
					new LocalizedString(
							ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
					new Runnable() {
						@Override
						public void run() {
							// The flag is reset first because an earlier run may have left it
							// true, which would end the loop at once.
							closeWaitPopup = false;
							waitPopup.setMessageHtml(new LocalizedString(
									ResourceService.getDefault().getBundle(),
									LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS).getValue());
							update(gekFileInfoSelected.getGekFile(), getUpdateRepositoryUsbNode().getValue(), false);
							// Polls every 500 ms; interrupts are ignored, so only the flag ends
							// the loop.
							while (!closeWaitPopup ) {
								try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
								}
							}
						}
					},
					new Runnable() {
						@Override
						public void run() {
						}
					});
			waitingTask.runTask();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * Any failure is swallowed, and the popup then opens without a PDF.
	 */
	private void updateReleaseNoteFromNetwork() {
		try {
			File file = new File(getDownloadDir() + "/" + "releasenote.pdf");
			OtaUpdater otaUpdater = new OtaUpdater(getApplication());
			// On prend la release note de la version en téléchargement
			OtaUpdaterResponse rep = otaUpdater.getVersion().get();
			if (otaUpdater.downloadReleaseNote(file, rep)) {
				getComponent().getReleaseNotePopupNetwork().setPDFfile(file.getAbsolutePath());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same waiting-task pattern as updateFromUsb, but the runnable downloads the package first.
	 * When the response is null or the download returns false the task ends without waiting; an
	 * exception deletes the partial file and shows the failure warning.
	 */
	private void updateFromNetwork() {
		// On n'as plus besoin de detection
		GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();

		try {
			final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
			waitPopup.setHeight(200);
			getFrameImpact().removePanel(getComponent());

			final WaitingTask waitingTask = new WaitingTask(waitPopup,
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
					new Runnable() {
						@Override
						public void run() {
							closeWaitPopup = false;
							waitPopup.setMessage(new LocalizedString(
									ResourceService.getDefault().getBundle(),
									LocalizedResources.Specific.Home.PopUpUpgrade.MSG_DOWNLOAD_IN_PROGRESS).getValue());

							File file = null;
							OtaUpdater otaUpdater = new OtaUpdater(getApplication());
							try {
								OtaUpdaterResponse rep = otaUpdater.getVersion().get();
								if (rep != null) {
									file = getDownloadFile(otaUpdater.getTargetName(rep));
									if (otaUpdater.downloadVersion(file, rep)) {
										// A file whose name contains INSTALL_ in any case goes
										// through the installer script; any other goes through
										// extraction and then update().
										if (file.getName().toUpperCase().contains("INSTALL_") ) {
											extractInstalleur(file, waitPopup);
										} else {
											extractAndUpdate(file, waitPopup);
										}
										
										while (!closeWaitPopup ) {
											try {
												Thread.sleep(500);
											} catch (InterruptedException e) {
											}
										}
									}
								}
							} catch (Exception e) {
								delFile(file);
								final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
								getFrameImpact().putPanel(warningDisplayMessagePopup);
								warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
										ResourceService.getDefault().getBundle(),
										LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FAIL),
										false);
							}
						}
					},
					new Runnable() {
						@Override
						public void run() {
						}
					});
			waitingTask.runTask();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * mkdir creates only the last directory, and the path is returned even when creation fails.
	 */
	private String getDownloadDir() {
		final String dir = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/Download";
		File directory = new File(dir);
		if (!directory.exists()){ directory.mkdir(); }
		return dir;
	}

	/**
	 * Rejects names that resolve to the download directory itself or outside it. With directory D,
	 * "../x.cap" resolves to D's parent and throws IOException; Path.startsWith compares whole
	 * components, so a sibling such as D2 also fails.
	 */
	private File getDownloadFile(final String name) throws IOException {
		final String dir = getDownloadDir();
		final File file = new File(dir + "/" + name);
		final File base = new File(dir).getCanonicalFile();
		final File target = file.getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid target name: " + name);
		}
		return file;
	}

	/**
	 * Same creation rule as getDownloadDir, for the release-note extraction folder.
	 */
	private String getExtractDir() {
		final String dir = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/tmp";
		File directory = new File(dir);
		if (!directory.exists()){ directory.mkdir(); }
		return dir;
	}

	/**
	 * Runs the extract script on the downloaded archive into the download directory; on exit 0 it
	 * expects the package at the same path without ".zip", so "Download/v.cap.zip" becomes
	 * "Download/v.cap", which update() deletes after it ends.
	 */
	private void extractAndUpdate(final File gekFile, final MessageWaitingPopup waitPopup) {
		final String exe = getAppProperties().getScriptsDirPath() + "usr/ExtractCaptureDownload.bat";

		final String arg1 = gekFile.getPath();
		final String arg2 =  getDownloadDir();

		ProcessNotificator exitProcessNotificator = null;
		try {
			final ProcessBuilder builder = new ProcessBuilder();
			builder.command(exe, arg1, arg2);
			builder.inheritIO();
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener() {

				@Override
				public void processFinished(final Process process) {
					// Here the listener runs off the Swing thread, so the UI changes are posted to
					// it. Exit 1 shows the extract warning, and any other non-zero code throws
					// from the notificator's thread.
					if (process.exitValue() != 0) {
						scriptFailed(process);
					} else {
						waitPopup.setMessageHtml(new LocalizedString(
								ResourceService.getDefault().getBundle(),
								LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS).getValue());
						File file = new File(gekFile.getAbsolutePath().replace(".zip",""));
						update(file, getUpdateRepositoryNetworkNode().getValue(), true);
					}
				}
			});
			exitProcessNotificator.start();
		} catch (Throwable e) {
			closeWaitPopup = true;
		}

	}
	
	/**
	 * A script that ended in error: the popup shows the failure on the Swing thread (exit 1 with the extract
	 * warning); any other code throws from the notificator's thread.
	 */
	private void scriptFailed(final Process process) {
		closeWaitPopup = true;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getComponent().setState(UiUpgradePopup.UpgradeState.Fail);
				if (process.exitValue() == 1) {
					final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
					getFrameImpact().putPanel(warningDisplayMessagePopup);
					warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
							ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Home.PopUpUpgrade.MSG_WARNING_EXTRACT),
							false);
				}
			}
		});
		// The throw happens on the notificator thread after the Swing runnable is queued, so the
		// Fail state is still shown.
		if (process.exitValue() != 1) {
			throw new RuntimeException("Fail to upgrade system (ErrCode=" + process.exitValue() + ")");
		}
	}

	/**
	 * Runs the installer script on the downloaded file; on exit 0 updateInstaller marks Done and
	 * quits the application, while non-zero exits go through scriptFailed.
	 */
	private void extractInstalleur(final File installer, final MessageWaitingPopup waitPopup) {
		final String exe = getAppProperties().getScriptsDirPath() + "usr/ExecuteCaptureInstaller.bat";
		final String arg = installer.getAbsolutePath();
		
		ProcessNotificator exitProcessNotificator = null;
		try {
			final ProcessBuilder builder = new ProcessBuilder();
			builder.command(exe, arg);
			builder.inheritIO();
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener() {
				@Override
				public void processFinished(final Process process) {
					if (process.exitValue() != 0) {
						scriptFailed(process);
					} else {
						waitPopup.setMessageHtml(new LocalizedString(
								ResourceService.getDefault().getBundle(),
								LocalizedResources.Specific.Home.PopUpUpgrade.MSG_INSTALL_IN_PROGRESS).getValue());
						updateInstaller();
					}
				}
			});
			exitProcessNotificator.start();
		} catch (Throwable e) {
			closeWaitPopup = true;
		}
	}

	/**
	 * Only .cap and .exe are accepted here, unlike update(); any other extension throws before the
	 * script starts.
	 */
	private void extractReleaseNote(final File gekFile) {
		final String exe = getAppProperties().getScriptsDirPath() + "usr/ExtractCaptureReleaseNote.bat";

		final String arg1 = gekFile.getPath();
		final String arg2;
		switch (gekFile.getName().substring(gekFile.getName().lastIndexOf("."))) {
		case ".cap":
			arg2 = "CAP";
			break;
		case ".exe":
			arg2 = "EXE";
			break;
		default: throw new RuntimeException();
		}
		final String arg3 = getExtractDir();

		ProcessNotificator exitProcessNotificator = null;
		try {
			final ProcessBuilder builder = new ProcessBuilder();
			builder.command(exe, arg1, arg2, arg3);
			builder.inheritIO();
			exitProcessNotificator = new ProcessNotificator(builder.start());
			exitProcessNotificator.addProcessListener(new ProcessListener() {
				@Override
				public void processFinished(final Process process) {
					// The PDF is set only on exit 0 when releasenote.pdf exists in the extract
					// folder, but the release-note popup is shown for every exit code.
					if (process.exitValue() == 0) {
						final String p = arg3 + "/" + "releasenote.pdf";
						final File f = new File (p);
						if (f.exists()) {
							getComponent().getReleaseNotePopupUsb().setPDFfile(f.getAbsolutePath());
						}
					}
					getFrameImpact().putPanel(getComponent().getReleaseNotePopupUsb());
				}
			});
			exitProcessNotificator.start();
		} catch (Throwable e1) {
		}
	}

	/**
	 * Power is checked before storage, and only the first failing check shows its warning.
	 */
	private boolean continueUpgrade() {
		if (!isPowerOk()) {
			final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.PopUpUpgrade.MSG_BATTERY_LEVEL_WARNING));
			return false;
		} else if (!isStorageFreeSpaceOk()) {
			final WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription(new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.PopUpUpgrade.MSG_FREE_SPACE_WARNING));
			return false;
		}
		return true;
	}

	private boolean isPowerOk() {
		// A PC target or a device on AC power always passes; on battery the global level must be
		// at least 50, so 49 fails and 50 passes.
		if ( !isPCTarget() && getContext().getHardwareInfoNode().getBatteriesInfoNode().getValue().getAcPowerStatus() != EnumACPowerStatus.ONLINE) {
			final int levelMin = 50;
			final int level = getContext().getHardwareInfoNode().getBatteriesInfoNode().getValue().getGlobalLevel();
			if (level >= levelMin) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	private boolean isStorageFreeSpaceOk() {
		// Compared in bytes, so 3.9 GB free fails the check.
		final long freeSpaceMin = 4294967296L; // 4*1024*1024*1024 (4 GB)
		final long freeSpace = getApplication().getHAL().getStorageFreeSpace();
		if (freeSpace >= freeSpaceMin) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The USB and network availability nodes are held by the global context rather than created
	 * here.
	 */
	private INode<Boolean> getUpgradeFromUsbNode() {
		return getGlobalContext().getUpgradeFromUsbNode();
	}
	
	/**
	 * Created on first use with NotCompatibleVersion, the state shown before any scan.
	 */
	public INode<UiUpgradePopup.UpgradeState> getUsbStateNode() {
		if (usbStateNode == null) {
			usbStateNode = NodeFactory.getInstance().createExternalNode(UiUpgradePopup.UpgradeState.NotCompatibleVersion);
		}
		return usbStateNode;
	}

	/**
	 * Starts false, so a proceed before any scan takes the path without the licence check.
	 */
	public INode<Boolean> getUsbVersionUpperNode() {
		if (usbVersionUpperNode == null) {
			usbVersionUpperNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return usbVersionUpperNode;
	}

	private INode<String> getUsbVersionNameNode() {
		if (usbVersionNameNode == null) {
			usbVersionNameNode = NodeFactory.getInstance().createExternalNode("");
		}
		return usbVersionNameNode;
	}

	private INode<Boolean> getUpgradeFromNetworkNode() {
		return getGlobalContext().getUpgradeFromNetworkNode();
	}

	/**
	 * Starts at NetworkNotDetected until detection or a query updates it.
	 */
	private INode<UiUpgradePopup.UpgradeState> getNetworkStateNode() {
		if (networkStateNode == null) {
			networkStateNode = NodeFactory.getInstance().createExternalNode(UiUpgradePopup.UpgradeState.NetworkNotDetected);
		}
		return networkStateNode;
	}

	private INode<String> getNetworkVersionNameNode() {
		if (networkVersionNameNode == null) {
			networkVersionNameNode = NodeFactory.getInstance().createExternalNode("");
		}
		return networkVersionNameNode;
	}
}
