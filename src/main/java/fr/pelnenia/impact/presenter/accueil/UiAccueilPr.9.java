package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.SupportPackage;
import fr.pelnenia.impact.application.SupportPackageMetaData;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumHomeTab;
import fr.pelnenia.impact.gui.accueil.UiHome.EnumInstructionTab;
import fr.pelnenia.impact.gui.tools.MessagePopupCancelRetry;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.review.CaptureReviewInformation;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import m2m.capture.application.IApplication.EnumQuitType;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private File licenseAcceptedFile;
    
    private MessagePopupOK exportCloudPopupCompleted;
    private MessagePopupOK exportCloudPopupEmail;
    private MessagePopupCancelRetry exportCloudPopupFailed;

    /**
     * move the error log files to the selected destination
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ExportErrorLogsPopup_Validate")
    public void onPrefSystemExportErrLogValider(String topic, Object data) {

        // The first runnable does the export work. The second only closes the browse popup, which
        // line 130 also removes once runTask returns.
        final WaitingTask waitingTask = new WaitingTask(getImpactNavigationPanel().getErrorLogExportWaitingPopup(), new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
                new Runnable() {
                    @Override
                    public void run() {
                        File currentErrorLogFile = null;
                        try {

                            String lblMsg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR);

                            File fileDst = getImpactNavigationPanel().getErrorLogExportBrowsePopup().getSelectedFile();
                            String folderName = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_ERROR_FOLDER_NAME);

                            // A selected folder whose name already equals the export folder name,
                            // ignoring case, is used as is. Any other folder gets that subfolder,
                            // and mkdir reuses it if it already exists.
                            if (!fileDst.getName().equalsIgnoreCase(folderName)) {
                                fileDst = new File(fileDst, folderName);
                                // if the directory is not ready, create it
                                fileDst.mkdir();
                            }

                            Path path = Paths.get(fileDst.getPath());
                            // Free space is read from the file store of the destination's root and
                            // checked again before each file, because every move uses some of it
                            // up.
                            FileStore store = Files.getFileStore(path.getRoot());

                            for (ErrLogFile errorLogFile : getErrLogFiles()) {

                                currentErrorLogFile = errorLogFile.getFile();

                                getImpactNavigationPanel().getErrorLogExportWaitingPopup().setMessage(String.format(lblMsg, currentErrorLogFile.getName()));

                                // Both sides are in bytes. With 10 MB usable and a 12 MB log, the
                                // loop stops here and shows the error panel. Logs moved before
                                // this point stay at the destination.
                                if (store.getUsableSpace() < currentErrorLogFile.length()) {
                                    getFrameImpact().putErrorPanel(getComponent().getErrorLogExportMessagePopup());
                                    return;
                                }

                                // Files.move without options fails with FileAlreadyExistsException
                                // when the numbered target name is taken. The catch below reports
                                // that case with the file name.
                                Files.move(currentErrorLogFile.toPath(), new File(fileDst, errorLogFile.getNameWithCount()).toPath());

                                // Only runs after a successful move, so a failing file is never
                                // deleted.
                                errorLogFile.delete();
                            }

                        } catch (final Throwable t) {
                            t.printStackTrace();

                            // the failure may happen before any log file is reached
                            final String errorLogName = currentErrorLogFile != null ? currentErrorLogFile.getName() : "";
                            // handle error on EDT
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
                                    // Only an existing target gets a message naming the file.
                                    // Every other failure shows an empty description.
                                    if (t instanceof FileAlreadyExistsException) {
                                        WarningDisplayMessagePopup.getSingleton().setWarningDescription(new LocalizedStringFormattedConstantArg(UiAccueilPr.resourceBundle, LocalizedResources.Specific.Home.FILE_EXISTS_EXCEPTION, new Object[] { errorLogName }));
                                    } else {
                                        WarningDisplayMessagePopup.getSingleton().setWarningDescription(LocalizedStringEmpty.INSTANCE);
                                    }
                                }
                            });
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // close the browse popup
                        getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
                    }
                });

        waitingTask.runTask();
        getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportBrowsePopup());
       
    }
    
    /**
     * enter Email
     * @param topic
     * @param data
     */

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate_With_Email")
    public void onPrefSystemExportCloudErrLogValiderWithEmail(String topic, Object data) {
        getFrameImpact().putPanel(getExportCloudPopupEmail());
    }
    
    /**
     * copy file to cloud area
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopup_Validate")
    public void onPrefSystemExportCloudErrLogValider(String topic, Object data) {

    	// get e-mail address 
        String userEmail = getUserName().getText();
        // Input of zero or one character counts as no address. The placeholder text is then sent
        // in the metadata and nothing is saved to the preferences.
        if(userEmail.length() > 1) {
        // saving in preferences
	        File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
	
	       // The address is kept only when the preferences file exists and the node holds a value.
	       // Otherwise it is used for this export only.
	       if (preferencesFile.exists()) {
	            Preferences pref = null;
	
	            pref = getContext().getPreferencesNode().getValue();
	            
	            if (pref != null) {
	                pref.setUserEmail(userEmail);
	                // save the preferences
	                getFacade().savePreferences(getContext().getPreferencesNode().getValue());
	                
	            }
	  
	        }
        }
       else 
    	   userEmail = "Not completed by the user" ;
 
       // Anonymous classes can only capture effectively final locals, so userEmail, which is
       // reassigned above, is copied here.
       final String email = userEmail ;
  
        final WaitingTask waitingTask = new WaitingTask(getImpactNavigationPanel().getErrorLogExportCloudWaitingPopup(), new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_INIT),
                new Runnable() {
                    @Override
                    public void run() {
                       getImpactNavigationPanel().getErrorLogExportCloudWaitingPopup().setMessage(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpCloud.LBL_COPY));
 				       SupportPackageMetaData metaData;
			    	   // Each error log goes in its own SupportPackage with new metadata, whose
			    	   // key is "SP" plus a generated key built with argument 10. With no log
			    	   // files, the loop is skipped and the completed popup is shown.
			    	   for (ErrLogFile errorLogFile : getErrLogFiles()) {
							SupportPackage sp = new SupportPackage(getApplication());
				        	try {
								metaData = new SupportPackageMetaData(
										"to be completed",
										"to be completed",
										"to be completed",
										email,
										"to be completed",
										"SP" + SupportPackageMetaData.GenerateAlphaNumericKey((short)10),
										"to be completed",
										"Accepted",
										CaptureReviewInformation.get().getCaptureSoftwareVersion());
						    	// The log is deleted only after it has been sent. On the first
						    	// failure, the logs already sent are gone, the rest stay, and only
						    	// the failure popup is shown.
						    	sp.sendBlobFile(errorLogFile, metaData);
					            errorLogFile.delete();
				        	} catch (Exception e) {
						        e.printStackTrace();
						        getFrameImpact().putPanel(getExportCloudPopupFailed());
 						        return ;
					        }
			   
			    		}
		    	    // Reached only when every log was sent without an exception.
		    	    getFrameImpact().putPanel(getExportCloudPopupCompleted());
                    }
                }, new Runnable() {
                	@Override
					public void run() {
						// Do nothing
 					}
                });

        waitingTask.runTask();
    }

    /**
     * copy cloud completed
     * @param topic
     * @param data
     */

    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupCompleted_Ok")
    public void onPrefSystemExportCloudErrLogCompleted(String topic, Object data) {
    	// Success and cancel both close the preference popup and stop net detection. Retry does
    	// neither, so detection stays on for the next attempt.
    	getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
        // Stop NetProbe
        GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }
    
    /**
     * cloud Failed, retry to copy
     * @param topic
     * @param data
     */
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Retry")
    public void onPrefSystemExportCloudErrLogFailedRetry(String topic, Object data) {
    	// Retry goes back through the email popup. Its validate topic runs the whole export again,
    	// which covers only the logs not yet deleted.
    	EventBus.publish("Home_ExportCloudErrorLogsPopup_Validate_With_Email", this);
     }
    
    /**
     * cloud Failed, cancel to copy
     * @param topic
     * @param data
     */
    
    @EventTopicSubscriber(topic = "Home_ExportCloudErrorLogsPopupFailed_Cancel")
    public void onPrefSystemExportCloudErrLogFailedCancel(String topic, Object data) {
    	getFrameImpact().removePanel(getImpactNavigationPanel().getErrorLogExportPreferencePopup());
        // Stop NetProbe
        GekkoUtil.getApplication().getHAL().getHCMSystem().stopNetDetection();
    }

    private JTextField userName = null;
    private MessagePopupOK touchScreenMsgPopup;
    private EditionMode currentEditionMode;
 
    public JTextField getUserName()
    {
       // Created lazily and shared. The email popup shows this field, and the cloud export handler
       // reads the address from it.
       if (userName == null)
       {
           userName = UiFactory.createStringTextField();
           userName.setPreferredSize(new Dimension(300, 45));
           userName.setHorizontalAlignment(SwingConstants.RIGHT);
       }
       return userName;
    }
    
    private MessagePopupOK getExportCloudPopupEmail() {
        // The popup is built once, so the address is filled in from the preferences only on the
        // first display. After that, the field keeps whatever was last typed.
        if (exportCloudPopupEmail == null) {
        	
        	// Need to use preferences to restore e-mail address
        	 Preferences pref = null;
        	 File preferencesFile = new File(GekkoUtil.getApplication().getAppProperties().getPreferencesFile());
        	 if (preferencesFile.exists()) {
                 
        		 pref = getContext().getPreferencesNode().getValue();
        		 String userEmail = pref.getUserEmail();
        		 if(userEmail != null)
        			 getUserName().setText(pref.getUserEmail());
        	 }
  
        	// The topic string matches the subscriber of onPrefSystemExportCloudErrLogValider.
        	exportCloudPopupEmail = new MessagePopupOK("Home_ExportCloudErrorLogsPopup_Validate", new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_TITLE)) {
                @Override
                public void initIHM() {
                    super.initIHM();
                    // Adds the email field at the page end of the content panel, after the base
                    // popup has set itself up.
                    initComponents();
                }

                private void initComponents() {
                	JPanel pane =new JPanel();
                	pane.add(getUserName());
                    getContentPanel().add(pane, BorderLayout.PAGE_END);
                 }

                 
            };
            exportCloudPopupEmail.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_EMAIL_INFORMATION));
      
 			
  
        }

        return exportCloudPopupEmail;
    }

    private MessagePopupOK getExportCloudPopupCompleted() {
         if (exportCloudPopupCompleted == null) {
            exportCloudPopupCompleted = new MessagePopupOK("Home_ExportCloudErrorLogsPopupCompleted_Ok",
            		new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE));
            exportCloudPopupCompleted.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_COMPLETED));
        }

        return exportCloudPopupCompleted;
    }

    private MessagePopupCancelRetry getExportCloudPopupFailed() {
        if (exportCloudPopupFailed == null) {
            // The cancel and retry topics match the two FailedCancel and FailedRetry subscribers
            // above.
            exportCloudPopupFailed = new MessagePopupCancelRetry(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_TITLE), "Home_ExportCloudErrorLogsPopupFailed_Cancel",
            		"Home_ExportCloudErrorLogsPopupFailed_Retry",null,null);
            
            exportCloudPopupFailed.setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCloud.LBL_TRANSFER_FAILED));
          }

        return exportCloudPopupFailed;
    }
    
    private boolean isAdmin() {
    	boolean retour;
    	IAuthentificationServices service = getApplication().getAuthentificationServices();
	    // Admin means logged in, with a current user whose name and level both equal the
	    // administrator's. The logged-in node value is unboxed by the cast.
	    if((boolean)getContext().getLoggedInNode().getValue() &&
	    	service.getAdministrator().getName().equals(getContext().getCurrentUserNode().getNameNode().getValue()) &&
		   	service.getAdministrator().getLevel() == getContext().getCurrentUserNode().getLevelNode().getValue()) {
	    		retour = true;	
	    	}
	    else retour = false;
	    
	    return retour;    
	   	 
  }

    

    @EventTopicSubscriber(topic = "Home_UserManagerAccess")
    public void onHomeManageUserAccess(String topic, Object data){
    	// The administrator goes straight to the user list. Every other user gets the access panel
    	// first.
    	if(isAdmin() )
		 	getFrameImpact().putPanel(getComponent().getUiUserManagerAccess().getUiUserListManager());
    	else 
    		getFrameImpact().putPanel(getComponent().getUiUserManagerAccess());
    }
    
    private void clearSelection() {
        EnumHomeTab mode = getEnumHomeTabNode().getValue();
        // Only the three tabs with a tree are handled. Any other value throws.
        switch (mode) {
        case APPLICATION:
            getComponent().getApplicationTree().clearSelection();
            break;
        case CONTROL:
            getComponent().getInspectionTree().clearSelection();
            break;
        case WIZARD:
            getComponent().getWizardTree().clearSelection();
            break;
        default:
            throw getExceptionInvalidValue(mode);
        }

     }
   
    
    /**
     * These listeners keep the instruction tab in step with the home tab, the selected file and
     * the selection mode.
     */
    private void addSynchroForIllustrationPanel() {

        // Syncro for the application / control / wizard
        this.getEnumHomeTabNode().addListener(new ChangeListener<EnumHomeTab>() {

            @Override
            public void changed(ObservableValue<? extends EnumHomeTab> observable, EnumHomeTab oldValue, EnumHomeTab newValue) {
                // Changing the home tab always resets the instruction tab as if nothing were
                // selected.
                updateIllustration(null);
            }
        });

        // Syncro for the selected file
        getAccueilFileSelectedNode().addListener(new ChangeListener<AImpactDataFileTreeNode>() {

            @Override
            public void changed(ObservableValue<? extends AImpactDataFileTreeNode> observable, AImpactDataFileTreeNode oldValue,
                    AImpactDataFileTreeNode newValue) {

                updateIllustration(newValue);
            }
        });

        // Syncro for the multi selection mode
        getAccueilModeMultiSelectionNode().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!getAccueilModeMultiSelectionNode().getValue()) {
                    // We are in single mode
                    updateIllustration(getAccueilFileSelectedNode().getValue());
                } else {
                    updateIllustration(null);
                }
            }
        });

        addSynchro(getInstructionModeNode().createUniSynchro(this.getComponent(), "selectedInstructionTab"));
    }

    /**
     * Multi-selection overrides the node. Multi-selection gives MERGE, no node gives HEADER, and a
     * single selected node gives ROW.
     */
    private void updateIllustration(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
        EnumInstructionTab type;

        if (getAccueilModeMultiSelectionNode().getValue()) {
            type = EnumInstructionTab.MERGE;
        } else if (impactDataFileTreeNode == null) {
            type = EnumInstructionTab.HEADER;
        } else {
            type = EnumInstructionTab.ROW;
        }

        getInstructionModeNode().setValue(type);
    }

    @EventTopicSubscriber(topic = "Home_Import")
    public void onAccueilImport(String topic, Object data) {

        final EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();

        final ImportDataFileBrowsePopup popup;
        // Import exists only for applications and inspections. The wizard tab, or any other value,
        // throws.
        switch (enumHomeTab) {
        case APPLICATION:
            popup = getComponent().getImportApplicationPopup();
            break;
        case CONTROL:
            popup = getComponent().getImportInspectionPopup();
            break;
        default:
            throw getExceptionInvalidValue(enumHomeTab);
        }

        getFrameImpact().putPanel(popup);
    }

    public void displayLicenseAgreementPopup() {
        // The license counts as accepted while this marker file exists in the configuration
        // folder. The path is joined with a backslash separator.
        licenseAcceptedFile = new File(GekkoUtil.getApplication().getAppProperties().getConfigurationFolder() + "\\LicenseAccepted");
        if (!licenseAcceptedFile.exists()) {
            getFrameImpact().putPanel(getComponent().getLicenseAgreementPopup());
        } else {
            displayPantherConnectionIssue();
        }
    }

    @EventTopicSubscriber(topic = "Home_LicenseAgreementPopup_Agree")
    public void onLicenseAgreementPopupAgree(String topic, Object data) {
        try {
            // createNewFile returns false if the marker already exists. An IOException is rethrown
            // unchecked before removePanel, so the agreement popup stays on screen.
            licenseAcceptedFile.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
        displayPantherConnectionIssue();
    }

    @EventTopicSubscriber(topic = "Home_LicenseAgreementPopup_NOTAgree")
    public void onLicenseAgreementPopupNotAgree(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getLicenseAgreementPopup());
        // Declining the license shuts the application down.
        GekkoUtil.getApplication().quit(EnumQuitType.SHUTDOWN);
    }

    /**
     * There are two cases. A licensed product without activation warns when the server is
     * unreachable and shows the PC popup on PC targets, or the generic popup elsewhere. A reported
     * failure warns in the same way and shows the generic popup. Otherwise nothing is displayed.
     */
    public void displayLicenseFailurePopup() {
        /* Check if a floating license server and a product are available */
        if (!GekkoUtil.getApplication().getLicenseManager().getLicenseActivated().getValue().booleanValue() && GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue().booleanValue()) {
            // No activation but there is a product
            if (!GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue().booleanValue()) {
                // Display warning message on server access
                GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
            }
            if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
                // Display PC popup allowing to launch panther
                getFrameImpact().putPanel(getComponent().getUiLicenseManagerPopup());
            } else {
                // Display generic popup for other than PC
                getFrameImpact().putPanel(getImpactNavigationPanel().getLicenseFailurePopup());
            }
        } else if (GekkoUtil.getApplication().getLicenseManager().getLicenseFailure().getValue().booleanValue()) {
            // Failure of panther connection, display popup
            if (!GekkoUtil.getApplication().getLicenseManager().getLicenseServerState().getValue().booleanValue()) {
                GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(true);
            }
            getFrameImpact().putPanel(getImpactNavigationPanel().getLicenseFailurePopup());
        }
    }

    /**
     * Import application file cancel
     * 
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Cancel")
    public void onImportApplicationBrowsePopupAnnuler(String topic, Object data) {
        getFrameImpact().removePanel(getComponent().getImportApplicationPopup());
    }
}
