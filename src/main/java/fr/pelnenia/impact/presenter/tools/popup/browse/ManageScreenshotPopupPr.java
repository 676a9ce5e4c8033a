/*
 * Presenter for the screenshot management popup. It binds the popup's buttons to event-bus topics
 * and handles them to export, delete and rename the PNG screenshots shown in the slideshow panel.
 * Selection lives in the slideshow panel as a list of item indices plus a selection node; handlers
 * change the list, then invalidate the node so the computed enabled nodes of the buttons
 * re-evaluate. A file-system watcher on the screenshot library, and each entry into the screen,
 * refresh the panel, clear the selection and recompute whether the select-all checkbox is visible.
 * Export collects copies that hit an existing file in a shared list, which the overwrite popup
 * then replays with overwriting or discards.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImageImpactFileController;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScreenshotBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ManageScreenshotPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowItem;
import fr.pelnenia.impact.gui.tools.popup.browse.imagebrowser.SlideshowPanel;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.util.FileSystemWatcher;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.resources.LocalizedString;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ManageScreenshotPopupPr extends APresenter<ManageScreenshotPopup>{
	
	// Export screenshot variables;
	private final List<File[]>	alreadyExistingFiles = new ArrayList<>();
	/**
	 * Watches the screenshot library directory; created and started in install.
	 */
	private FileSystemWatcher	fswScreenshotDir;
	
	/**
	 * These three nodes are created lazily by their getters below; always go through the getters,
	 * since the fields stay null until first use.
	 */
	private INode<Boolean>		widgetConstraint_multiselection_enabled_node	= null;
	private INode<Boolean>		widgetConstraint_monoselection_enabled_node	= null;
	private INode<Boolean>		checkboxSelectAll_visible_node					= null;
	
	public ManageScreenshotPopupPr(IGlobalContext context, ManageScreenshotPopup component) {
		super(context, component);
	}

	@Override
	protected void validateModel() {}
	@Override
	protected void preInitModel() {}
	
	@Override
	public void install() {
		// The base install runs first; the actions and constraints below are added on top of it.
		super.install();
		
		// Add actions
		addAction("Home_ManageScreenshotPopup_Export", 
				  getComponent().getExportButton());
		
		addAction("Home_ManageScreenshotPopup_Delete", 
				  getComponent().getTrashButton());
		
		addAction("Home_ManageScreenshotPopup_Rename", 
				  getComponent().getEditButton());
		
		addAction("Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Valid", 
				  getComponent().getRenameOverwritePopup().getBtnValider());
		
		addAction("Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Cancel",
				  getComponent().getRenameOverwritePopup().getBtnAnnuler());
		
		addAction("Home_ManageScreenshotPopup_ExportOverwritePopup_Validate", 
				  getComponent().getExportOverridePopup().getBtnValider());
		
		addAction("Home_ManageScreenshotPopup_ExportOverwritePopup_Cancel",
				  getComponent().getExportOverridePopup().getBtnAnnuler());
		
		addAction("Home_ManageScreenshotPopup_RenameScreenshotPopup_Validate", 
				  getComponent().getRenameFilePopup().getBtnValider());
		
		addAction("Home_ManageScreenshotPopup_RenameScreenshotPopup_Cancel",
				  getComponent().getRenameFilePopup().getBtnAnnuler());
		
		addAction("Home_ManageScreenshotPopup_DeleteScreenshotPopup_Validate", 
				  getComponent().getDeletePopup().getBtnValider());
		
		addAction("Home_ManageScreenshotPopup_DeleteScreenshotPopup_Cancel",
				  getComponent().getDeletePopup().getBtnAnnuler());
		
		addAction("Home_ManageScreenshotPopup_ExportScreenshotPopup_Validate", 
				  getComponent().getScreenshotExportBrowsePopup().getBtnValider());
		
		addAction("Home_ManageScreenshotPopup_ExportScreenshotPopup_Cancel",
				  getComponent().getScreenshotExportBrowsePopup().getBtnAnnuler());
		
		// Keeps the panel's selected-index list and each item's selected flag in step with the
		// select-all checkbox.
		getComponent().getSelectAllCheckbox().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				int i=0;
				boolean isSelected=getComponent().getSelectAllCheckbox().isSelected();
				
				// Checking adds only the indices of items not yet selected, so an index already in
				// the list is not added twice; i counts every item, selected or not, so it stays
				// equal to the item's position.
				if (isSelected){
					for (SlideshowItem si : getComponent().getSlideshowPanel().getSlideshowItemList()){
						if (!si.isSelected()){
							getComponent().getSlideshowPanel().getSelelectedItem().add(i);
							si.setSelected(isSelected);
						}
						i++;
					}
				}
				
				// Unchecking clears only when every item was selected. Example: 5 items all
				// selected, the user deselects item 2; onSelectScreenshot unchecks the box, this
				// listener sees 4 != 5 and leaves the other four items selected.
				if (!isSelected && getItemSelectionNode().getValue().size()==
								   getComponent().getSlideshowPanel().getSlideshowItemList().size()){
					getComponent().getSlideshowPanel().getSelelectedItem().clear();
					for (SlideshowItem si : getComponent().getSlideshowPanel().getSlideshowItemList()) si.setSelected(isSelected);
				}
				
				// Invalidating makes the dependent enabled nodes recompute from the new selection.
				getItemSelectionNode().invalidate();
			}

		});
		
		// Add constraints
		UiFactory.getField(getComponent().getTrashButton()   )
				 .addConstraintPropertyNode("enabled", 
						 					getWidgetConstraint_multiselection_enabled_node());
		
		UiFactory.getField(getComponent().getExportButton()   )
				 .addConstraintPropertyNode("enabled", 
						 					getWidgetConstraint_multiselection_enabled_node());
		
		UiFactory.getField(getComponent().getTrashButton())
				 .addConstraintPropertyNode("enabled",
						 					getWidgetConstraint_multiselection_enabled_node());
		
		UiFactory.getField(getComponent().getEditButton()     )
				 .addConstraintPropertyNode("enabled", 
						 					getWidgetConstraint_monoselection_enabled_node());
		
		UiFactory.getField(getComponent().getSelectAllCheckbox())
				 .addConstraintPropertyNode("visible", 
						 					getCheckboxSelectAll_visible_node());
		
		// The directory is created before the watcher is built, so the watcher always has an
		// existing path to watch.
		try {
			// Create the screenshot library if needed, then watch it for changes
			File screenshotLibraryPath = new File(getAppProperties().getScreenshotLibraryPath());
			if(!screenshotLibraryPath.exists())
				screenshotLibraryPath.mkdir();

			// The watcher callback only posts work to the Swing event thread; refresh must run
			// before clearSelection and updateBtnSelectAll so both act on the reloaded item list.
			fswScreenshotDir = new FileSystemWatcher(getAppProperties().getScreenshotLibraryPath(), new Runnable() {
				@Override
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							refreshPanel();
							clearSelection();
							updateBtnSelectAll();
						}
					});
				}
			});
			fswScreenshotDir.start();
		} catch (IOException e) {
			// A failure to set up the watcher is rethrown unchecked, so install itself fails
			// rather than running without updates.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shows the select-all checkbox only when the library holds at least one .png file; with zero
	 * files it is hidden.
	 */
	private void updateBtnSelectAll() {
		File[] screenshot = getScreenshotFiles();
		getCheckboxSelectAll_visible_node().setValue(
				screenshot != null 
				&& screenshot.length > 0);
	}

	/**
	 * Unchecking the box may fire the select-all listener, which clears only if all items were
	 * selected; clearSelectedItem then empties the list in every case, and the invalidate updates
	 * the button states.
	 */
	private void clearSelection() {
		getComponent().getSelectAllCheckbox().setSelected(false);
		getComponent().getSlideshowPanel().clearSelectedItem();
		getComponent().getSlideshowPanel().getItemSelectionNode().invalidate();
	}
	
	private void refreshPanel(){
		getComponent().getSlideshowPanel().refresh();
	}
	
	/**
	 * The filter matches names that end exactly with ".png", so the check is case-sensitive and
	 * other image files are not counted.
	 */
	private static File[] getScreenshotFiles() {
		File screenshotDir = new File(getAppProperties().getScreenshotLibraryPath());
		File[] list = screenshotDir.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().endsWith(".png");
			}
		});
		// listFiles returns null when the path is not a readable directory; an empty array is
		// returned instead so callers only need to test the length.
		if(list==null)
			list = new File[0];
		return list;
	}

	/**
	 * True when one or more items are selected; recomputed each time the panel's selection node is
	 * invalidated. Example: 2 selected gives true, so delete and export are enabled.
	 */
	private INode<Boolean> getWidgetConstraint_multiselection_enabled_node() {
		if (widgetConstraint_multiselection_enabled_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					return getComponent().getSlideshowPanel().getItemSelectionNode().getValue().size() > 0;
				}
			};
			result.addDependency(getComponent().getSlideshowPanel().getItemSelectionNode());
			widgetConstraint_multiselection_enabled_node = result;
		}
		return widgetConstraint_multiselection_enabled_node;
	}
	
	/**
	 * True only for exactly one selected item: 1 gives true, 0 or 2 give false, so rename is
	 * enabled only when it has a single target.
	 */
	private INode<Boolean> getWidgetConstraint_monoselection_enabled_node() {
		if (widgetConstraint_monoselection_enabled_node == null) {
			AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class) {
				@Override
				protected Boolean computePropertyValue() {
					return getComponent().getSlideshowPanel().getItemSelectionNode().getValue().size() == 1;
				}
			};
			result.addDependency(getComponent().getSlideshowPanel().getItemSelectionNode());
			widgetConstraint_monoselection_enabled_node = result;
		}
		return widgetConstraint_monoselection_enabled_node;
	}
	
	/**
	 * Unlike the two computed nodes above, this node has no dependencies and only changes through
	 * setValue; it starts false, so the checkbox stays hidden until updateBtnSelectAll runs.
	 */
	private INode<Boolean> getCheckboxSelectAll_visible_node() {
		if (checkboxSelectAll_visible_node == null) {
			checkboxSelectAll_visible_node = NodeFactory.getInstance().createExternalNode(false);
		}
		return checkboxSelectAll_visible_node;
	}
	
	/******************************************************
	 *              Export Screenshot Pop-up              *
	 ******************************************************/
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_Export")
	public void onManageScreenshotPopupExport(String topic, Object data){
		// Only opens the destination browser; the copy itself starts on the browse popup's
		// validate topic.
		getFrameImpact().putPanel(getComponent().getScreenshotExportBrowsePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_Delete")
	public void onManageScreenshotPopupDelete(String topic, Object data){
		
		// The message is set each time before the confirmation popup is shown.
		getComponent().getDeletePopup()
				      .setMessage(new LocalizedString(ResourceService.getDefault().getBundle(), 
				    		  						  LocalizedResources.General.PopUp.ImportExport.MSG_DELETE_SCREENSHOT));
		
		getFrameImpact().putPanel(getComponent().getDeletePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_DeleteScreenshotPopup_Validate")
	public void onDeleteScreenshotValidate(String topic, Object data){
		// The panel deletes the files of its current selection; the select-all box is then
		// unchecked because that selection no longer exists.
		getComponent().getSlideshowPanel().deleteSelectedFile();
		
		getComponent().getSelectAllCheckbox().setSelected(false);
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_DeleteScreenshotPopup_Cancel")
	public void onDeleteScreenshotCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getDeletePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_Rename")
	public void onManageScreenshotPopupRename(String topic, Object data){
		// Rename uses only the first selected item; the edit button is enabled only for exactly
		// one selection.
		if(getItemSelectionNode().getValue() == null){
			LogSettings.printLn("No file selected; Can not rename !");
			return;
		}
		IBrowseFileController browseFileController = ImageImpactFileController.getSingleton();
		
		// The popup edits the bare name and keeps the extension separate, so the user cannot
		// change ".png".
		getComponent().getRenameFilePopup().setFileExtension(".png");
		getComponent().getRenameFilePopup().setFilename(browseFileController.getNameWithoutDecoration(
				getItemSelectionNode().getValue().get(0).getImageFile()));
		
		getFrameImpact().putPanel(getComponent().getRenameFilePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_RenameScreenshotPopup_Validate")
	public void onRenameScreenshotValidate(String topic, Object data){
		if(getItemSelectionNode().getValue() == null){
			LogSettings.printLn("Can not rename file or folder (no selection)");
			return;
		}
		SlideshowItem slideshowItem    = getItemSelectionNode().getValue().get(0);
		// The final name is the edited name plus the stored extension, for example "holiday"
		// becomes "holiday.png".
		String 		  newName 		   = getComponent().getRenameFilePopup().getFileName() + getComponent().getRenameFilePopup().getFileExtension();
		String        smallImageFolder = getComponent().getSlideshowPanel().getSmallImageRootFolder();
		String 		  imageFolder 	   = getComponent().getSlideshowPanel().getImageRootFolder();
		
		// The rename popup is removed first, but its fields keep their values, which the overwrite
		// handler reads again.
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
		// Trying to rename
		if(slideshowItem.renameFileTo(newName, smallImageFolder, imageFolder, false)){
			refreshPanel();
			clearSelection();
		} else {
			getFrameImpact().putPanel(getComponent().getRenameOverwritePopup());
		}
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Valid")
	public void onManageScreenshotPopupRenameOverwriteValid(String topic, Object data){
		// Repeats the rename with the same item and name, this time passing true to overwrite the
		// existing target.
		SlideshowItem slideshowItem    = getItemSelectionNode().getValue().get(0);
		String 		  newName 		   = getComponent().getRenameFilePopup().getFileName() + getComponent().getRenameFilePopup().getFileExtension();
		String        smallImageFolder = getComponent().getSlideshowPanel().getSmallImageRootFolder();
		String 		  imageFolder 	   = getComponent().getSlideshowPanel().getImageRootFolder();
		
		getFrameImpact().removePanel(getComponent().getRenameOverwritePopup());
		slideshowItem.renameFileTo(newName, smallImageFolder, imageFolder, true);
		refreshPanel();
		clearSelection();
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_RenamePopup_OverwritePopup_Cancel")
	public void onManageScreenshotPopupRenameOverwriteCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getRenameOverwritePopup());
		// Cancelling drops the selection, so no half-finished rename stays pending.
		clearSelection();
	}
	
	private SlideshowPanel.SlideshowItemSelectionNode getItemSelectionNode() {
		return getComponent().getSlideshowPanel().getItemSelectionNode();
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_RenameScreenshotPopup_Cancel")
	public void onRenameScreenshotCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getRenameFilePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_SelectScreenshot")
	public void onSelectScreenshot(String topic, String data){
		// data must hold an index and a boolean separated by one space, such as "3 true"; a
		// missing token or non-numeric index makes the parsing throw.
		String[] slideshowItemInfo = data.split(" ");
		int slideshowItemIndex = Integer.parseInt(slideshowItemInfo[0]);
		boolean slideshowItemSelected = Boolean.parseBoolean(slideshowItemInfo[1]);
		
		// An out-of-range index is ignored, but the selection node is still invalidated below.
		if (slideshowItemIndex>=0 && 
			slideshowItemIndex<getComponent().getSlideshowPanel().getSlideshowItemList().size()){
			
			getComponent().getSlideshowPanel().getSlideshowItemList().get(slideshowItemIndex).
																	  setSelected(slideshowItemSelected);

			// The (Object) cast makes remove delete the Integer value from the list; remove(int)
			// would instead remove by position. Example: list [4, 1], deselecting 1 leaves [4].
			if (slideshowItemSelected)
				getComponent().getSlideshowPanel().getSelelectedItem().add(slideshowItemIndex);
			else getComponent().getSlideshowPanel().getSelelectedItem().remove((Object)slideshowItemIndex);
		}
		
		getComponent().getSlideshowPanel().getItemSelectionNode().invalidate();
		
		// The select-all box is unchecked whenever fewer than all items are selected; the
		// listener's size check stops this from clearing the rest of the selection.
		if (getComponent().getSlideshowPanel()
						  .getSlideshowItemList()
						  .size() != getComponent().getSlideshowPanel()
												  .getItemSelectionNode()
												  .getValue()
												  .size()){
			
			getComponent().getSelectAllCheckbox().setSelected(false);
		}
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_ExportScreenshotPopup_Validate")
	public void onExportScreenshotBrowsePopupValid(String topic, Object data) {
		
		IBrowseFileController 	browseFileController = ImageImpactFileController.getSingleton();
		final MessageWaitingPopup 	waitPopup			 = getComponent().getMessageWaitingPopup();
		// Captured by the task below; the source path is built by plain concatenation, so this
		// folder string must end with a separator.
		final String imageFolder = getComponent().getSlideshowPanel().getImageRootFolder();

		final WaitingTask task = new WaitingTask(
				waitPopup,
				new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
			@Override
			public void run() {
				try {
					// Destination chosen in the browse popup; every selected file is copied to it.
					File fileDst = ((ExportScreenshotBrowsePopup) getComponent().getScreenshotExportBrowsePopup()).getSelectedFile();
					List<File> selectedFiles = getSelectedFile();
					for (File fileSrc : selectedFiles) {
						
						// The source is rebuilt from the image root folder and the item's file
						// name rather than using the item's own path.
						fileSrc = new File(imageFolder+fileSrc.getName()); 
						String name;
						// A corrupted data file cannot supply a full name, so the undecorated name
						// is shown in the progress message instead.
						try {
							name = browseFileController.getName(fileSrc);
						} catch (HALDataFileCorruptedException e) {
							name = browseFileController.getNameWithoutDecoration(fileSrc);
						}
						waitPopup.setMessage(String.format(
								ResourceService.getDefault().getBundle().getString(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_SCREENSHOT),
								name));
										
						try {
							browseFileController.copy(fileSrc, fileDst);
						} catch (FullDiskException e) {
							getFrameImpact().putErrorPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
						} catch (FileAlreadyExistsException e) {
							// Existing targets are not copied now; the pair is stored and the loop
							// moves on to the next file.
							alreadyExistingFiles.add(new File[] { fileSrc, fileDst });
						} catch (IOException e) {
							// Other I/O errors skip only this file; the user is warned.
							e.printStackTrace();
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
								}
							});
						}
					}

				} catch (Throwable t) {
					t.printStackTrace();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
						}
					});
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				getFrameImpact().removePanel(getComponent().getScreenshotExportBrowsePopup());
				// Runs after the copy loop; the overwrite prompt appears only if at least one pair
				// was collected.
				if (!alreadyExistingFiles.isEmpty()) { // Pop-up overridding
					getFrameImpact().putPanel(getComponent().getExportOverridePopup());
				}
			}
		});
		task.runTask();
	}
		
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_ExportOverwritePopup_Validate")
	public void onExportOverrideValidate(String topic, Object data){
		
		IBrowseFileController 	browseFileController = ImageImpactFileController.getSingleton();
		final MessageWaitingPopup 	waitPopup			 = getComponent().getMessageWaitingPopup();

		final WaitingTask task = new WaitingTask(
				waitPopup,                                           // MessageWaitingPopup
				new LocalizedString(ResourceService.getDefault().getBundle(), 
									LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), new Runnable() {
			@Override
			public void run() {
				// The format string is read once and reused for each file's progress message.
				String msg = ResourceService.getDefault().getBundle()
						.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
				for (File[] files : alreadyExistingFiles) {
					String name;
					try {
						name = browseFileController.getName(files[0]);
					} catch (HALDataFileCorruptedException e) {
						name = browseFileController.getNameWithoutDecoration(files[0]);
					}
					waitPopup.setMessage(String.format(msg, name));

					try {
						// The third argument true makes the copy replace the existing target; a
						// failure is only printed and the loop continues.
						browseFileController.copy(files[0], files[1], true);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Runnable() { // Success function
			@Override
			public void run() {
				// Clearing here keeps pairs from this export from being replayed by a later
				// overwrite.
				alreadyExistingFiles.clear();
				getFrameImpact().removePanel(getComponent().getExportOverridePopup());
			}
		});
		task.runTask();
	}
	
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_ExportOverwritePopup_Cancel")
	public void onExportOverrideCancel(String topic, Object data){
		// Discards the pending pairs without copying, so the next export starts with an empty
		// list.
		alreadyExistingFiles.clear();
		getFrameImpact().removePanel(getComponent().getExportOverridePopup());
	}
	
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_ExportScreenshotPopup_Cancel")
	public void onExportScreenshotBrowsePopupCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getScreenshotExportBrowsePopup());
	}
	
	/**
	 * Maps selected indices to items in the order they were selected: indices [4, 1] give item 4
	 * then item 1. Each index must be below the item list's size.
	 */
	private List<SlideshowItem> getSelectedSlideshowItem(){
		List<Integer> idSelectedItem = getComponent().getSlideshowPanel().getSelelectedItem();
		List<SlideshowItem> slideshowItemList = getComponent().getSlideshowPanel().getSlideshowItemList();
		List<SlideshowItem> selectedSlideshowItem = new ArrayList<>();
		for(int id : idSelectedItem){
			selectedSlideshowItem.add(slideshowItemList.get(id));
		}
		return selectedSlideshowItem;
	}
	
	/**
	 * Returns the image file of each selected item, in the same order as getSelectedSlideshowItem.
	 */
	private List<File> getSelectedFile(){
		List<File> selectedFiles = new ArrayList<>();
		for(SlideshowItem si : getSelectedSlideshowItem())
			selectedFiles.add(si.getImageFile());
		return selectedFiles;
	}

	@Override
	protected void entryRoutine() {
		// Same three steps, in the same order, as the watcher callback, so each entry shows the
		// current files with nothing selected.
		super.entryRoutine();
		refreshPanel();
		clearSelection();
		updateBtnSelectAll();
	}
	
}
