package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobFieldNode;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.RequestService;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.ProductType;
import fr.m2m.resources.LocalizedString;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {

	/**
	 * Starts as APPLICATION, so the first entry to the home screen always goes through the
	 * requested-tab branch of entryRoutine.
	 */
	private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;

	private boolean fillDone = false;
	private IRONode<String> userNameNode;
	private File lastApplicationSelected;
	private File lastInspectionSelected;
	private IRONode<Boolean> bartServerAllowedNode;

	private void addGuiConstraints() {
		addSynchro(getContext().getCaptureHomeActivationNode().getWizardActivationNode().getEnabledNode().createSynchro(getComponent().getBtnWizard(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getApplicationActivationNode().getEnabledNode().createSynchro(getComponent().getBtnApplications(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getEnabledNode().createSynchro(getComponent().getBtnControls(), "enabled"));

		addSynchro(getWidgetConstraint_btnImport_enabled_node().createSynchro(getComponent().getBtnImport(), "enabled"));
		addSynchro(getWidgetConstraint_btnExport_enabled_node().createSynchro(getComponent().getBtnExport(), "enabled"));
		addSynchro(getWidgetConstraint_btnNewFolder_enabled_node().createSynchro(getComponent().getBtnNewFolder(), "enabled"));
		addSynchro(getWidgetConstraint_btnRemove_enabled_node().createSynchro(getComponent().getBtnRemove(), "enabled"));
		addSynchro(getWidgetConstraint_btnCut_enabled_node().createSynchro(getComponent().getBtnCut(), "enabled"));
		addSynchro(getWidgetConstraint_btnPaste_enabled_node().createSynchro(getComponent().getBtnPaste(), "enabled"));
		addSynchro(getWidgetConstraint_btnRename_enabled_node().createSynchro(getComponent().getBtnRename(), "enabled"));
		addSynchro(getWidgetConstraint_btnMultipleSelection_enabled_node().createSynchro(getComponent().getBtnMultipleSelection(), "enabled"));
		addSynchro(getIconBtnMultipleSelectionNode().createUniSynchro(getComponent().getBtnMultipleSelection(), "icon"));

		addSynchro(getWidgetConstraint_btnReadBegin_enabled_node().createSynchro(getComponent().getBtnReadBegin(), "enabled"));
		// The same enabled node drives both "enabled" and "validMode" of this button. The merge
		// button below follows the same pattern.
		addSynchro(getWidgetConstraint_btnReadBegin_enabled_node().createSynchro(getComponent().getBtnReadBegin(), "validMode"));
		addSynchro(getWidgetConstraint_btnReadBegin_visible_node().createSynchro(getComponent().getBtnReadBegin(), "visible"));

		// The visibility of each tab button follows its license feature.
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Wizard_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.WIZARD), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Application_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.APPLICATION), "visible"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Inspection_Visible).createUniSynchro(((UiAccueil) getComponent()).getTabbedCardPanel().getButtonForKey(UiHome.EnumHomeTab.CONTROL), "visible"));

		addSynchro(getWidgetConstraint_btnMerge_enabled_node().createSynchro(getComponent().getBtnMerge(), "enabled"));
		addSynchro(getWidgetConstraint_btnMerge_enabled_node().createSynchro(getComponent().getBtnMerge(), "validMode"));
		addSynchro(getWidgetConstraint_btnMerge_visible_node().createSynchro(getComponent().getBtnMerge(), "visible"));

		addSynchro(getContext().getCaptureHomeActivationNode().getUserManagementActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnUser(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getErrorReportsActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnErrLogExportPreference(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getSystemInfoAndLicenseActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnInfoSystem(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getPreferencesActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnPrefSystem(), "enabled"));
		addSynchro(getContext().getCaptureHomeActivationNode().getScreenShotActivationNode().getEnabledNode().createSynchro(getImpactNavigationPanel().getBtnScreenshotManager(), "enabled"));

		addSynchro(getContext().getCaptureHomeActivationNode().getGoToWindowsAccessActivationNode().getEnabledNode().createSynchro(getComponent().getUiEndPopup().getWindowsAccessButton(), "enabled"));
		addSynchro(getVisibleWindowAccessBtnNode().createUniSynchro(getComponent().getUiEndPopup().getWindowsAccessButton(), "visible"));
		addSynchro(getApplication().getAppPropertyNodesProvider().getShowUserManagementNode().createUniSynchro(getImpactNavigationPanel().getBtnUser(), "visible"));
		addSynchro(getVisibleSwitchUserBtnNode().createUniSynchro(getComponent().getUiEndPopup().getLogOffButton(), "visible"));

		addSynchro(getWidgetConstraint_cBoxSelectAll_visible_node().createUniSynchro(getComponent().getCheckBoxMultipleSelection(), "visible"));

		addSynchro(getUserNameNode().createUniSynchro(getComponent().getLblUser(), "text"));
		
		addSynchro(getIconInfoBtnNode().createUniSynchro(getImpactNavigationPanel().getBtnInfoSystem(), "icon"));
		
		addSynchro(getPreviewButtonPanelVisibleNode().createUniSynchro(getComponent().getPreviewButtonPanel(), "visible"));
		addSynchro(getImpactImageSettablePanelVisibleNode().createUniSynchro(getComponent().getImpactImageSettablePanel(), "visible"));
		// With the feature off, the panel gets a null action. The Boolean is unboxed, so the node
		// must hold a non-null value.
		addSynchro(getEditLogoButtonVisibleNode().createUniSynchro(getComponent().getImpactImageSettablePanel(), "editAction", new AForwardConverter<Boolean, Runnable>() {
			@Override
			public Runnable convertForward(Boolean arg0) {
				Runnable editAction = null;
				if(arg0)
				{
					editAction = new Runnable() {

						@Override
						public void run() {
							EventBus.publish("Home_Edit_Logo", null);
						}
					};
				}// fin de si la status de la méthode argument est vrai
				return editAction;
			}// fin de méthode convertForward
		}));
		
		addSynchro(getRepairApplicationButtonVisibleNode().createUniSynchro(getComponent().getRepairApplicationButton(), "visible"));
		addSynchro(getCleanUpInspectionButtonVisibleNode().createUniSynchro(getComponent().getCleanUpInspectionButton(), "visible"));
		
		addSynchro(getResetAnalysisButtonVisibleNode().createUniSynchro(getComponent().getResetAnalysisButton(), "visible"));
	}

	public IRONode<String> getUserNameNode()
	{
		if(userNameNode==null)
		{
			// Recomputed from the user name node and the authentication flag. When authentication
			// is off the label shows an empty string. The flag is unboxed, so it must hold a
			// non-null Boolean.
			userNameNode = new AComputeNode<String>(String.class, this, getContext().getCurrentUserNode().getNameNode(), getContext().getPreferencesNode().getAuthentificationNode()) {

				@Override
				protected String computePropertyValue() {
					if(getContext().getPreferencesNode().getAuthentificationNode().getValue())
					{
						return getContext().getCurrentUserNode().getNameNode().getValue();
					}// fin de si on est en mode authentifié
					else
					{
						return "";
					}// fin de sinon
				}// fin de méthode computePropertyValue
			};
		}// fin de test d'initialisation de l'attribut userNameNode
		
		return userNameNode;
	}// fin de méthode getUserNameNode

	private ImpactNavigationPanel getImpactNavigationPanel()
	{
		return getFrameImpact().getUiImpact().getImpactNavigationPanel();
	}// fin de méthode getImpactNavigationPanel
	
	public UiAccueilPr(IGlobalContext context, UiAccueil component) {
		super(context, component);
	}

	private void updateOperatorName() {
		final JobDetailsNode jobDetailsNode = getContext().getImpactNode().getReglageNode().getJobDetailsNode();

		// A null field list leaves every field untouched.
		if (jobDetailsNode.getJobFieldsNode().getFieldsNode().getValue()==null) {
			return;
		}
		for (int i = 0; i < jobDetailsNode.getJobFieldsNode().getFieldsNode().getSizeNode().getValue(); i++) {
			final JobFieldNode jobFieldNode = (JobFieldNode) jobDetailsNode.getJobFieldsNode().getFieldsNode().getNodeAt(JobField.class, i);

			if (jobFieldNode.getValue()==null) {
				continue;
			}
			// Only OPERATOR_NAME fields are filled, and only when authentication is on. A null
			// authentication flag counts as off, and a null user name is written as an empty
			// string.
			if ((jobFieldNode.geFieldTypeNode().getValue()== EnumJobFieldType.OPERATOR_NAME) && Boolean.TRUE.equals(DefaultContext.getGlobalContext().getPreferencesNode().getAuthentificationNode().getValue())) {
				final String name = DefaultContext.getGlobalContext().getCurrentUserNode().getNameNode().getValue();
				jobFieldNode.getFieldValueNode().setValue(name!=null ? name : "");
			}
		}
	}

	@Override
	protected void entryRoutine() {
		getApplication().getHAL().unselectFirmware();
		getApplication().getHAL().powerOffFirmware();
		// The firmware is unselected and powered off, and the license is locked, before the base
		// entry routine runs.
		lockLicense();

		super.entryRoutine();

		getUiPrefSystemPr().onSave();

		///Nettoyage des applications temporaires
		cleanTmpApplications();
		ImpactModelFacade.clearModelsForPreview();
		getFacade().unloadModel();
		getContext().getApplicationImpactDataFileNode().setValue(null);
		getContext().getInspectionImpactDataFileNode().setValue(null);

		(getComponent()).getApplicationInfoPanel().updateInfo();

		// The tabbed card panel is filled only on the first entry. Later entries clear the
		// selection instead of filling it again.
		if (!fillDone) {
			fillHomeTabbedCardPanel();
			fillDone = true;
		}// fin de si le remplissage n'a pas encore été fait
		else {
			clearSelection();
		}// fin de sinon

		EventBus.publish("Home_ClearModel", null);
		//On restaure le fichier sélectionné lors du dernier passage à l'accueil
		getComponent().getApplicationTree().getImpactTreeModel().setSelectedFile(lastApplicationSelected);
		getComponent().getInspectionTree().getImpactTreeModel().setSelectedFile(lastInspectionSelected);

		// A requested tab is used once and then set to null, so later entries take the else branch
		// until setEnumHomeTabRequested is called again. The switch only builds the log line, for
		// example "COMMAND Home_ApplicationsTab noinfoclass noinfo TIME 1700000000000". A tab
		// value with no case throws RuntimeException.
		if (enumHomeTabRequested != null) {
			String commandGui;
			String infoLog;
			String infoClass = "noinfoclass";
			String infoId = "noinfo";
			
			switch (enumHomeTabRequested) {
			case APPLICATION:
				commandGui = "Home_ApplicationsTab";
				break;
			case CONTROL:
				commandGui = "Home_InspectionFilesTab";
				break;
			case WIZARD:
				commandGui = "Home_WizardsTab";
				break;
			default:
				throw new RuntimeException();
			}
			infoLog = infoClass + " " + infoId;
			
			Logger.getLogger(null).info("COMMAND "+commandGui+" "+infoLog+" TIME "+System.currentTimeMillis());
			
			EventBus.publish("Configuration_JobDetails_Logo_Edit", null);
			enumHomeTabRequested = null;
			
		} else if (getAccueilMode() == UiHome.EnumHomeTab.WIZARD) {
			setAccueilMode(UiHome.EnumHomeTab.APPLICATION);
		}
		
		//Gestion du BartServer
		if((boolean)getBartServerAllowedNode().getValue())
		{
			GekkoUtil.getBartServer().open();
		}
		
		//Lanceur License manager : petite popup d'erreur
		if((boolean)GekkoUtil.getApplication().getLicenseManager().getFeaturesConsistencyWarning().getValue()) {
			WarningDisplayMessagePopup warningDisplayMessagePopup = WarningDisplayMessagePopup.getSingleton();
			getFrameImpact().putPanel(warningDisplayMessagePopup);
			warningDisplayMessagePopup.setWarningDescription( new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LicenseManager.LBL_LICENSE_WARNING_MUX_DEFAULT));
		}// fin de si le gestionnaire de licence signale une incohérence
		
		getCursorNodeManager().uninstall();

		// Paired with stopDetectNetAvailable in leaveRoutine, so detection runs only while the
		// home screen is active.
		startDetectNetAvailable();
	}// fin de méthode entryRoutine
	
	/**
	 * Lazily built and cached. For the Capture desktop product types, the BART server is allowed
	 * only when its property is not in auto mode and is set to true, so auto mode means off. For
	 * the Gekko and Mantis types, auto mode or an explicit true defers to the
	 * LICF_BartServer_Enabled license feature, and an explicit false means off. Any other product
	 * type throws UnsupportedOperationException.
	 */
	private IRONode<Boolean> getBartServerAllowedNode()
	{
		if(bartServerAllowedNode==null)
		{
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class) {

				@Override
				protected Boolean computePropertyValue() {
					switch (UiAccueilPr.getApplication().getLicenseManager().getProductTypeNode().getValue()) {
					case PT_Capture_Companion:
					case PT_Capture_Pro:
					case PT_Capture_Viewer:
					case PT_Capture_Desktop:
						if(!UiAccueilPr.getAppProperties().isBartServerEnabled().isAutoMode())
						{
							return (Boolean) UiAccueilPr.getAppProperties().isBartServerEnabled().getValue();
						}// fin de si le mode auto n'est pas activé pour le bart server
						else
						{
							return false;
						}// fin de sinon
					case PT_Mantis_RemoteOnly:
					case PT_Gekko_32x128:
					case PT_Gekko_64x128:
					case PT_Gekko_64x64:
					case PT_Gekko_64x64_RevC:
					case PT_Mantis_Adept:
					case PT_Mantis_Basic:
					case PT_Mantis_Master:
						if(UiAccueilPr.getAppProperties().isBartServerEnabled().isAutoMode() || (boolean) UiAccueilPr.getAppProperties().isBartServerEnabled().getValue())
						{
							return getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled).getValue();
						}// fin de si le mode auto est activé ou le bart server est autorisé
						else
						{
							return false;
						}// fin de sinon
					default:
						throw new UnsupportedOperationException();
					}// fin de structure de sélection sur le type de produit capture supporté
				}// fin de méthode computePropertyValue
			};// fin d'instanciation du noeud de gestion du status du serveur bart
			
			node.addDependency(getApplication().getLicenseManager().getProductTypeNode());
			node.addDependency(getLicenseFeatureNode(LICFeature.LICF_BartServer_Enabled));
			bartServerAllowedNode = node;
		}// fin de test d'instanciation de l'attribut bartServerAllowedNode
		
		return bartServerAllowedNode;
	}// fin de méthode getBartServerAllowedNode


	@Override
	protected void leaveRoutine() {
		//On mémorise le fichier sélectionné pour le cas où on reviendrait à l'accueil
		lastApplicationSelected = getComponent().getApplicationTree().getImpactTreeModel().getCurrentSelectedFile();
		lastInspectionSelected = getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedFile();

		stopDetectNetAvailable();
	}

	protected CursorGrObjNodeManager getCursorNodeManager() {
		return getUiImpactPr().getCursorNodeManager();
	}
	
	private final UiImpactPr getUiImpactPr() {
		return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
	}

	private void onLicenseChanged() {
		refreshTreeViews();
	}

	private void refreshTreeViews() {
		// Does nothing while the home screen is inactive. Only the visible trees are reloaded, and
		// the merge button state is invalidated so it is recomputed.
		if (isActive()) {
			if (getComponent().getWizardTree().isVisible()) {
				getComponent().getWizardTree().getImpactTreeModel().refreshModel();
			}
			if (getComponent().getApplicationTree().isVisible()) {
				getComponent().getApplicationTree().getImpactTreeModel().refreshModel();
			}
			if (getComponent().getInspectionTree().isVisible()) {
				getComponent().getInspectionTree().getImpactTreeModel().refreshModel();
			}

			getWidgetConstraint_btnMerge_enabled_node().invalidate();
		}
	}
	
	/**
	 * Deletes only the directories in the application library whose lowercased name ends with the
	 * temporary extension. A missing root folder, or a null listing, deletes nothing. A failed
	 * deletion prints its stack trace and the loop moves on to the next directory.
	 */
	private void cleanTmpApplications()
	{
		File rootFolder = new File(getAppProperties().getApplicationLibraryPath());
		
		File[] files = null;
		
		if(rootFolder.exists())
		{
			files = rootFolder.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File arg0) {
					return arg0.isDirectory() && arg0.getName().toLowerCase().endsWith(TemporaryApplicationImpactDataFile.getExtension());
				}// fin de méthode accept
			});
		}// fin de si le dossier racine existe (on prévient les NullPointerException)
		

		if(files!=null)
		{
			for(File file : files)
			{
				if(file!=null && file.exists())
				{
					try {
						ImpactIOUtils.deleteDirectory(file);
					} catch (IOException e) {
						e.printStackTrace();
					}// fin de capture explicite d'exception IO
				}// fin de si le fichier existe
			}// fin de boucle for sur le tableau d'objet du type fichier native
		}// fin de si le tableau d'objets du type fichier native est non null
	}// fin de méthode cleanTmpApplications
	
	/**
	 * Takes effect on the next entryRoutine. Passing null requests no tab.
	 */
	public void setEnumHomeTabRequested(UiHome.EnumHomeTab enumHomeTab) {
		enumHomeTabRequested = enumHomeTab;
	}

	/**
	 * Preferences and screen info are saved before navigating to the system preferences screen.
	 */
	@EventTopicSubscriber(topic="Home_GeneralSettings")
	public void onPrefSystem(String topic, Object object) {
		getContext().getPreferencesNode().save();
		getContext().getHardwareInfoNode().getScreenInfoNode().save();
		getImpactNavigationPanel().show(ImpactNavigationPanel.StepNavigation.PREF_SYSTEM);
		getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.PREFSYSTEM);
	}

	@EventTopicSubscriber(topic="Home_Start")
	public void onAccueilNouveauControle(String topic, Object object) {
		// The cursor manager's model mode is set before launching: Relecture for an inspection and
		// Acquisition_Enregistrement for an application. Only the wizard case completes the
		// request for the topic here. Any other tab value throws the exception built by
		// getExceptionInvalidValue.
		final UiHome.EnumHomeTab mode = getEnumHomeTabNode().getValue();
		
		switch (mode) {
		case CONTROL:
			getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Relecture);
			launchSelectedAcquisition();
			break;

		case APPLICATION:
			getUiImpactPr().getCursorNodeManager().setModelMode(ModelMode.Acquisition_Enregistrement);
			launchSelectedApplication();
			break;

		case WIZARD:
			createNewApplicationFromWizard();
			RequestService.instance().complete(topic);
			break;

		default:
			throw getExceptionInvalidValue(mode);
		}
	}

}
