package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.AcquireImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.ImportException;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeModel;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.accueil.UiHome;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.util.FullDiskException;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAccueilPr extends APresenter<UiAccueil> 
{
 
 /**
  * Copies the chosen source tree into the library. Each directory is offered to the controllers in
  * list order; the first that accepts it copies the whole directory, and its contents are not
  * visited again. Name collisions go to alreadyExistingFiles and ImportException messages go to
  * importErrorMessage, for endTaskInSwing to report.
  */
 private void onImportValider(final String message, final String repositoryDirPath, final File directorySourceSelected, Runnable endTaskInSwing)
 {
  try
  {
   final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
   final AImpactDataFileTreeNode<?> accueilFileSelected = getAccueilFileSelectedNode().getValue();
   WaitingTask waitingTask = new WaitingTask(waitPopup, 
     new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT), 
     new Runnable() 
     {
      @Override
      public void run() {
       List<IBrowseFileController> browseFileControllerList;
       // The target library decides which controllers may recognise an item. For the inspection
       // library, capture is tried before acquire, so a directory both accept is copied by
       // capture.
       if(repositoryDirPath.equals(getAppProperties().getApplicationLibraryPath())) {
        ApplicationImpactDataFileController applicationController = ApplicationImpactDataFileController.getSingleton();
        browseFileControllerList = Collections.singletonList((IBrowseFileController)applicationController);
       }
       else if(repositoryDirPath.equals(getAppProperties().getInspectionLibraryPath())) {
        InspectionImpactDataFileController captureInspectionController = InspectionImpactDataFileController.getSingleton();
        AcquireImpactDataFileController acquireInspectionController = AcquireImpactDataFileController.getSingleton();
        browseFileControllerList = Arrays.asList(captureInspectionController, acquireInspectionController);
       }
       else {
        browseFileControllerList = Collections.singletonList((IBrowseFileController)BrowseFileControllerSupport.getSingleton());
       }
       // With no node selected, items land directly under the library root.
       final File dst = accueilFileSelected != null ? accueilFileSelected.getFile() : new File(repositoryDirPath);
       try 
       {
        Files.walkFileTree(directorySourceSelected.toPath(), new SimpleFileVisitor<Path>() 
        {

         @Override
         public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
          // This mirrors the directory under dst plus the source folder name. For dst=/lib,
          // source=/x/src and dir=/x/src/a/b, this gives /lib/src/a/b. The copy targets the parent
          // /lib/src/a because the controller creates the item by name inside it. If the source
          // root itself is valid, the relative part is empty and the item goes straight into /lib.
          Path destDir = Paths.get(dst.toPath().toString(), directorySourceSelected.getName(), 
            directorySourceSelected.toPath().relativize(dir).toString());
          for(IBrowseFileController browseFileController : browseFileControllerList) {
           if(browseFileController.isValid(dir.toFile()))
           {
            // Intermediate folders that are not items themselves are never copied, so their path
            // is created here.
            destDir.getParent().toFile().mkdirs();
            copy(dir.toFile(), destDir.getParent().toFile(), browseFileController);
            return FileVisitResult.SKIP_SUBTREE;
           }
          }
          return FileVisitResult.CONTINUE;
         }

         private void copy(File itemSrcFile, File dst, IBrowseFileController browseFileController) 
         {
          // Reset for each item, so after the walk the field holds only the outcome of the last
          // item copied.
          importErrorMessage = null;
          String name;
          try {
           name = browseFileController.getName(itemSrcFile);
          }
          catch(HALDataFileCorruptedException e) {
           // A corrupted data file cannot give its decorated name; the plain name is still enough
           // for the progress message.
           name = browseFileController.getNameWithoutDecoration(itemSrcFile);
          }
          waitPopup.setMessage(String.format(message, name));
          try {
           browseFileController.copy(itemSrcFile, dst);
           // Only reached when the copy succeeded; the flag is cleared on the new copy, not on the
           // source.
           AImpactDataFile.clearCorruptedFlag(new File(dst, itemSrcFile.getName()));
          } catch (FileAlreadyExistsException | DirectoryNotEmptyException e) {
           // Stored as {source item, destination parent} so the overwrite handler can repeat the
           // same copy.
           alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
          } catch (ImportException e) {
           importErrorMessage = e.getMessage();
          } catch (IOException e) {
           // Other I/O errors are only logged; the walk goes on with the next directory.
           e.printStackTrace();
          }
         }
        });
       } 
       catch (IOException e) {
        e.printStackTrace();
       }
      }
     }, endTaskInSwing);
   
   waitingTask.runTask();
  }
  catch (Throwable t) { throw new RuntimeException(t); }
 }
 
 private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle(); 
 
 /**
  * Written by the copy task and read and cleared by the end-of-task runnables, hence a
  * copy-on-write list. Import and export share it, and only the overwrite popups' validate and
  * cancel handlers empty it.
  */
 final List<File[]> alreadyExistingFiles = new CopyOnWriteArrayList<>();
 private String importErrorMessage;
 
 /**
  * Browse-popup variant: closes the popup, then may show both the error popup and the overwrite
  * popup.
  */
 private void onImportValider(IResourceBundleKey bundleKeyImport, String repositoryDirPath, final ImportDataFileBrowsePopup importPopup)
 {
  final String message = resourceBundle.getString(bundleKeyImport);
  File directorySourceSelected = importPopup.getSelectedFile();
  onImportValider(message, repositoryDirPath, directorySourceSelected, 
    new Runnable()
    { 
     @Override
     public void run() {
      getFrameImpact().removePanel(importPopup);
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(getComponent().getImportOverridePopup());
      }
     }
    });
 }
  
 @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_Validate")
 public void onAccueilImportApplicationValider(String topic, Object data)
 {
  onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP, getAppProperties().getApplicationLibraryPath(), getComponent().getImportApplicationPopup());
 }

 @EventTopicSubscriber(topic = "Home_ImportApplicationPopup_ValidateDnD")
 public void onAccueilImportApplicationValiderDnD(String topic, Object data)
 {
  final String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_APP);
  // The dropped directory arrives as the event data. Unlike the browse variant, only one of the
  // error or overwrite popups is shown.
  onImportValider(message, getAppProperties().getApplicationLibraryPath(), (File)data, 
    new Runnable()
    { 
     @Override
     public void run() {
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      else if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(getComponent().getImportOverridePopup());
      }
     }
    });
 }
 
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Cancel")
 public void onImportInspectionBrowsePopupAnnuler(String topic, Object data)
 {
  getFrameImpact().removePanel(getComponent().getImportInspectionPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_Validate")
 public void onAccueilImportInspectionValider(String topic, Object data)
 {
  onImportValider(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION, getAppProperties().getInspectionLibraryPath(), getComponent().getImportInspectionPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ImportInspectionPopup_ValidateDnD")
 public void onAccueilImportInspectionValiderDnD(String topic, Object data)
 {
  final String message = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_INSPECTION);
  onImportValider(message, getAppProperties().getInspectionLibraryPath(), (File)data, 
    new Runnable()
    { 
     @Override
     public void run() {
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
      else if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(getComponent().getImportOverridePopup());
      }
     }
    });
 }
 
 /**
  * Repeats every recorded collision with overwrite enabled. It always uses the generic support
  * controller, whichever controller detected the collision.
  */
 @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Validate")
 public void onAccueilImportOverrideValider(String topic, Object data)
 {
  final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
      for(File[] files : alreadyExistingFiles) {
       String name;
       try {
        name = browseFileController.getName(files[0]);
       }
       catch(HALDataFileCorruptedException e) {
        name = browseFileController.getNameWithoutDecoration(files[0]);
       }
       waitPopup.setMessage(String.format(msg, name));
       try {
        browseFileController.copy(files[0], files[1], true);
        AImpactDataFile.clearCorruptedFlag(new File(files[1], files[0].getName()));
       } catch(ImportException e) {
        importErrorMessage = e.getMessage();
       } catch (IOException e) {
        e.printStackTrace();
       }
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      // Emptied here, after the task ends, so the next import or export starts with no stale
      // collisions.
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getImportOverridePopup());
      if(importErrorMessage != null) {
       getComponent().getImportErrorVersionPopup().getMessageEditorPane().setText(importErrorMessage);
       getFrameImpact().putPanel(getComponent().getImportErrorVersionPopup());
      }
     }
    });
  waitingTask.runTask();
 }
 
 @EventTopicSubscriber(topic = "Home_ImportOverwritePopup_Cancel")
 public void onAccueilImportOverrideAnnuler(String topic, Object data)
 {
  alreadyExistingFiles.clear();
  getFrameImpact().removePanel(getComponent().getImportOverridePopup());
 }
 
 @EventTopicSubscriber(topic = "Home_Export")
 public void onAccueilExport(String topic, Object data)
 {
  UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
  ExportDataFileBrowsePopup popup = null;
  // Only the application and control tabs have an export popup; any other tab is rejected.
  switch(enumHomeTab) {
   case APPLICATION:
    popup = getComponent().getExportApplicationPopup();
    break;
   case CONTROL:
    popup = getComponent().getExportInspectionPopup();
    break;
   default :
    throw getExceptionInvalidValue(enumHomeTab);
  }
  getFrameImpact().putPanel(popup);
 }
 
 @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Cancel")
 public void onExportApplicationBrowsePopupAnnuler(String topic, Object data)
 {
  getFrameImpact().removePanel(getComponent().getExportApplicationPopup());
 }
 
 /**
  * Exports the top-most selected nodes of the current tab's tree, or the whole library when
  * nothing is selected. Collisions are gathered for the export overwrite popup.
  */
 @SuppressWarnings("unchecked")
 private void onExportValider(IResourceBundleKey bundleKeyExport, final ExportDataFileBrowsePopup exportPopup)
 {
 final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  final IImpactSelectedItem impactSelectedItem = getAccueilItemsSelectedNode().getValue();  
  UiHome.EnumHomeTab enumHomeTab = getEnumHomeTabNode().getValue();
  @SuppressWarnings("rawtypes")
  IImpactTreeModel model;
  switch(enumHomeTab) {
   case APPLICATION:
    model = getComponent().getApplicationTree().getImpactTreeModel();
    break;
   case CONTROL:
    model = getComponent().getInspectionTree().getImpactTreeModel();
    break;
   default :
    throw new UnsupportedOperationException();
  }
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      try
      {
       final File[] dirSrc;  
       final boolean rootLibraryPath;
       // With no selection the library root itself is exported, see rootLibraryPath.
       if(impactSelectedItem.getCountItemSelected() > 0) {
        if((Boolean)getAccueilModeMultiSelectionNode().getValue()) {
         List<File> list = new ArrayList<File>();
         // Keep only the top-most selected nodes: a node whose parent is also selected is copied with it
         for(@SuppressWarnings("rawtypes") AImpactTreeNode node : impactSelectedItem.getSelectedTreeNodes()) {
          if(node.getParent() == model.getRoot()) {
           list.add(node.getFile());
          }
          else if(!node.getParent().isSelected()) {
           list.add(node.getFile());
          }
         }
         dirSrc = list.toArray(new File[list.size()]);         
        }
        else {
         // Without multi-selection mode only the first selected node is exported.
         dirSrc = new File[1];
         dirSrc[0] = impactSelectedItem.getSelectedTreeNodes()[0].getFile();
        }
        rootLibraryPath = false;
       }
       else {
        // Read again inside the task, so the tab current when the task runs decides the library.
        UiHome.EnumHomeTab enumHomeTab = (UiHome.EnumHomeTab)getEnumHomeTabNode().getValue();
        switch(enumHomeTab) {
         case APPLICATION:
          dirSrc = new File[] {new File(getAppProperties().getApplicationLibraryPath())};
          // Marks that the library folder's own name must not appear in the destination.
          rootLibraryPath = true;
          break;
         case CONTROL:
          dirSrc = new File[] {new File(getAppProperties().getInspectionLibraryPath())};
          rootLibraryPath = true;
          break;
         default:
          throw new UnsupportedOperationException();
        }
       }
       
       final File fileDst = exportPopup.getSelectedFile();
       for(final File fileSrc : dirSrc) {
        Files.walkFileTree(fileSrc.toPath(), new SimpleFileVisitor<Path>() 
        {

         @Override
         public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
          FileVisitResult result = FileVisitResult.CONTINUE;
          // For fileDst=/out, fileSrc=/lib/app and dir=/lib/app/x, this gives /out/app/x. In root
          // mode with fileSrc=/lib, it gives /out/x, so the library's contents land directly in
          // /out.
          Path destDir = Paths.get(fileDst.toPath().toString(), rootLibraryPath ? "" : fileSrc.getName(), 
            fileSrc.toPath().relativize(dir).toString());
          // Unlike import, export only asks the generic support controller whether a directory is
          // an item.
          if(browseFileController.isValid(dir.toFile()))
          {
           destDir.getParent().toFile().mkdirs();
           copy(dir.toFile(), destDir.getParent().toFile());
           result = FileVisitResult.SKIP_SUBTREE;
          }
          return result;
         }

         private void copy(File itemSrcFile, File dst) throws IOException 
         {
          String name;
          try {
           name = browseFileController.getName(itemSrcFile);
          }
          catch(HALDataFileCorruptedException e) {
           name = browseFileController.getNameWithoutDecoration(itemSrcFile);
          }
          waitPopup.setMessage(String.format(resourceBundle.getString(bundleKeyExport), name));
          try {
           browseFileController.copy(itemSrcFile, dst);
          }
          catch(FullDiskException e) {
           getFrameImpact().putErrorPanel(getFrameImpact().getUiImpact().getFullDiskWarningPopup());
          }
          catch(FileAlreadyExistsException e) {
           alreadyExistingFiles.add(new File[]{itemSrcFile, dst});
          }
         }
        });
       }
      }
      catch(Throwable t) {
       // Any other failure, including I/O errors thrown by copy, ends the whole export, so later
       // sources are skipped.
       t.printStackTrace(); 
       // invokeLater hands the popup to the Swing event thread.
       SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
         getFrameImpact().putPanel(WarningDisplayMessagePopup.getSingleton());
        }
       });
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      getFrameImpact().removePanel(exportPopup);
      // Collisions are only reported after the export popup is closed.
      if(!alreadyExistingFiles.isEmpty()) {
       getFrameImpact().putPanel(getComponent().getExportOverridePopup());
      }
     }
    });
  waitingTask.runTask();
 }

 @EventTopicSubscriber(topic = "Home_ExportApplicationPopup_Validate")
 public void onAccueilExportApplicationValider(String topic, Object data)
 {
  onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_APP, getComponent().getExportApplicationPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Cancel")
 public void onExportInspectionBrowsePopupAnnuler(String topic, Object data)
 {
  getFrameImpact().removePanel(getComponent().getExportInspectionPopup());
 }
 
 @EventTopicSubscriber(topic = "Home_ExportInspectionPopup_Validate")
 public void onAccueilExportInspectionValider(String topic, Object data)
 {
  onExportValider(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_INSPECTION, getComponent().getExportInspectionPopup());
 }
 
 /**
  * Overwrites the export collisions. Unlike the import overwrite, it clears no corrupted flag and
  * ignores ImportException.
  */
 @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Validate")
 public void onAccueilExportOverrideValider(String topic, Object data)
 {
  final IBrowseFileController browseFileController = BrowseFileControllerSupport.getSingleton();
  final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
  WaitingTask waitingTask = new WaitingTask(waitPopup, 
    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_INIT),
    new Runnable() 
    {
     @Override
     public void run() {
      String msg = resourceBundle.getString(LocalizedResources.Specific.Home.PopUpCopy.LBL_COPY_FILE_MSG);
      for(File[] files : alreadyExistingFiles) {
       String name;
       try {
        name = browseFileController.getName(files[0]);
       }
       catch(HALDataFileCorruptedException e) {
        name = browseFileController.getNameWithoutDecoration(files[0]);
       }
       waitPopup.setMessage(String.format(msg, name));
       try {
        browseFileController.copy(files[0], files[1], true);
       } catch (IOException e) {
        e.printStackTrace();
       }
      }
     }
    }, 
    new Runnable() 
     {
     @Override
     public void run() {
      alreadyExistingFiles.clear();
      getFrameImpact().removePanel(getComponent().getExportOverridePopup());
     }
    });
  waitingTask.runTask();
 }
  
 @EventTopicSubscriber(topic = "Home_ExportOverwritePopup_Cancel")
 public void onAccueilExportOverrideAnnuler(String topic, Object data)
 {
  alreadyExistingFiles.clear();
  getFrameImpact().removePanel(getComponent().getExportOverridePopup());
 }
 
}
