package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DataFileCorruptedException;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.review.platform.EPlatformType;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the home screen. Each label and visibility state is a compute node that is built
 * on first access, kept in its field and reused on later calls.
 */
public class UiAccueilPr extends APresenter<UiAccueil>
{

    //===============================
    // fields
    //===============================

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * preview content
     */
    private INode<String> previewContentNode = null;

    /**
     * Do we display the access button on resume window ?
     */
    private IRONode<Boolean> visibleWindowAccessBtnNode;
    /**
     * Do we display the switch user button on resume window ?
     */
    private IRONode<Boolean> visibleSwitchUserBtnNode;

    /**
     * title shutdown label on pupup
     */
    private IRONode<ILocalizedString> strShutdownNode;
    /**
     * title shutdown and report label on pupup
     */
    private IRONode<ILocalizedString> strShutdownAndReportNode;
    /**
     * title shutdown or exit label on pupup
     */
    private IRONode<ILocalizedString> strBtnQuitNode;

    /**
     * Preview as HTML content
     */
    private INode<String> getPreviewContentNode()
    {
    	// Built once, so repeated calls do not register the dependencies again.
    	if (previewContentNode == null)
    	{
    		AComputeNode<String> result = new AComputeNode<String>(String.class) {

    			{
    				addActivityUpdate(this);
    			}

    			@Override
    			protected String computePropertyValue()
    			{
    				// Stays empty when nothing is selected or the file matches no branch, giving
    				// an HTML wrapper with an empty body.
    				String content = "";

                    AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();

    				if(impactDataFileTreeNode != null)
    				{
    				    AImpactDataFile<?> impactDataFile = (AImpactDataFile<?>) impactDataFileTreeNode.getImpactDataFile();
                        File rootFile = impactDataFile.getRootFile();
    					try
    					{
    				        // A corrupted application or inspection shows a repair warning and its
    				        // model is never loaded. A corrupted wizard file is not caught here
    				        // and goes on to the existence check.
    				        if(impactDataFile.isCorrupted() &&
    				                (impactDataFile instanceof ApplicationImpactDataFile ||
    				                 impactDataFile instanceof InspectionImpactDataFile))
    				        {
    				            IResourceBundleKey key = (impactDataFile instanceof InspectionImpactDataFile) ? LocalizedResources.Specific.Home.Preview.LBL_REPAIR_INSPECTION_WARNING : LocalizedResources.Specific.Home.Preview.LBL_REPAIR_APPLICATION_WARNING;
                                    content = ImpactModelPreviewBuilder.buildCorruptedApplicationPreview(resourceBundle.getString(key));
    				        }
    				        else if(rootFile.exists())
    				        {
    				            // The model is loaded only when the root file exists. A data file
    				            // whose root is missing gets a directory preview instead.
    				            Impact modelImpact = APresenter.getFacade().loadModelForPreview(impactDataFile);
                                // A data file of none of the three types leaves the content empty.
                                if(impactDataFile instanceof WizardImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildWizardPreview(modelImpact);
                                }
                                else if(impactDataFile instanceof ApplicationImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildApplicationPreview(modelImpact, (ApplicationImpactDataFile) impactDataFile);
                                }
                                else if(impactDataFile instanceof InspectionImpactDataFile)
                                {
                                    content = ImpactModelPreviewBuilder.buildnspectionPreview(modelImpact, (InspectionImpactDataFile) impactDataFile);
                                }
    				        }
    				        else
    				        {
                                content = ImpactModelPreviewBuilder.buildDirectoryPreview(impactDataFile);
    				        }
    					}
    					catch(Exception e)
    					{
    					    // Any failure while loading or building is logged and replaced by the
    					    // empty preview, so a bad file never makes the preview node throw.
    					    LogSettings.printLn(e);
    					    e.printStackTrace();
    					    content = ImpactModelPreviewBuilder.buildEmptyPreview();
    					}
    				}
    				return AInfoTool.createHTMLContent(new StringBuffer(content)).toString();
    			}

    		};

    		// Recomputes on changes to the selected file, the multi-selection mode and the
    		// selected items, though only the selected file is read.
    		result.addDependency(getAccueilFileSelectedNode());
    		result.addDependency(getAccueilModeMultiSelectionNode());
    		result.addDependency(getAccueilItemsSelectedNode());

    		previewContentNode = result;
    	}
    	return previewContentNode;
    }

    

