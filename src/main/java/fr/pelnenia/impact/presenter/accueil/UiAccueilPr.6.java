package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.effect.TaskLoadSupport;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundle;
import java.io.File;
import java.io.IOException;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {
	/** The resource bundle tools. */
	private static final IResourceBundle resourceBundleTools = ResourceService.getDefault().getBundle();

	// -----------------------------------------------------------------------------------------------------------////////

	private ImpactState impactState;

	// -----------------------------------------------------------------------------------------------------------////////

	public void launchApplication(final ApplicationImpactDataFile application, final EnumNavigationMenu menu,
			final String filename, final boolean wizard, final ICaptureCallBackTransition transition) {
		LogSettings.printLn("set ApplicationImpactDataFile to " + application.getNameWithoutDecoration());

		// application to load
		getContext().getApplicationImpactDataFileNode().setValue(application);

		// Load outcome shared between the loading thread and the event dispatch thread: 0 while
		// pending, 1 on success, -1 on failure. Only the dispatch-thread task below changes it
		// from 0.
		final IValueNode<Integer> processNode = new ValueNode<Integer>(0);

		final Thread loadNewControl = new Thread("Loading Application") {
			@Override
			public void run() {
				TaskLoadSupport.setLoadLabel(resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_INTERFACE));

				// Loading runs on the event dispatch thread because it touches Swing and model
				// state. This thread only waits for its result.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						try {
							// reset default values: transducer, burst index and acquisition information
							resetDefaultValues();

							// The transition is prepared before the file is loaded and terminated
							// right after it. Keep this bracketing order.
							transition.prepareTransition();

							// open file
							getFacade().loadApplication(application.getRootFolder(), wizard);

							transition.terminateTransition();

							// Runs after loading because the initial gate depends on the current
							// burst of the loaded application.
							presetDefaultValues();

							// operator name is updated with its name in the application data file
							updateOperatorName();
							getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);

							// Temporary application files do not set the application file name of
							// the job recording.
							if (!(application instanceof TemporaryApplicationImpactDataFile)) {
								getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getApplicationFileNameNode()
										.setValue(application.getNameWithoutDecoration());
							}

							// Remembers the parent of the application root folder and the given
							// filename as the last save location. The relocation-to-acquisition
							// transition does not change them.
							if (application != null && !(transition instanceof CaptureTransitionRelToAcqManager)) {
								getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedDirMap()
										.put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, application.getRootFolder().getParentFile().getAbsolutePath());
								getFrameImpact().getUiImpact().getSaveFileFolderPopup().getLastSavedFilenameMap().put(SaveFileFolderPopup.EnumSaveFileMode.APPLICATION, filename);
							}

							processNode.setValue(1);
						} catch (Throwable t) {
							processNode.setValue(-1);

							// The failure value is set before rethrowing, so the waiting loop
							// still ends when loading throws.
							throw new RuntimeException(t);
						}
					}
				});

				// Polls once a second until the dispatch-thread task has set 1 or -1. An interrupt
				// is only printed, so waiting goes on until that value is set.
				while (processNode.getValue() == 0) {
					try {
						Thread.sleep(1 * 1000);
					} catch (final InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Edit history is cleared only after a successful load.
				if (processNode.getValue() >= 0) {
					// save the loaded application as the first element in the edit stack
					getGlobalContext().getImpactNode().clearHistory();
				}
			}
		};

		TaskLoadSupport.activateLoadEffect(null, loadNewControl,
				resourceBundleTools.getString(LocalizedResources.General.TaskLoadThread.LBL_LOADING_APPLICATION), new Runnable() {
					@Override
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// The menu is shown if the application has been correctly loaded
								// otherwise, the welcome panel remains active
								EnumNavigationMenu newMenu;
								if (menu == null) {
									newMenu = determineMenu();
								} else {
									newMenu = menu;
								}
								// Navigation happens only when loading did not fail. On failure
								// the welcome panel stays as it was.
								if (processNode.getValue() >= 0) {
									if (!transition.isDefaultTransition()) {
										getFrameImpact().getUiImpact().showProcess(newMenu);
									}

									getFrameImpact().getUiImpact().getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.MAIN_STEPS);

									// a step whose previous step is not validated falls back to the previous step
									switch (newMenu) {
									// Cases fall through on purpose. A step whose prerequisite
									// validator is false drops to the previous step. ACQUISITION
									// needs REGLAGES validated, REGLAGES needs CALIBRATION,
									// CALIBRATION needs PREPVERIF. PREPVERIF is always shown.
									case ACQUISITION:

										if (getFacade().getImpactNode().getReglageNode().getEtatNode().getValidatorNode().getValue()) {
											if (!transition.isDefaultTransition()) {
												getFrameImpact().getUiImpact().getBtnAcquisition().setSelected(true);
												// reinit of the acquisition state
												getContext().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
												getFrameImpact().getUiAcquisition().showProcess(UiAcquisition.AcquisitionWizardType.AcquisitionDepart, true);
											} else {
												// direct transition mode
												EventBus.publish("Inspection", null);
											}
											break;
										}

									case REGLAGES:
										if (getFacade().getImpactNode().getCalibrationNode().getEtatNode().getValidatorNode().getValue()) {
											getFrameImpact().getUiImpact().showProcess(newMenu);
											getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
											break;
										}
									case CALIBRATION:

										if (getFacade().getImpactNode().getPrepVerifNode().getEtatNode().getValidatorNode().getValue()) {
											getFrameImpact().getUiImpact().showProcess(newMenu);
											getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
											break;
										}
									case PREPVERIF:
										getFrameImpact().getUiImpact().showProcess(newMenu);
										getFrameImpact().getUiImpact().getBtnPrepVerif().setSelected(true);
										break;
									// Any menu other than these four steps is rejected, including
									// one returned by determineMenu.
									default:
										throw new UnsupportedOperationException("Invalid mode");
									}

									// State is cloned only after a successful load and navigation.
									getImpactState().cloneState();
								}
							}
						});
					}
				});
	}

	// -----------------------------------------------------------------------------------------------------------////////

	public ImpactState getImpactState() {
		// Created lazily on first access and reused afterwards.
		if (impactState == null) {
			impactState = new ImpactState();
		}

		return impactState;
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void resetDefaultValues() {
		// Transducer and burst indices go back to 0 and acquisition information is cleared before
		// the new application loads.
		getContext().getCurrentTransducerIndexProperty().setValue(0);

		// TODO : on réinitialise les rafales et les portes à 0 ???
		getContext().getCurrentRafaleIndexProperty().setValue(0);

		getContext().getAcquisitionInformationNode().setValue(null);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void presetDefaultValues() {
		// TODO : gérer le multi rafales

		if (getCurrentRafaleNode().getValue() != null && ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
			// porte initiale pour un ATFM
			getContext().getCurrentPorteIndexProperty().setValue(29);
		} else {
			// porte initiale par défaut
			getContext().getCurrentPorteIndexProperty().setValue(32);
		}
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_ApplicationsTab")
	public void onAccueilApplication(final String topic, final Object data) {
		setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "KeyboardShortcut")
	public void diffuseMessage(final String topic, final Object data) {
		// The event data must be a String, or the cast throws.
		getApplication().diffuseMessage((String) data);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_WizardsTab")
	public void onAccueilWizard(final String topic, final Object data) {
		setAccueilMode(EnumHomeTab.WIZARD);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	@EventTopicSubscriber(topic = "Home_InspectionFilesTab")
	public void onAccueilControl(final String topic, final Object data) {
		setAccueilMode(EnumHomeTab.CONTROL);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	public void setAccueilMode(final UiHome.EnumHomeTab mode) {
		getEnumHomeTabNode().setValue(mode);

		getComponent().getTabbedCardPanel().setSelectedItem(mode);
		// The tool buttons are hidden only on the wizard tab.
		getComponent().getToolButtonsPanel().setVisible(mode != EnumHomeTab.WIZARD);

		// A tab change always clears the current selection.
		clearSelection();
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private void lockLicense() {
	}

	private void fillHomeTabbedCardPanel() {
		EnumHomeTab selectTab = null;

		// The feature value is unboxed, so a null value throws here. Without the feature the
		// default falls back to CONTROL.
		if ((Boolean) getLicenseFeatureNode(LICFeature.LICF_Application_Visible).getValue()) {
			// Check if the user has the license to see the tab "Applications"
			selectTab = EnumHomeTab.APPLICATION;
		} else {
			// In all case, the last level is tab "CONTROLE" is accessible (it is free)
			selectTab = EnumHomeTab.CONTROL;
		}

		((UiAccueil) getComponent()).getTabbedCardPanel().setSelectedItem(EnumHomeTab.CONTROL);

		getEnumHomeTabNode().setValue(selectTab);
		setEnumHomeTabRequested(selectTab);
	}

	// -----------------------------------------------------------------------------------------------------------////////

	private FileSystemWatcher createFileSystemWatcher(final String dirPath, final Runnable dirChanged) {
		FileSystemWatcher fileSystemWatcher = null;

		try {

			final File dir = new File(dirPath);
			// The watched directory is created when missing so the watcher has something to watch.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			fileSystemWatcher = new FileSystemWatcher(dirPath, dirChanged);
			fileSystemWatcher.start();

		} catch (final IOException e) {
			LogSettings.printLn("Can not initialize monitoring service (" + e.getMessage() + ") for this directory <" + dirPath + ">.");
		}

		// Returns null when the watcher could not start. The failure is only logged, so callers
		// must handle null.
		return fileSystemWatcher;
	}

	// -----------------------------------------------------------------------------------------------------------////////
}
