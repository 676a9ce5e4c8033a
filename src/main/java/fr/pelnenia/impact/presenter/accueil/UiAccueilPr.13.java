package fr.pelnenia.impact.presenter.accueil;

import com.sun.jna.platform.win32.Win32Exception;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WizardImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.presenter.editionBars.UiSoftGateEditionBarPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.m2m.capture.license.ProductType;
import fr.m2m.capture.versions.VersionManager;
import fr.m2m.hal.platform.EnumPlatform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javax.swing.Icon;

import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {
  private INode<UiHome.EnumHomeTab> enumHomeTabNode = null;
  private AccueilFileSelectedNode accueilFileSelectedNode = null;
  private AccueilItemsSelectedNode accueilItemsSelectedNode = null;
  private AccueilModeMultiSelectiondNode accueilModeMultiSelectionNode = null;
  private AccueilFileCutNode accueilFileCutNode = null;
  private INode<Boolean> upgradeButton_validmodeNode = null;

  private IRONode<Icon> iconInfoBtnNode;
  private IRONode<Icon> iconBtnMultipleSelectionNode;

  private UiHome.EnumHomeTab enumHomeTabRequested = UiHome.EnumHomeTab.APPLICATION;

  private EditionMode currentEditionMode;
  private interface IFilesCut
  {
    int getCountFiles();
    
    boolean isAcceptable( final String libraryPath );
    boolean isAcceptable(final AImpactDataFileTreeNode<?> targetNode);
    AImpactTreeNode[] getCutNodes();
    boolean isSameTypeInstance(final Class<?> classCheck );
  }
  
  private static class AccueilModeMultiSelectiondNode extends AComputeNode<Boolean> {
    private final IRONode<UiHome.EnumHomeTab> enumHomeTabNode;
    private final UiAccueil uiAccueil;

    public AccueilModeMultiSelectiondNode(final IRONode<UiHome.EnumHomeTab> enumHomeTabNode, final UiAccueil uiAccueil) {
      super(Boolean.class);
      this.enumHomeTabNode = enumHomeTabNode;
      this.uiAccueil = uiAccueil;

      addDependency(enumHomeTabNode);
      addDependency(uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
      addDependency(uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
      addDependency(uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode());
    }

    @Override
    protected Boolean computePropertyValue() {
      // Follows the flag of the tree shown in the current tab; it depends on all three trees and
      // the tab, so switching tab or toggling any tree recomputes it.
      switch (enumHomeTabNode.getValue()) {
        case APPLICATION:
          return uiAccueil.getApplicationTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        case CONTROL:
          return uiAccueil.getInspectionTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        case WIZARD:
          return uiAccueil.getWizardTree().getImpactTreeContext().getDisplayMultipleSelectionNode().getValue();
        default :
          throw new UnsupportedOperationException();
      }
    }
  }
  
  private FilesCut buildFilesCut(final IImpactSelectedItem impactSelectedItem, final boolean modeMulti )
  {
    // In multi mode only files and directories whose children are all selected are kept; a partly
    // selected directory is dropped. Outside multi mode the selection is taken as is.
    if(modeMulti)
    {
      final List<AImpactTreeNode> list = new ArrayList<AImpactTreeNode>();
      for(final AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes())
      {
        // Ajout d'un fichier...
        if(node.isLeaf() && !node.isEmptyDirectory())
        {
          list.add(node);
        }
        // ...ou d'un répertoire dont tous les enfants sont sélectionnés
        else if(ImpactTreeNodeUtil.isAllChildNodeSelected(node))
        {
          list.add(node);
        }
      }
      return new FilesCut(list.toArray(new AImpactTreeNode[list.size()]));
    }
    return new FilesCut(impactSelectedItem.getSelectedTreeNodes());
  }
  
  private static class FilesCut implements IFilesCut
  {
    final AImpactTreeNode[] nodes;
    public FilesCut( final AImpactTreeNode[] nodes )
    {
      this.nodes = nodes;
    }
    
    @Override
    public int getCountFiles() { return nodes.length; }
    
    @Override
    public AImpactTreeNode[] getCutNodes() { return nodes; }
    
    @Override
    public boolean isSameTypeInstance( final Class<?> classCheck )
    {
      // Exact class match, so a subclass instance fails; an empty set returns true.
      for(final AImpactTreeNode n : nodes){
        if(n.getClass() != classCheck)
        {
          return false;
        }
      }
      return true;
    }
    
    @Override
    public boolean isAcceptable( final AImpactDataFileTreeNode<?> targetNode )
    {
      for(final AImpactTreeNode node : nodes)
      {
        // A cut node cannot be dropped onto itself, nor onto a target for which the cut node's
        // path reports isDescendant of the target's path; one such node rejects the whole set.
        final boolean valid = (node != targetNode) && !(ImpactTreeNodeUtil.getPath(node).isDescendant(ImpactTreeNodeUtil.getPath(targetNode)));
        if( !valid ) return false;
      }
      return true;
    }
    
    @Override
    public boolean isAcceptable( final String libraryPath )
    {
      for(final AImpactTreeNode node : nodes)
      {
        // Rejects the whole set if any cut file's name already exists in the library folder; an
        // empty set is always acceptable.
        final boolean valid = !(new File(libraryPath, node.getFile().getName()).exists());
        if( !valid ) return false;
      }
      return true;
    }
  }
  
  private static class AccueilFileCutNode extends ANode<IFilesCut>{
    
    /**
     * Any change of the multi-selection flag replaces the cut with an empty set, so a cut made in
     * one mode never carries over to the other.
     */
    final InvalidationListener listener = new InvalidationListener() {
      @Override
      public void invalidated(Observable observable) { setValue(new FilesCut(new AImpactTreeNode[]{})); }
    };
    
    public AccueilFileCutNode(final IRONode<Boolean> multiSelectionNode) {
      super(IFilesCut.class);
      multiSelectionNode.addListener(listener);
    }    
  }
  
  private AccueilModeMultiSelectiondNode getAccueilModeMultiSelectionNode() {
    // Nodes are created on first access and share the same tab node.
    if (accueilModeMultiSelectionNode == null)
      accueilModeMultiSelectionNode = new AccueilModeMultiSelectiondNode(getEnumHomeTabNode(), getComponent());
    return accueilModeMultiSelectionNode;
  }

  private AccueilItemsSelectedNode getAccueilItemsSelectedNode() {
    if (accueilItemsSelectedNode == null)
      accueilItemsSelectedNode = new AccueilItemsSelectedNode(getEnumHomeTabNode(), getComponent());
    return accueilItemsSelectedNode;
  }

  private AccueilFileSelectedNode getAccueilFileSelectedNode() {
    if (accueilFileSelectedNode == null)
      accueilFileSelectedNode = new AccueilFileSelectedNode(getEnumHomeTabNode(), getComponent());
    return accueilFileSelectedNode;
  }

  private AccueilFileCutNode getAccueilFileCutNode() {
    if (accueilFileCutNode == null)
      accueilFileCutNode = new AccueilFileCutNode(getAccueilModeMultiSelectionNode());
    return accueilFileCutNode;
  }
  
  public IRONode<Icon> getIconInfoBtnNode() {
    if (iconInfoBtnNode == null) {
      iconInfoBtnNode = new AComputeNode<Icon>(Icon.class, this) {
        {
          // Recomputed on license validity, product type, and either upgrade source, since all of
          // them feed the icon choice.
          addActivityUpdate(this);
          addDependency(getApplication().getLicenseManager().getProductUpdateValidityNode());
          addDependency(getApplication().getLicenseManager().getProductTypeNode());
          addDependency(getUpgradeFromUsbNode());
          addDependency(getUpgradeFromNetworkNode());
        }

        @Override
        protected Icon computePropertyValue() {
          final boolean isOrange = isIconInfoValid();
          final String iconName;
          // An unlisted product type throws, so a new type needs its own icon family here.
          switch ((ProductType) getApplication().getLicenseManager().getProductTypeNode().getValue()) {
            case PT_Capture_Companion:
            case PT_Capture_Pro:
            case PT_Capture_Viewer:
            case PT_Capture_Desktop:
              iconName = isOrange ? "captureInfoInvalid.png" : "captureInfo.png";
              break;
            case PT_Mantis_RemoteOnly:
            case PT_Mantis_Adept:
            case PT_Mantis_Basic:
            case PT_Mantis_Master:
              iconName = isOrange ? "mantisInfoInvalid.png" : "mantisInfo.png";
              break;
            case PT_Gekko_32x128:
            case PT_Gekko_64x128:
            case PT_Gekko_64x64:
            case PT_Gekko_64x64_RevC:
              iconName = isOrange ? "gekkoInfoInvalid.png" : "gekkoInfo.png";
              break;
            default:
              throw new UnsupportedOperationException();
          }
          
          return ResourceService.getDefault().getIconFor(iconName, getImpactNavigationPanel().getBtnInfoSystem().getImageAdviserListener());
        }
      };
    }
    return iconInfoBtnNode;
  }
  
  private IRONode<Icon> getIconBtnMultipleSelectionNode() {
    if (iconBtnMultipleSelectionNode == null) {
      iconBtnMultipleSelectionNode = new AComputeNode<Icon>(Icon.class, this) {
        {
          addActivityUpdate(this);
          addDependency(getAccueilModeMultiSelectionNode());
        }

        @Override
        protected Icon computePropertyValue() {
          if (getAccueilModeMultiSelectionNode().getValue()) {
            return ResourceService.getDefault().getIconFor("multipleSelectionOn.png", getComponent().getBtnMultipleSelection().getImageAdviserListener());
          } else {
            return ResourceService.getDefault().getIconFor("multipleSelectionOff.png", getComponent().getBtnMultipleSelection().getImageAdviserListener());
          }
        }
      };
    }
    return iconBtnMultipleSelectionNode;
  }
  
  @Override
  protected void validateModel() {
  }

  @Override
  protected void preInitModel() {

  }

  /**
   * Never returns normally; the exception is thrown from inside, and the return type only lets
   * callers write it as a throw expression.
   */
  private static RuntimeException getExceptionInvalidValue(final UiHome.EnumHomeTab mode) {
    throw new RuntimeException("Unknown EnumHomeTab mode: <" + mode + ">");
  }
  
  public UiHome.EnumHomeTab getAccueilMode() {
    // The requested tab wins over the node; it starts as APPLICATION, so the node is read only
    // once the request is set to null.
    return (enumHomeTabRequested != null ? enumHomeTabRequested : getEnumHomeTabNode().getValue());
  }

  /**
   * Uses the illustration inside the node's own file when it exists, otherwise the same file name
   * in the library folder for the node's kind. The fallback is not checked for existence, and null
   * is returned for a null node or an unlisted kind.
   */
  private static File getDisplayedImageFile(AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
    File imageFile = null;
    if (impactDataFileTreeNode != null) {
      File associatedImageFile = getImageFile(impactDataFileTreeNode);
      if (associatedImageFile.exists()) {
        imageFile = associatedImageFile;
      } else {
        String folderImagePath = null;
        if (impactDataFileTreeNode instanceof WizardImpactTreeNode) {
          folderImagePath = getAppProperties().getWizardLibraryPath();
        } else if (impactDataFileTreeNode instanceof ApplicationImpactTreeNode) {
          folderImagePath = getAppProperties().getApplicationLibraryPath();
        } else if (impactDataFileTreeNode instanceof InspectionImpactTreeNode) {
          folderImagePath = getAppProperties().getInspectionLibraryPath();
        }

        if (folderImagePath != null) {
          imageFile = new File(folderImagePath, associatedImageFile.getName());
        }
      }
    }
    return imageFile;
  }
  

  private static File getImageFile(final AImpactDataFileTreeNode<?> impactDataFileTreeNode) {
    return new File(impactDataFileTreeNode.getFile(), getAppProperties().getIllustrationFilename());
  }
  

  public static class ImpactState {
    private Impact impactOri;

    /**
     * Resets the live model before taking the snapshot: soft gains go to 0.0 and the TOFD tools
     * map is emptied in the global context itself, not just in the copy, so the baseline and the
     * current state both start from these values.
     */
    protected void cloneState() {
      List<Double> gainSoftList = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getValue().getLayoutAcquisition().getGainSoft();
      for (int i = 0; i < gainSoftList.size(); i++) {
        gainSoftList.set(i, 0.0);
      }
      DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().clearElements();

      impactOri = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
      // Salvo and recording destination are flattened on the snapshot, and isStateDifferent
      // flattens them the same way, so changes to those fields never count as a difference.
      fillSameSalvoAndSkewAllIndicators(impactOri.getApplication());
      fillSameJobRecordingDestination(impactOri);
    }

    public boolean isStateDifferent() {
      // Before cloneState has been called there is no baseline, so nothing is reported as changed.
      if (impactOri == null) {
        return false;
      } else {
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().cloneValue();
        fillSameSalvoAndSkewAllIndicators(impact.getApplication());
        fillSameJobRecordingDestination(impact);
        return !(impactOri.deepEquals(impact));
      }
    }

    private static void fillSameSalvoAndSkewAllIndicators(Application appNew) {
      for (Indicator ind : appNew.getFamilleApp().getLayoutAcquisition().getIndicators()) {
        ind.setSalvo(0);
      }
    }

    private static void fillSameJobRecordingDestination(final Impact impact) {
      impact.getReglage().getJobDetails().getJobRecording().setDestination("");
    }

  }
  
  @EventTopicSubscriber( topic = "Analysis_ViewToolsEdition_Display" )
  public void onServiceToolsBarDisplay(final String topic, final Object data) {
    // The mode in force before switching to ViewTools is kept so that closing can restore it.
    currentEditionMode = DefaultContext.getGlobalContext().getEditionModeNode().getValue();
    final UiSoftGateEditionBarPr softGateEditionBarPr = getUiPresenterEx(getFrameImpact().getUiSoftGateEditionBar(), UiSoftGateEditionBarPr.class);
    // In SoftGate with a pending rebuild the confirmation popup is shown instead, and the mode is
    // left unchanged.
    if (currentEditionMode == EditionMode.SoftGate && softGateEditionBarPr.getContext().needRebuild()) {
      getFrameImpact().putPanel(softGateEditionBarPr.getComponent().getConfirmPopup());
    } else {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }
  }
  
  @EventTopicSubscriber(topic = "Analysis_ViewToolsEdition_Close")
  public void onViewToolsEditionApply(final String topic, final Object data) {
    // A prior ViewTools or no recorded mode falls back to Analysis.
    if (currentEditionMode == EditionMode.ViewTools || currentEditionMode == null) {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
    } else {
      DefaultContext.getGlobalContext().getEditionModeNode().setValue(currentEditionMode);
    }

  }

  @EventTopicSubscriber(topic = "USBDeviceAdded")
  public final void onUsbAdded(final String topic, final Object data) {
    // Both plug and unplug re-evaluate everything, because another removable drive may still be
    // present after a removal.
    checkUpgradeFromUsb();
    getErrLogExportFromUsbNode().setValue(Boolean.valueOf(hasErrLogExportFromUsb()));
  }

  @EventTopicSubscriber(topic = "USBDeviceRemoved")
  public final void onUsbRemoved(final String topic, final Object data) {
    checkUpgradeFromUsb();
    getErrLogExportFromUsbNode().setValue(Boolean.valueOf(hasErrLogExportFromUsb()));
  }

  /**
   * True as soon as any root is removable; roots that raise Win32Exception are skipped rather than
   * failing the check.
   */
  private boolean hasErrLogExportFromUsb() {
    File[] roots = File.listRoots();
    for (File f : roots) {
      try {
        if (GekkoUtil.getApplication().getHAL().getHCMSystem().isRemovableDrive(f.getAbsolutePath())) {
          return true;
        }
      } catch (Win32Exception e) {
        // drive cannot be queried, skip it
      }
    }
    return false;
  }

  private boolean hasErrLogExportFromNetwork() {
    return GekkoUtil.getApplication().getHAL().getHCMSystem().isNetAvailable();
  }

  private void checkUpgradeFromUsb() {
    APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromUsb();
  }

  private void checkUpgradeFromNetwork() {
    APresenter.getUiPresenter(GekkoUtil.getFrame().getUiImpact().getUiPrefSystem().getUiUpgradePopup(), UiUpgradePopupPr.class).checkUpgradeFromNetwork();
  }

  private boolean isPCTarget() {
    return getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue();
  }

  public INode<Boolean> getUpgradeButton_valideModeNode() {
    if (upgradeButton_validmodeNode == null) {
      final AComputeNode<Boolean> result;
      // Recomputed only when the USB or network upgrade flag changes.
      result = new AComputeNode<Boolean>(Boolean.class) {
        @Override
        protected Boolean computePropertyValue() {
          return isIconInfoValid();
        }
      };
      result.addDependency(getUpgradeFromUsbNode());
      result.addDependency(getUpgradeFromNetworkNode());
      upgradeButton_validmodeNode = result;
    }
    return upgradeButton_validmodeNode;
  }

  private void updateUpgradeButton() {
    checkUpgradeFromUsb();
  }

  /**
   * Orange only when the version manager is available, an upgrade is reachable by USB or network,
   * and the product update validity holds. Each call also publishes one of the two upgrade topics,
   * so every recompute of a dependent node republishes.
   */
  private boolean isIconInfoValid() {
    boolean isOrange = false;
    boolean isValid = VersionManager.getInstance().isAvailable();
    if (isValid) {
      if (getUpgradeFromUsbNode().getValue() || getUpgradeFromNetworkNode().getValue()) {
        EventBus.publish("Home_GeneralSettings_hasUpgradeUsbOrNetwork", null);
        if (getApplication().getLicenseManager().getProductUpdateValidityNode().getValue()) {
          isOrange = true;
        }
      } else {
        EventBus.publish("Home_GeneralSettings_hasNoUpgradeUsbOrNetwork", null);
      }
    }
    return isOrange;
  }

  
  private void displayPantherGpuFound() {
    if (!getAppProperties().showPantherConnection()) {
      return;
    }
    // Only on Panther or its emulator, and only without a compatible GPU; this is skipped entirely
    // unless the property enables the Panther connection.
    if ((getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER || getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER_EMU) && !getApplication().getHAL().getPlatformProperties().getGPUProperties().hasGPUCompatible()) {
      if (getApplication().getHAL().getPlatform() == EnumPlatform.PANTHER) {
        // On real Panther hardware the cancel button is hidden, so the user can only confirm.
        getComponent().getGpuFoundPopup().getBtnAnnuler().setVisible(false);
      }
      getFrameImpact().putPanel(getComponent().getGpuFoundPopup());

    }
  }

  @EventTopicSubscriber(topic = "Home_Gpu_Valid")
  public void onAccueilGpuPantherPopupValider(final String topic, final Object data) {
    getFrameImpact().removePanel(getComponent().getGpuFoundPopup());
  }

  @EventTopicSubscriber(topic = "Home_Gpu_Cancel")
  public void onAccueilGpuPantherPopupAnnuler(final String topic, final Object data) {
    getFrameImpact().removePanel(getComponent().getGpuFoundPopup());
    // switch to simulated hardware, then reboot when possible
    SimulationProperties simulationProperties = new SimulationProperties();
    simulationProperties.setHwIdRaw(PlatformTools.EnumMuxSimul.SALAMANDER_64x128.getHwIdRaw());
    try {
      simulationProperties.save(new File(getAppProperties().getSimulationFile()));
    } catch (IOException e1) {
      // A failed save aborts the handler before any reboot is attempted.
      throw new RuntimeException(e1);
    }
    // The reboot needs a PC target and an available version manager; otherwise only a console
    // message is printed, while the simulation file stays written.
    if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()
        && VersionManager.getInstance().isAvailable()) {
      GekkoUtil.getApplication().quit(IApplication.EnumQuitType.REBOOT);
    } else {
      System.out.println("Can't reboot, no version manager"); //$NON-NLS-1$
    }
  }
  


}