    public IRONode<ILocalizedString> getStrShutdownNode()
    {
        if(this.strShutdownNode==null){
            this.strShutdownNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    // A platform missing from this switch throws UnknownModeException, so a new
                    // platform constant has to be listed here and in the switch for the report
                    // label below. The emulated platforms, PC_NO_EMU, PANTHER and PANTHER_EMU show
                    // the quit wording. AUTO, GEKKO, MANTIS and SALAMANDER show the shutdown
                    // wording.
                    switch (APresenter.getApplication().getHAL().getPlatform())
                    {
                    case GEKKO_EMU:
                    case MANTIS_EMU:
                    case SALAMANDER_EMU:
                    case PC_NO_EMU:
                    case PANTHER:
                    case PANTHER_EMU:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
                    case AUTO:
                    case GEKKO:
                    case MANTIS:
                    case SALAMANDER:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN);
                    default:
                        throw new UnknownModeException();
                    }
                }
            };
        }
        return this.strShutdownNode;
    }
    
    
    public IRONode<ILocalizedString> getStrShutdownAndReportNode()
    {
        if(this.strShutdownAndReportNode == null){
            this.strShutdownAndReportNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    // Same platform split as the shutdown label, using the variants that also
                    // report.
                    switch (APresenter.getApplication().getHAL().getPlatform())
                    {
                    case GEKKO_EMU:
                    case MANTIS_EMU:
                    case SALAMANDER_EMU:
                    case PC_NO_EMU:
                    case PANTHER:
                    case PANTHER_EMU:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT_AND_REPORT);
                    case AUTO:
                    case GEKKO:
                    case MANTIS:
                    case SALAMANDER:
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_SHUTDOWN_AND_REPORT);
                    default:
                        throw new UnknownModeException();
                    }
                }
            };
        }
        return this.strShutdownAndReportNode;
    }
    
    
    public IRONode<ILocalizedString> getStrBtnQuitNode()
    {
        if(this.strBtnQuitNode == null){
            this.strBtnQuitNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, getVisibleWindowAccessBtnNode()) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue()
                {
                    // The Boolean is unboxed, so a null from the access-button node would throw
                    // NullPointerException. Without a Windows access session the popup quit label
                    // is used; otherwise the home quit button label is used.
                    if( !getVisibleWindowAccessBtnNode().getValue()){
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopupEnd.LBL_QUIT);
                    }
                    else{
                        return new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.BTN_QUIT);
                    }
                }
            };
        }
        return this.strBtnQuitNode;
    }

    public IRONode<Boolean> getVisibleWindowAccessBtnNode()
    {
        if(this.visibleWindowAccessBtnNode==null){
            this.visibleWindowAccessBtnNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // True only when the OS properties report a Windows access session.
                    return getApplication().getHAL().getPlatformProperties().getOSProperties().hasWindowsAccessSession();

                }
            };
        }
        return this.visibleWindowAccessBtnNode;
    }


    public IRONode<Boolean> getVisibleSwitchUserBtnNode()
    {
        if(this.visibleSwitchUserBtnNode == null){
            this.visibleSwitchUserBtnNode = new AComputeNode<Boolean>(Boolean.class) {

                {
                    // Both inputs are registered so the switch-user button follows changes to the
                    // authentication preference and to the presenter's activity.
                    addDependency(getContext().getPreferencesNode().getAuthentificationNode());
                    addDependency(getActiveNode());
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // Both Booleans are unboxed, so a null from either throws. The &&
                    // short-circuits, so authentication is not read while the presenter is
                    // inactive.
                    return getActiveNode().getValue() && getContext().getPreferencesNode().getAuthentificationNode().getValue();
                }
            };
        }
        return this.visibleSwitchUserBtnNode;
    }
    
    private INode<Boolean> previewButtonPanel_visibleNode;

    /**
     * Is the preview button panel visible?
     */
    private INode<Boolean> getPreviewButtonPanelVisibleNode()
    {
    	if (previewButtonPanel_visibleNode == null)
    	{
    		AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

    			{
    				addActivityUpdate(this);
    			}

    			@Override
    			protected Boolean computePropertyValue()
    			{
    				// multiselection
    			    if(getAccueilModeMultiSelectionNode().getValue())
	                {
	                    // Multi-selection always hides the preview buttons, whatever tab is shown.
	                    return Boolean.valueOf(false);
	                }
	                else
	                {
	                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
	                    // Shown only on the APPLICATION or CONTROL tab with a file, not a
	                    // directory, selected.
	                    return ((accueilMode == UiHome.EnumHomeTab.APPLICATION || accueilMode ==  UiHome.EnumHomeTab.CONTROL) && getAccueilFileSelectedNode().isFile());
	                }
    			}
    		};

    		// Dependencies
    		result.addDependency(getEnumHomeTabNode());
    		result.addDependency(getAccueilFileSelectedNode());
    		result.addDependency(getAccueilModeMultiSelectionNode());

    		previewButtonPanel_visibleNode = result;
    	}

    	return previewButtonPanel_visibleNode;
    }
    
    private INode<Boolean> imageSettablePanel_visibleNode;
    
    /**
     * Visible whenever multi-selection is off. A tab change triggers a recompute but does not
     * change the result.
     */
    private INode<Boolean> getImpactImageSettablePanelVisibleNode()
    {
        if (imageSettablePanel_visibleNode == null)
        {
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // multiselection
                    if(getAccueilModeMultiSelectionNode().getValue()) {
                        return false;
                    }else {
                        return true;
                    }
                }
            };

            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilModeMultiSelectionNode());

            imageSettablePanel_visibleNode = result;
        }

        return imageSettablePanel_visibleNode;
    }

    /**
     * Do we display the edit logo button ?
     */
    private INode<Boolean> editLogoButton_visibleNode;

    /**
     * Do we display the edit logo button ?
     */
    private INode<Boolean> getEditLogoButtonVisibleNode()
    {
        if(this.editLogoButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // multiselection
                    if(getAccueilModeMultiSelectionNode().getValue()) {
                       return false;
                    }else {
                        UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                        // In single selection, shown on the APPLICATION or CONTROL tab whatever is
                        // selected.
                        return ( (accueilMode == UiHome.EnumHomeTab.APPLICATION) || (accueilMode ==  UiHome.EnumHomeTab.CONTROL));
                    }
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilModeMultiSelectionNode());

            this.editLogoButton_visibleNode = result;
        }

        return this.editLogoButton_visibleNode;
    }


    private INode<Boolean> cleanUpInspectionButton_visibleNode;

	/**
	 * Compute visibility cleanUpInspectionButton_visibleNode, the cleanUpInspectionButton_visibleNode node is visible if we have the right
	 * to clean files for current selection
	 *
	 * @return compute visibility or not
	 */
	private INode<Boolean> getCleanUpInspectionButtonVisibleNode()
	{
		if (cleanUpInspectionButton_visibleNode == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					// license feature allowing acquisition cleaning
					Boolean canClean = (Boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Service_Acquisition_Cleaning).getValue();
					// The license feature value may be null, and null is treated as not licensed.
					if(canClean != null && canClean) {
						InspectionImpactTreeNode impactDataFileTreeNode = null;
						// single selection in file explorer resources
						UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
						// The selection is read only on the CONTROL tab, where it is cast to
						// InspectionImpactTreeNode. On other tabs it stays null and the result is
						// false.
						if (accueilMode == UiHome.EnumHomeTab.CONTROL) {
							impactDataFileTreeNode = (InspectionImpactTreeNode) getAccueilFileSelectedNode().getValue();
						}
						// multi selection
						if (impactDataFileTreeNode != null && !impactDataFileTreeNode.isLeaf() && !impactDataFileTreeNode.isEmptyDirectory()) {
							// For a non-empty directory, the button is visible as soon as at least
							// one leaf below it passes the filter.
							List<InspectionImpactTreeNode> listToFill = new ArrayList<InspectionImpactTreeNode>();

							ImpactTreeNodeUtil.getFilterNodes(impactDataFileTreeNode, new ImpactTreeNodeUtil.INodeFilter<InspectionImpactTreeNode>() {
								@Override
								public boolean filter(InspectionImpactTreeNode node) {
									// A leaf counts only when it is not corrupted, not already
									// cleaned up, not merged, and its platform type is not
									// PANTHER. Directories and null nodes never count.
									if (node != null && !node.isCorrupted() && node.isLeaf()) {
										if (node.isInspectionCleanUp()) {
											return false;
										}
										if (node.isInspectionMerged()) {
											return false;
										}
										CaptureInspectionPropertyManager inspectionPropertyManager;
										if (node != null) {
											try {
												inspectionPropertyManager = new CaptureInspectionPropertyManager(node.getImpactDataFile());
												// An IOException while reading the inspection
												// properties is rethrown unchecked, so one
												// unreadable leaf makes the whole visibility
												// computation throw.
												if (inspectionPropertyManager.getPlateformInfoProperties().getProductType().getPlatformType() != EPlatformType.PANTHER) {
													return true;
												} else {
													return false;
												}
											} catch (IOException e) {
												throw new RuntimeException(e);
											}
										}
										return true;
									} else {
										return false;
									}
								}
							}, listToFill);

							// An empty result list means no leaf below the directory can be
							// cleaned.
							return (listToFill.size() > 0);
						} else if (impactDataFileTreeNode != null) {
							// single selected element
							// not allow cleaning on Panther inspection
							try {
								// This branch covers a single leaf or an empty directory. PANTHER
								// inspections are never offered cleaning, and an empty directory
								// always gives false.
								CaptureInspectionPropertyManager inspectionPropertyManager = new CaptureInspectionPropertyManager(impactDataFileTreeNode.getImpactDataFile());
								if (inspectionPropertyManager.getPlateformInfoProperties().getProductType().getPlatformType() != EPlatformType.PANTHER) {
									return (!impactDataFileTreeNode.isEmptyDirectory() && !impactDataFileTreeNode.isCorrupted() && !impactDataFileTreeNode.isInspectionCleanUp() && !impactDataFileTreeNode.isInspectionMerged());
								} else {
									return false;
								}
							} catch (IOException e) {
								// A DataFileCorruptedException is an IOException that is only
								// printed here, and the result then falls back to the state flags
								// below. Any other IOException is rethrown unchecked and escapes
								// the compute.
								if (e instanceof DataFileCorruptedException) {
									//TODO : detect if properties fails or files ....
									e.printStackTrace();
								} else {
									throw new RuntimeException(e);
								}
							}
							return (!impactDataFileTreeNode.isEmptyDirectory() && !impactDataFileTreeNode.isCorrupted() && !impactDataFileTreeNode.isInspectionCleanUp() && !impactDataFileTreeNode.isInspectionMerged());
						}else {
							return false;
						}
					}
					return false;
				}
			};

			// Dependencies
			result.addDependency(getEnumHomeTabNode());
			result.addDependency(getAccueilFileSelectedNode());
			// The license feature node is a dependency, so a license change updates the button.
			result.addDependency(GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Service_Acquisition_Cleaning));

			this.cleanUpInspectionButton_visibleNode = result;
		}

		return this.cleanUpInspectionButton_visibleNode;
	}

    private INode<Boolean> repairApplicationButton_visibleNode;

    /**
     * Do we display the Repair Application button
     */
    private INode<Boolean> getRepairApplicationButtonVisibleNode()
    {
        if(this.repairApplicationButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    AImpactDataFileTreeNode<?> impactDataFileTreeNode = null;

                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                    if (accueilMode == UiHome.EnumHomeTab.CONTROL)
                    {
                        //single selection in FIleExplorer resources
                        impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getComponent().getInspectionTree().getImpactTreeModel().getCurrentSelectedItem();
                    }
                    // Visible only on the CONTROL tab, when the selected item is corrupted.
                    return impactDataFileTreeNode != null && impactDataFileTreeNode.isCorrupted();
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());

            this.repairApplicationButton_visibleNode = result;
        }

        return this.repairApplicationButton_visibleNode;
    }

    private INode<Boolean> resetAnalysisButton_visibleNode;

    /**
     * Do we display the Reset Impact button
     */
    private IRONode<Boolean> getResetAnalysisButtonVisibleNode()
    {
        if(this.resetAnalysisButton_visibleNode == null){
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    boolean flag = false;

                    InspectionImpactTreeNode impactDataFileTreeNode = null;

                    UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
                    if (accueilMode == UiHome.EnumHomeTab.CONTROL)
                    {
                        //single selection in FIleExplorer resources
                        impactDataFileTreeNode = (InspectionImpactTreeNode) getAccueilFileSelectedNode().getValue();
                        if(impactDataFileTreeNode != null && !impactDataFileTreeNode.isCorrupted()
                        		&& impactDataFileTreeNode.isLeaf()
                        		&& !impactDataFileTreeNode.isEmptyDirectory())
                        {
                            // Only a non-corrupted, non-empty leaf on the CONTROL tab can enable
                            // reset, and only when its data file has a last-modification date.
                            flag = impactDataFileTreeNode.getImpactDataFile().getLastModificationDate() != null;
                        }
                    }
                    return flag;
                }
            };

            // Dependencies
            result.addDependency(getEnumHomeTabNode());
            result.addDependency(getAccueilFileSelectedNode());

            this.resetAnalysisButton_visibleNode = result;
        }

        return this.resetAnalysisButton_visibleNode;
    }

}
