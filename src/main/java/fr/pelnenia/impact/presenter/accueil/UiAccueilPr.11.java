package fr.pelnenia.impact.presenter.accueil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ApplicationImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.ServiceThread;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> {
	
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private MessagePopupOK touchScreenMsgPopup;
	
	/**
	 * Cut set kept between a cut and the next paste. Paste treats null or a count of zero as
	 * nothing to paste.
	 */
	private interface IFilesCut {
		int getCountFiles();
		boolean isAcceptable(String impactDataFileTypeValue);
		boolean isAcceptable(AImpactDataFileTreeNode<?> parent);
		AImpactTreeNode[] getCutNodes();
		boolean isSameTypeInstance(Class<?> cl);
	}
	@EventTopicSubscriber(topic ="Home_Rename")
	public void onAccueilRename(String topic, final UiAccueilPr data) {
		
		// Rename needs exactly one selected item. The cast assumes the selected node is a
		// data-file node.
		if (getAccueilItemsSelectedNode().getValue().getCountItemSelected() != 1) {
			LogSettings.printLn( "No file selected; Can not rename !");			
			return;
		}
		
		AImpactDataFileTreeNode<?> fileSelectedNode = (AImpactDataFileTreeNode<?>) getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];		
		RenameFilePopup renameFilePopup = getComponent().getRenameFilePopup();
		renameFilePopup.setFileExtension(getImpactDataFileExtension(fileSelectedNode));
		renameFilePopup.setRootPath(((UiHome.EnumHomeTab) getEnumHomeTabNode().getValue()).getLibraryPath());
		getComponent().getRenameFilePopup().setFilename(fileSelectedNode.getNameWithoutDecoration());
		getFrameImpact().putPanel(renameFilePopup);
	}
	/**
	 * The result is empty for a null node or a node that is not valid, which the delete popup
	 * treats as a folder. The WIZARD tab is handled here, though paste and multiple selection
	 * throw for it.
	 */
	private String getImpactDataFileExtension(AImpactDataFileTreeNode<?> fileSelectedNode) {
		String extension = "";
		if(fileSelectedNode != null && fileSelectedNode.isValid()){
			UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
			
			//the extension is provided by the data file controllers
			switch (enumHomeTab){
			case APPLICATION:
				extension = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();	//Ext Application
				break;
			case CONTROL:
				extension = InspectionImpactDataFileController.getSingleton().getDefaultExtension();//Ext Inspection
				break;
			case WIZARD:
				extension = WizardImpactDataFileController.getSingleton().getDefaultExtension();	//Ext Wizard
				break;
			default :
				throw getExceptionInvalidValue(enumHomeTab);
			}
		}
		return extension;
	}
	@EventTopicSubscriber(topic ="Home_RenamePopup_Validate")
	public void onAccueilRenameValider(String topic, final UiAccueilPr data) {
		if (getAccueilItemsSelectedNode().getValue().getCountItemSelected() != 1) {
			LogSettings.printLn("Can not rename file or folder (no selection)");	
			return;
		}
		// A failed rename is rethrown unchecked. The finally block closes the popup whether or not
		// the rename succeeded.
		try {
			AImpactDataFileTreeNode<?> fileSelectedNode=(AImpactDataFileTreeNode<?>) getAccueilItemsSelectedNode().getValue().getSelectedTreeNodes()[0];
			fileSelectedNode.rename(getComponent().getRenameFilePopup().getFileName());
		} catch (final Throwable t) {
			throw new RuntimeException(t);
		}finally {
			getFrameImpact().removePanel(getComponent().getRenameFilePopup());
		}		
	}
	@EventTopicSubscriber(topic ="Home_RenamePopup_Cancel")
	public void onAccueilRenameAnnuler(String topic, final UiAccueilPr data) {
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	@EventTopicSubscriber(topic ="Home_Cut")
	public void onAccueilCut(String topic, final UiAccueilPr data) {	
		// Cut only records the current selection and multi-selection mode; nothing moves on disk
		// until paste.
		getAccueilFileCutNode().setValue(buildFilesCut(getAccueilItemsSelectedNode().getValue(),getAccueilModeMultiSelectionNode().getValue()));
	}
	@EventTopicSubscriber(topic ="Home_Paste")
	public void onAccueilPaste(String topic, final UiAccueilPr data) {

		final AImpactTreeNode destTreeNode = this.getAccueilFileSelectedNode().getValue();
		final IFilesCut filesCut = this.getAccueilFileCutNode().getValue();

		// Nothing to paste: the paste button's constraint is invalidated so it is recomputed.
		if(filesCut == null || filesCut.getCountFiles() == 0) {
			this.getWidgetConstraint_btnPaste_enabled_node().invalidate();
			return;
		}

		// This stays true only if every existing source moved without an IOException. Otherwise
		// the cut list is kept so the overwrite handler can use it.
		boolean success = true;
		
		for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {
			AImpactDataFile<?> impactDataFile = null;
			UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
			// Sources whose file no longer exists are skipped without any message.
			if(srcTreeNode.getFile().exists()){
				switch (enumHomeTab){
				case APPLICATION:
					impactDataFile = new ApplicationImpactDataFile(srcTreeNode.getFile());
					break;
				case CONTROL:
					impactDataFile = new InspectionImpactDataFile(srcTreeNode.getFile());
					break;
				// Only the APPLICATION and CONTROL tabs can paste; any other tab throws here.
				default :
					throw getExceptionInvalidValue(enumHomeTab);
				}

				try {
					File dstFile;
					// With no destination selected, files go to the current tab's library root.
					if(destTreeNode != null) {
						dstFile = destTreeNode.getFile();
					}
					else {
						dstFile = new File(enumHomeTab.getLibraryPath());
					}
					impactDataFile.move(dstFile);
				} catch (IOException e){
					e.printStackTrace();
					this.getFrameImpact().putPanel(this.getComponent().getOverwritePopup());
					success = false;
				}	
			}
		}
		
		if(success) {
			this.getAccueilFileCutNode().setValue(null);
		}
		
	}

	@EventTopicSubscriber(topic ="Home_Paste_OverwritePopup_Validate")
	public void onAccueilPasteOverwriteApplication(String topic, final UiAccueilPr data) {

		final AImpactTreeNode destTreeNode = this.getAccueilFileSelectedNode().getValue();
		final IFilesCut filesCut = this.getAccueilFileCutNode().getValue();

		//Enter processing mode while the files are moved in the background
		this.getFrameImpact().enterProcessingMode();
		
		// The moves run on ServiceThread.SERVICE, off the event thread, so every UI change inside
		// the task is posted back with SwingUtilities.invokeLater.
		TaskSerializer<Void> serializer = new TaskSerializer<> (ServiceThread.SERVICE);
		TaskSerializer.BackgroundTask<Void> backgroundTask = new TaskSerializer.BackgroundTask<Void>() {


			@Override
			public Void call() throws Exception {

				try {

					for (AImpactTreeNode srcTreeNode : filesCut.getCutNodes()) {

						File srcFile = srcTreeNode.getFile();
						AImpactDataFile<?> impactDataFile = new ApplicationImpactDataFile(srcFile);

						File dstFolder;
						if(destTreeNode != null) {
							dstFolder = destTreeNode.getFile();
						}
						else {
							dstFolder = new File(UiAccueilPr.this.getEnumHomeTabNode().getValue().getLibraryPath());
						}

						String filename = impactDataFile.getRootFolder().getName();

						File dstFile = new File(dstFolder, filename);
						// Any folder in the destination with the same name as the source's root
						// folder is deleted before the move. For example, moving root folder
						// "Pump" into dstFolder first deletes dstFolder/Pump. This is the
						// overwrite the popup asked the user to confirm.
						ImpactIOUtils.deleteDirectory(dstFile);
						impactDataFile.move(dstFolder);

						@SuppressWarnings("unchecked")
						AImpactDataFileTreeNode<ApplicationImpactDataFile> node = destTreeNode != null?new ApplicationImpactTreeNode(destTreeNode, new ApplicationImpactDataFile(new File(filename))):null;

						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								UiAccueilPr.this.updateIllustration(node);
							}
						});
					}

				} catch (Exception e) {
					// On failure the same cleanup as postProcess is posted, so processing mode is
					// left and the cut list is cleared even if a move fails partway. Files already
					// moved stay where they are.
					SwingUtilities.invokeLater (new Runnable() {

						@Override
						public void run() {
							UiAccueilPr.this.getFrameImpact().exitProcessingMode();
							UiAccueilPr.this.getFrameImpact().removePanel(UiAccueilPr.this.getComponent().getOverwritePopup());
							UiAccueilPr.this.getAccueilFileCutNode().setValue(null);
						}
					});
				}

				return null;
			}

			@Override
			public void  postProcess(Void result) {
				UiAccueilPr.this.getFrameImpact().exitProcessingMode();
				UiAccueilPr.this.getFrameImpact().removePanel(UiAccueilPr.this.getComponent().getOverwritePopup());
				UiAccueilPr.this.getAccueilFileCutNode().setValue(null);
			}
		};

		serializer.retry(backgroundTask);
	}
	@EventTopicSubscriber(topic ="Home_MultipleSelections")
	public void onAccueilMultipleSelections(String topic, final Object data) {
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		switch (enumHomeTab){
		case APPLICATION:
			getComponent().getApplicationTreeContext().switchStateMultipleSelectionNode();
			break;
		case CONTROL:
			getComponent().getInspectionTreeContext().switchStateMultipleSelectionNode();
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}		
	}
	@EventTopicSubscriber(topic ="Home_SelectAll")
	public void onAccueilSelectAll(String topic, final Object data) {
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		switch (enumHomeTab){
		case APPLICATION:
			ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getApplicationTree().getImpactTreeModel().getRoot(),getComponent().getCheckBoxMultipleSelection().isSelected() );
			getComponent().getApplicationTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
			getComponent().getApplicationTree().getImpactTreeContext().forceRepaint();
			break;
		case CONTROL:
			ImpactTreeNodeUtil.selectNodeAndChild(getComponent().getInspectionTree().getImpactTreeModel().getRoot(),getComponent().getCheckBoxMultipleSelection().isSelected() );
			getComponent().getInspectionTree().getImpactTreeModel().getImpactTreeBoxModel().fireListenersSelectedBox();
			getComponent().getInspectionTree().getImpactTreeContext().forceRepaint();
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}
	}
	@EventTopicSubscriber(topic ="Home_NewFolder")
	public void onAccueilNewFolder(String topic, final UiAccueilPr data) {
		final AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue();
		NewFolderPopup popup = getComponent().getNewFolderPopup();
		UiHome.EnumHomeTab accueilMode = getEnumHomeTabNode().getValue();
		switch (accueilMode) {
		case APPLICATION:
		case CONTROL:
			// The new folder goes under the selected node, or under the library root when nothing
			// is selected. It gets no extension.
			popup.setRootPath(impactDataFileTreeNode==null?accueilMode.getLibraryPath():impactDataFileTreeNode.getFile().getAbsolutePath());
			popup.setFileExtension("");
			getFrameImpact().putPanel(popup);
			break;
		default:
			throw new RuntimeException("Unsupported operation for this mode <" + accueilMode + ">");
		}

	}
	@EventTopicSubscriber(topic ="Home_NewFolderPopup_Validate")
	public void onAccueilNewFolderValider(String topic, final UiAccueilPr data) {

		// Trailing spaces are trimmed from the typed name. File.mkdir creates only the last level,
		// so the root path must already exist.
		File dst = new File(getComponent().getNewFolderPopup().getRootPath(), StringUtil.rtrim(getComponent().getNewFolderPopup().getFileName()));
		try {
			// The popup is closed by the finally block whether or not this step throws.
			dst.mkdir();
		} catch (final Throwable t) {
			throw new RuntimeException(t);
		}finally {
			getFrameImpact().removePanel(getComponent().getNewFolderPopup());
		}		
	}
	@EventTopicSubscriber(topic ="Home_NewFolderPopup_Cancel")
	public void onAccueilNewFolderAnnuler(String topic, final UiAccueilPr data) {
		getFrameImpact().removePanel(getComponent().getNewFolderPopup());
	}
	@EventTopicSubscriber(topic ="Home_Remove")
	public void onAccueilRemove(String topic, final UiAccueilPr data) {
		UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab) getEnumHomeTabNode().getValue();
		UiAccueil.EnumDeletePopupMessage deletePopupMessage;
		String messagetoDisplay;
		IImpactSelectedItem selectedItem = (IImpactSelectedItem)getAccueilItemsSelectedNode().getValue();
		// With nothing selected, no popup is shown.
		if(selectedItem.getCountItemSelected()==0){
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}
		switch (enumHomeTab){
		case APPLICATION:
			// One item shows its name in the message; several show their count, so three selected
			// items display "3".
			if(selectedItem.getCountItemSelected()==1){
				@SuppressWarnings("rawtypes")
				AImpactDataFileTreeNode fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
				deletePopupMessage = ((AImpactDataFileTreeNode<?>)fileSelected).isValid()?UiAccueil.EnumDeletePopupMessage.DELETE_APP_FILE:UiAccueil.EnumDeletePopupMessage.DELETE_APP_FOLDER;
				messagetoDisplay = fileSelected.getName();
			}else{
				deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_APP_MULTI_FILE;
				messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
			}
			break;
		case CONTROL:
			if(selectedItem.getCountItemSelected()==1){
				@SuppressWarnings("rawtypes")
				AImpactDataFileTreeNode fileSelected = (AImpactDataFileTreeNode<?>)selectedItem.getSelectedTreeNodes()[0];
				deletePopupMessage = fileSelected.isValid()?UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FILE:UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_FOLDER;
				messagetoDisplay = fileSelected.getName();
			}else{
				deletePopupMessage = UiAccueil.EnumDeletePopupMessage.DELETE_CONTROL_MULTI_FILE;
				messagetoDisplay = String.valueOf(selectedItem.getCountItemSelected());
			}
			break;
		default :
			throw getExceptionInvalidValue(enumHomeTab);
		}
		getComponent().setDeletePopupMessage(deletePopupMessage,messagetoDisplay);
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_RemovePopup_Validate")
	public void onAccueilRemoveValider(String topic, final UiAccueilPr data) {

		IImpactSelectedItem itemsSelected= (IImpactSelectedItem) getAccueilItemsSelectedNode().getValue();
		boolean modeMultiSelection = getAccueilModeMultiSelectionNode().getValue();
		if(itemsSelected.getCountItemSelected()==0){
			LogSettings.printLn("No file selected; Can not remove !");
			return;
		}
		for(AImpactTreeNode treeNodes:itemsSelected.getSelectedTreeNodes()){
			// In multi-selection mode a node is deleted only when all its children are selected,
			// so a partly selected folder stays. In single mode every selected node is deleted.
			if(modeMultiSelection==false || ImpactTreeNodeUtil.isAllChildNodeSelected(treeNodes) ){
				try {
					// The corrupted flag is cleared in the same transaction as the deletion, and
					// commit runs only after the delete returns. An IOException is printed and the
					// loop goes on with the next node.
					try (AImpactDataFile.WriteTransaction transaction = new AImpactDataFile.WriteTransaction()) {
						File file = treeNodes.getFile();
						AImpactDataFile.clearCorruptedFlag(file, transaction);
						ImpactIOUtils.deleteDirectory(file);
						transaction.commit();
					} 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The popup closes even if some deletions failed.
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_RemovePopup_Cancel")
	public void onAccueilRemoveAnnuler(String topic, final UiAccueilPr data) {
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	@EventTopicSubscriber(topic ="Home_Show_Preview")
	public void onAccueilShowPreview(String topic, final UiAccueilPr data) {
		getPreviewModeNode().setValue(UiHome.EnumPreviewTab.PREVIEW);
	}
	@EventTopicSubscriber(topic ="Home_Show_Report")
	public void onAccueilShowReport(String topic, final UiAccueilPr data) {
		getPreviewModeNode().setValue(UiHome.EnumPreviewTab.REPORT);
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo")
	public void onAccueilEditLogo(String topic, final Object data) {
		getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.APPLICATION_IMAGES);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo_Validate")
	public void onAccueilEditLogoValider(String topic, final Object data) {
		ImageChooserPopup imageChooserPopup = getComponent().getImageChooserPopup();
		File sourceFile = imageChooserPopup.getSelectedFileAbsolutePath();
		File targetFile = getImageFile((AImpactDataFileTreeNode<?>) getAccueilFileSelectedNode().getValue());
		try {
			// The chosen image replaces any existing image file for the selected node.
			Files.copy(sourceFile.toPath(), targetFile.toPath(),  StandardCopyOption.REPLACE_EXISTING);
			LogSettings.printLn(String.format("File %s successfully copied to %s", sourceFile, targetFile));
			// The displayed image is invalidated so it reloads from the copied file. On failure
			// the popup stays open so another image can be picked.
			getDisplayedImageNode().invalidate();
			getFrameImpact().removePanel(imageChooserPopup);
		} catch (Exception e) {
			LogSettings.printLn(String.format("Failed to copy file %s to %s: %s", sourceFile, targetFile, e));
			e.printStackTrace();		
		}
	}
	@EventTopicSubscriber(topic ="Home_Edit_Logo_Cancel")
	public void onAccueilditLogoAnnuler(String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}
	@EventTopicSubscriber(topic ="Home_TouchScreenActivation")
	public void onAccueilTouchScreenToggleActivation(String topic, final Object data) {
		// The popup is built here because the code below uses the field directly.
		getTouchScreenMsgPopup();
		try {
			boolean isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();
			// The state is toggled, and the message reflects the new state, not the old one.
			this.getApplication().getHAL().getHCMSystem().setTouchScreenEnable(!isEnabled);
			IResourceBundleKey lsKey = !isEnabled ? 
					LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_ENABLE : LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;

			// A warning left from an earlier failed toggle is removed before the confirmation is
			// shown.
			getFrameImpact().removeErrorPanel(WarningDisplayMessagePopup.getSingleton());
			getFrameImpact().putPanel(touchScreenMsgPopup);
			touchScreenMsgPopup.setMessage(new LocalizedString(resourceBundle, lsKey));

		} catch (Exception e) {
			// On failure the confirmation popup is replaced by the touch screen warning.
			e.printStackTrace();
			getFrameImpact().removePanel(touchScreenMsgPopup);
			getFrameImpact().putErrorPanel(WarningDisplayMessagePopup.getSingleton());
			WarningDisplayMessagePopup.getSingleton().setWarningDescription(
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_WARNING));
		}
	}
	
	/**
	 * Built on first use and reused afterwards.
	 */
	private MessagePopupOK getTouchScreenMsgPopup() {
		if (touchScreenMsgPopup == null)
			touchScreenMsgPopup = new MessagePopupOK("Home_TouchScreenActivation_PopupOK", 
					new LocalizedString(resourceBundle, LocalizedResources.General.PopUp.TouchScreen.LBL_TOUCHSCREEN_TITLE));
		return touchScreenMsgPopup;
	}
	
	/**
	 * Shows a popup only when the touch screen is disabled. It never runs on a PC target, and
	 * errors are only printed.
	 */
	private void checkTouchScreenState() {
		if (this.getApplication().getAppPropertyNodesProvider().getIsPCTargetNode().getValue())
			// Don't do it, no touch screen on PC 
			return;
		
		try {
			boolean isEnabled = this.getApplication().getHAL().getHCMSystem().isTouchScreenEnabled();

			if (!isEnabled) { // the touch screen is disabled: warn with a popup

				IResourceBundleKey lsKey = LocalizedResources.General.PopUp.TouchScreen.MSG_TOUCHSCREEN_DISABLE;
				getFrameImpact().putPanel(getTouchScreenMsgPopup());
				touchScreenMsgPopup.setMessage(new LocalizedString(resourceBundle, lsKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
