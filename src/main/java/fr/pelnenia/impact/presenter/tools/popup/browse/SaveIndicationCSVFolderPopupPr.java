/*
 * Drives a folder-browsing popup that saves indications as a CSV file. install() binds the button
 * enabled states to computed nodes and links each button to an event topic that one of the
 * subscriber methods below handles. entryRoutine() creates the root folder, shows the last-saved
 * directory and fills in a default filename. Validation checks for an existing .csv and either
 * opens the overwrite popup or closes the panels and calls saveFile(). saveFile() passes the
 * chosen path to the ISaveCallBack set through setSaveCallBack() and records the folder in the
 * component's last-saved-directory map. Several mode switches accept only INDICATIONS_CSV and
 * throw RuntimeException for any other mode.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.LayoutsContext;
import fr.pelnenia.impact.presenter.reglages.layouts.UiLayoutsPr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;
import fr.m2m.resources.LocalizedStringFormattedConstantArg;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SaveIndicationCSVFolderPopupPr extends ABrowsePopupPr<SaveIndicationCSVFolderPopup>{

	/**
	 * Each of these three nodes is created lazily by its getter on the first call and reused after
	 * that, so install() and any other caller share the same instance.
	 */
	private AComputeNode<Boolean> enabledBtnNewFolder;
	private AComputeNode<Boolean> enabledBtnDelete;
	private AComputeNode<Boolean> enabledBtnValid;
	/**
	 * Holds the screenshot checkbox state. It is seeded in install() and updated on each checkbox
	 * action event, and callers read it through getExportScreenshotsSelected().
	 */
	private final INode<Boolean> exportScreenshotsSelected = NodeFactory.getInstance().createExternalNode(false);
	/**
	 * Holds the filename without its extension. install() keeps it in step with the name field
	 * through a synchro. It controls whether the validate button is enabled and supplies the name
	 * used by saveFile, checkAndSaveFile and deleteFile.
	 */
	private final INode<String> filenameNode = NodeFactory.getInstance().createExternalNode("");

	/**
	 * Receives the destination path when a save runs. In INDICATIONS_CSV mode saveFile throws "No
	 * callback set" if this was never assigned.
	 */
	private ISaveCallBack saveCallBack;


	/**
	 * Starts with an empty root-folder label; updateSaveFileMode replaces it with the label for
	 * the mode.
	 */
	public SaveIndicationCSVFolderPopupPr(IGlobalContext context, SaveIndicationCSVFolderPopup component) {
		super(context, component, LocalizedStringEmpty.INSTANCE);
	}

	public void updateSaveFileMode(EnumSaveFileMode mode){
		updateRootFolderName(getLocalizedString(mode));
	}

	/**
	 * For INDICATIONS_CSV the label is read from the default resource bundle. For other modes
	 * getBundleKey gives INVALID_KEY, which is not null, so a LocalizedString is still built.
	 */
	private static ILocalizedString getLocalizedString(EnumSaveFileMode mode){
		IResourceBundleKey key = getBundleKey(mode);
		if(key == null)
			return LocalizedStringEmpty.INSTANCE;
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
	}

	private static IResourceBundleKey getBundleKey(EnumSaveFileMode mode){
		switch(mode){
		case INDICATIONS_CSV :
			return LocalizedResources.General.PopUp.Browse.LBL_INDICATIONS_CSV;
		default :
			return IResourceBundleKey.INVALID_KEY;
		}
	}

	/**
	 * Reads the filename last saved for the current mode. The initial "" is overwritten by the map
	 * lookup, so the result is null when the mode has no entry, and callers check for null.
	 */
	private String getLastSavedFilename(){
		@SuppressWarnings("unchecked")
		String filename = "";
		filename = (String)getComponent().getLastSavedFilenameMap().get(getCurrentMode());
		return filename;

	}

	/**
	 * Returns one more than the largest numeric suffix found after an underscore in matching
	 * inspection files in the folder, creating the folder first if it is missing. It returns 1
	 * when the controller gives no list or no suffix is found. Example: files scan_3 and scan_12
	 * with the inspection extension and base name "scan" give 13.
	 */
	private int getMaxNumber(String folderName , String fileName){
		int max = 0 ;
		List<Integer> listInt = new ArrayList<>();
		File folder = new File(folderName);
		if (!folder.exists()){
			folder.mkdirs();
		}
		AImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();

		List<File> inspectionFiles = controller.getFileList(folder);
		if (inspectionFiles == null) {
			return 1;
		}
		for(File f :inspectionFiles){
			String name = f.getName();
			// Both tests are substring tests, so a file named "myscan_4" with the extension also
			// counts toward base name "scan".
			if ( !name.contains(InspectionImpactDataFileController.EXTENSION) || !name.contains(fileName) ){
				continue;
			}
			//we cut the extension
			name = name.substring(0 , name.indexOf(InspectionImpactDataFileController.EXTENSION));
			int i = name.length();
			boolean found = false;
			// Scans backward, so the last underscore is tested first. Any earlier underscore would
			// include that later underscore in its remainder, so in effect only the text after the
			// last underscore can be accepted.
			while ((i>0)&&(!found)){
				if (name.charAt(i - 1) == '_'){
					//we get a substring from '_+1'
					String result = name.substring(i);
					//remove numeric value
					String tmp = result.replaceAll("[0-9]+", "");
					//if it only numeric value that's good
					if ((tmp.isEmpty())&&(!result.isEmpty())){
						Integer nb = null ;
						try {
							// A digits-only suffix can still overflow int, for example one with
							// more than ten digits. The exception is printed and that file adds
							// nothing.
							nb = Integer.parseInt(result);

						} catch (NumberFormatException e) {
							System.err.println(e);
						}
						//if it's an integer let's save it
						if ( nb != null){
							listInt.add(nb);
							found = true;
						}
					}
				}
				i--;
			}
		}
		for(Integer i : listInt){
			if (i > max){
				max = i;
			}
		}
		// Adds one to the highest value found, so an empty list yields 1.
		max++;


		return max;
	}
	
	/**
	 * Builds the suffix appended to a filename. NUMBER gives "_" plus the next number found in the
	 * job's destination folder, resolved against the inspection library path. DATE_TIME gives "_"
	 * plus the formatted current time. Any other type gives an empty suffix.
	 */
	private String getSuffix(EnumIncrementType incrementType,String fileName){
		StringBuilder builder = new StringBuilder();
		Path rootPath = Paths.get(getAppProperties().getInspectionLibraryPath());
		Path relativePath = Paths.get(getContext().getImpactNode().getReglageNode().getJobDetailsNode().getJobRecordingNode().getDestinationNode().getValue());
		// Per Path.resolve, if the destination path is already absolute it is used unchanged
		// instead of being placed under the library root.
		java.nio.file.Path absolutePath=rootPath.resolve(relativePath);				
		if (incrementType == EnumIncrementType.NUMBER) {			
			builder.append("_");
			builder.append(getMaxNumber(absolutePath.toString(), fileName));
		} else if (incrementType == EnumIncrementType.DATE_TIME) {
			// The pattern gives the date digits, an underscore, then seconds, minutes and hours,
			// in that order.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_ssmmHH");
			Date resultdate = new Date(System.currentTimeMillis());
			builder.append("_");
			builder.append(sdf.format(resultdate));
			
		}
		return builder.toString();
	}

	/**
	 * Example: base "scan" with NUMBER, when scan_4 is the highest existing file, returns
	 * "scan_5".
	 */
	public String getInspectionFileName(EnumIncrementType incrementType,String fileName){
		return fileName + getSuffix(incrementType, fileName);						
				  		
  
	}

	/**
	 * Falls back to "" when the current mode has no saved directory.
	 */
	private String getLastSavedDir(){
		@SuppressWarnings("unchecked")
		String dirName = (String)getComponent().getLastSavedDirMap().get(getCurrentMode());

		if(dirName ==null)
			dirName = "";
		return dirName;
	}
	public AComputeNode<Boolean> getEnabledBtnValid() {
		if(enabledBtnValid == null){
			enabledBtnValid = new AComputeNode<Boolean>(Boolean.class){

				@Override
				protected Boolean computePropertyValue() {

					// Enabled only when a directory is displayed and the filename is non-null and
					// non-empty, so a blank name field disables validation.
					return getCurrentDirDisplayedNode().getValue()!=null && filenameNode.getValue()!=null && !filenameNode.getValue().isEmpty();
				}

			};
			//will change if the user change the current directory he's seeing (because of double click on another directory for example)
			enabledBtnValid.addDependency(filenameNode);
			// The dependencies make the value recompute whenever the filename or the displayed
			// directory changes.
			enabledBtnValid.addDependency(getCurrentDirDisplayedNode());
			addActivityUpdate(enabledBtnValid);
		}
		return enabledBtnValid;
	}

	public AComputeNode<Boolean> getEnabledBtnDelete() {
		if(enabledBtnDelete == null){
			enabledBtnDelete = new AComputeNode<Boolean>(Boolean.class){

				@Override
				protected Boolean computePropertyValue() {
					boolean isRoot = false;
					// In RAPPORT, CSV and TCG modes the selected file is compared against the
					// system roots. Other modes use isCurrentRoot() from the base class.
					if((getCurrentMode() == EnumSaveFileMode.RAPPORT) || (getCurrentMode() == EnumSaveFileMode.CSV) || (getCurrentMode() == EnumSaveFileMode.TCG)){
						isRoot = isSystemRoot((File) getCurrentFileSelectedNode().getValue());	
					}else{
						isRoot = isCurrentRoot();
					}
					// True when any file is selected, or when the displayed directory is an
					// existing directory. Deletion is enabled only when this holds and the entry
					// is not a root.
					boolean isFolder = (getCurrentFileSelectedNode().getValue()!=null) || (getCurrentDirDisplayedNode().getValue()!=null && ((File)getCurrentDirDisplayedNode().getValue()).isDirectory());
					boolean result =  !isRoot && isFolder;
					return result;
				}

			};
			enabledBtnDelete.addDependency(getCurrentDirDisplayedNode());
			enabledBtnDelete.addDependency(getCurrentFileSelectedNode());
			addActivityUpdate(enabledBtnDelete);
		}
		return enabledBtnDelete;
	}

	private boolean isSystemRoot(File dir){
		// Membership is tested with File.equals against the roots listed by the HAL system.
		List<File> files = Arrays.asList(GekkoUtil.getApplication().getHAL().getHCMSystem().listRoots());
		return files.contains(dir);
	}

	public AComputeNode<Boolean> getEnabledBtnNewFolder() {
		if(enabledBtnNewFolder == null){
			enabledBtnNewFolder = new AComputeNode<Boolean>(Boolean.class){

				@Override
				protected Boolean computePropertyValue() {
					// New folders are allowed whenever a directory is displayed.
					return getCurrentDirDisplayedNode().getValue()!=null;
				}

			};
			enabledBtnNewFolder.addDependency(getCurrentDirDisplayedNode());
			addActivityUpdate(enabledBtnNewFolder);
		}
		return enabledBtnNewFolder;
	}

	@Override
	public void install() {
		super.install();
		addSynchro(getEnabledBtnNewFolder().createSynchro(getComponent().getBtnNew(), "enabled"));
		//add validation check for adding new folder button
		PropertyChangeListener addFolderValidityListener = new PresenterPropertyChangeListener(this) {

			@Override
			public void propertyChangeRoutine(PropertyChangeEvent evt) {
				updateAddNewFolderButtonValidity();
			}
		};
		getComponent().getAddNewFolderPopup().getFtfName().addPropertyChangeListener("value", addFolderValidityListener);

		//add screenshot checkbox
		exportScreenshotsSelected.setValue(getComponent().getChbExpScreen().isSelected());
		addSynchro(filenameNode.createSynchro(getComponent().getFtfName(), "value"));
		addSynchro(getEnabledBtnValid().createSynchro(getComponent().getBtnValider(), "enabled"));

		//add action
		addAction("_SaveIndicationCSVPopup_Validate", getComponent().getBtnValider());
		addAction("_SaveIndicationCSVPopup_Cancel", getComponent().getBtnAnnuler());
		addAction("_SaveIndicationCSVPopup_GotoParent", getComponent().getBtnBack());
		addAction("_SaveIndicationCSVPopup_ExportScreenshot", getComponent().getChbExpScreen());
		addAction("_SaveIndicationCSVPopup_NewFolder", getComponent().getBtnNew());
		addAction("_SaveIndicationCSVPopup_NewFolderPopup_Validate", getComponent().getAddNewFolderPopup().getBtnValider());
		addAction("_SaveIndicationCSVPopup_NewFolderPopup_Cancel", getComponent().getAddNewFolderPopup().getBtnAnnuler());
		addAction("_SaveIndicationCSVPopup_OverwritePopup_Validate", getComponent().getOverwritePopup().getBtnValider());
		addAction("_SaveIndicationCSVPopup_OverwritePopup_Cancel", getComponent().getOverwritePopup().getBtnAnnuler());
	}	



	@Override
	public final IFrameImpact getFrameImpact(){
		return getComponent().getFrameImpact();
	}

	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_ExportScreenshot")
	public void onScreenshotsExportCheckBoxChange(String topic, Object data){
		exportScreenshotsSelected.setValue(getComponent().getChbExpScreen().isSelected());
	}

	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_Validate")
	public void onSaveFilePopupValid(String topic, Object data){
		checkAndSaveFile();
	}
	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_Cancel")
	public void onSaveFilePopupCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_GotoParent")
	public void onSaveFilePopupBack(String topic, Object data){
		goBack();
	}

	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_NewFolder")
	public void onSaveFilePopupNewFolderPopup(String topic, Object data){
		displayAddNewFolderPopup();
	}

	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_NewFolderPopup_Validate")
	public void onSaveFilePopupNewFolderAdd(String topic, Object data){
		// Creates the folder and then removes the new-folder popup. addNewFolder also removes it
		// in its finally block.
		addNewFolder();
		getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
	}
	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_NewFolderPopup_Cancel")
	public void onSaveFilePopupNewFolderCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
	}


	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_OverwritePopup_Validate")
	public void onSaveFilePopupOverwritePopupValid(String topic, Object data){
		// After the overwrite is confirmed, the resume popup, this popup and the overwrite popup
		// are all removed before saving, and the list is refreshed afterwards.
		getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
		getFrameImpact().removePanel(getComponent());
		getFrameImpact().removePanel(getComponent().getOverwritePopup());
		saveFile();
		refresh();
	}
	@EventTopicSubscriber(topic="_SaveIndicationCSVPopup_OverwritePopup_Cancel")
	public void onSaveFilePopupOverwritePopupCancel(String topic, Object data){
		getFrameImpact().removePanel(getComponent().getOverwritePopup());
	}

	/**
	 * Order matters here: the root must exist and be set before a directory is displayed, and
	 * setDefaultFilename runs last so setSelectFile can look in the current directory.
	 */
	@Override
	protected void entryRoutine(){
		//install the renderer for the list
		getComponent().setCellRenderer();
		// Sets the new-folder validate button from whatever the name field already holds, since
		// its listener only reacts to later changes.
		updateAddNewFolderButtonValidity();
		File rootFolder = new File(getRootFolder());
		if(!rootFolder.exists()){
			rootFolder.mkdirs();
		}

		setRootDirectory(getRootFolder());
		setDirectoryDisplayed();
		setDefaultFilename();
	}

	/**
	 * MATERIAL mode takes the name from the material field. Otherwise the last-saved name is used,
	 * falling back to "indications" for INDICATIONS_CSV, and any other mode with no saved name
	 * throws.
	 */
	private void setDefaultFilename(){
		String filename = getLastSavedFilename();
		if(getCurrentMode() == EnumSaveFileMode.MATERIAL)
			filename=getFrameImpact().getUiPrepVerif().getUiPiece().getUiMateriau().getFtfName().getText();
		else{
			if(filename == null || filename.isEmpty()){
				switch(getCurrentMode()){
				case INDICATIONS_CSV : filename = "indications"; break;
				default : throw new RuntimeException("Unknown save mode");
				}
			}
		}
		filenameNode.setValue(filename);
		setSelectFile(filename);
	}

	private void setDirectoryDisplayed(){
		File folder = null;
		switch(getCurrentMode()){
		case INDICATIONS_CSV :	
			// INDICATIONS_CSV shows the last-saved directory path as stored. Other modes go
			// through getDestinationFolder.
			folder = new File(getLastSavedDir());
			break;
		default :
			folder = getDestinationFolder();
		}
		setDirectoryDisplayed(folder);
	}

	/**
	 * Uses the last-saved directory under the root when it exists on disk; otherwise falls back to
	 * the root itself.
	 */
	private File getDestinationFolder(){

		File folder = new File(getRootFolder()+"/"+getLastSavedDir());
		if(!folder.exists()){
			folder = new File(getRootFolder());
		}
		return folder;
	}

	private String getRootFolder(){
		switch(getCurrentMode()){
		case INDICATIONS_CSV : return "";
		default : throw new RuntimeException("Unknown save mode");
		}
	}

	@Override
	public IBrowseFileController getBrowseCellController(){
		switch(getCurrentMode()){
		case INDICATIONS_CSV : return CSVTextFileController.getSingleton();
		default : throw new RuntimeException("Unknown save mode");
		}
	}

	private void updateAddNewFolderButtonValidity(){
		// The validate button is enabled only for a non-null value whose string form is non-empty.
		if(getComponent().getAddNewFolderPopup().getFtfName().getValue() !=null && !getComponent().getAddNewFolderPopup().getFtfName().getValue().toString().isEmpty()){
			getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(true);
		}else{
			getComponent().getAddNewFolderPopup().getBtnValider().setEnabled(false);
		}
	}

	private EnumSaveFileMode getCurrentMode(){
		return getComponent().getSaveFileMode();
	}

	/**
	 * After the base class selects an item, a file the controller accepts supplies its name
	 * without extension, for example "run_3.csv" gives "run_3". Otherwise the last-saved name is
	 * used, and the node changes only when the result is non-empty.
	 */
	@Override
	protected File selectListItem(){
		File selectedFile = super.selectListItem();
		String filename = getLastSavedFilename();
		if(selectedFile != null && getBrowseCellController().isValid(selectedFile))
			filename = FilenameUtils.removeExtension(selectedFile.getName());
		if(filename !=null && !filename.isEmpty())
			filenameNode.setValue(filename);
		return selectedFile;
	}

	public File getSelectedDirectory(){
		return (File)getCurrentDirDisplayedNode().getValue();
	}



	/**
	 * Hands the callback the selected folder plus "/" plus the filename, without an extension. It
	 * then stores the folder's absolute path so the next entry opens there.
	 */
	private void saveFile(){
		File dstFolder = getComponent().getSelectedFile();
		String filename;
		switch (getCurrentMode()) {
		case INDICATIONS_CSV: 
			if(saveCallBack!=null){
				filename = filenameNode.getValue();
				saveCallBack.save(dstFolder+"/"+filename);
				getComponent().getLastSavedDirMap().put(getCurrentMode(), dstFolder.getAbsolutePath());

			}
			else
				throw new RuntimeException("No callback set");
			break; 
		default : throw new RuntimeException("Unknown save mode");
		}
	}

	/**
	 * Saves a TCG model built from the current rafale and the impact. A FullDiskException shows
	 * the full-disk warning popup; any other IOException is rethrown wrapped in a
	 * RuntimeException.
	 */
	protected void saveTcg(Impact impact, File file){
		Rafale rafale = getContext().getCurrentRafaleNode().getValue();
		Impact simplifiedImpact = ImpactCalibrationTools.makeTcgModel(rafale, impact);
		try {
			ModelImpactFileHelper.getSingleton().save(simplifiedImpact, Impact.class, file);
		} catch (IOException exception) {
			if (exception instanceof FullDiskException) {
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				throw new RuntimeException(exception);
			}
		}
	}


	/**
	 * Copies each layout from the relecture or the acquisition layouts presenter, keeps only as
	 * many scans as its type allows, replaces each scan with its coherent form, and saves the
	 * collection. The file name must contain a dot, or the substring call throws.
	 */
	protected void saveLayout(Impact impact, File file, boolean isRelecture) {
		List<Layout> layoutList = new ArrayList<Layout>();
		if (isRelecture) {
			LayoutsContext layoutsContext = (LayoutsContext) APresenterEx.getPresenter(UiRelectureLayoutsPr.class).getContext();
			layoutList = layoutsContext.getLayoutAcquisitionNode().getLayoutsNode().getValue();
		} else {
			LayoutsContext layoutsContext = (LayoutsContext) APresenterEx.getPresenter(UiLayoutsPr.class).getContext();
			layoutList = layoutsContext.getLayoutAcquisitionNode().getLayoutsNode().getValue();
		}
		Layouts layouts = new Layouts();
		for (Layout layout : layoutList) {
			Layout tmpLayout = layout.deepClone();
			LayoutConfigurable lc = (LayoutConfigurable) tmpLayout;
			int scanNumber = ImpactModelUtilities.countOfScan(lc.getType());
			// Removes scans from the end so the remaining indices stay valid. Example: 5 scans
			// with a count of 3 removes indices 4 and then 3.
			for (int i = layout.getScans().size()-1; i >= scanNumber; i--) {
				tmpLayout.getScans().remove(i);
			}
			List<Scan> newScanList = new ArrayList<Scan>();
			for (Scan scan : tmpLayout.getScans()) {
				newScanList.add(ImpactModelUtilities.getScanCoherency(scan));
			}
			tmpLayout.getScans().clear();
			tmpLayout.getScans().addAll(newScanList);
			layouts.getLayouts().add(tmpLayout);
		}
		layouts.setIdNom(impact.getApplication().getFamilleApp().getLayoutAcquisition().getIdNom());
		String s = file.getName();
		s = s.substring(0, s.lastIndexOf("."));
		// The collection ends up named after the file without its extension, for example
		// "front.xml" gives "front".
		layouts.setIdNom(s);

		try {
			ModelImpactFileHelper.getSingleton().save(layouts, Layouts.class, file);
		} catch (IOException exception) {

			if (exception instanceof FullDiskException) {
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Creates a directory named after the right-trimmed text, inside the displayed directory. The
	 * finally block closes the popup and shows the directory whenever it exists, including when
	 * mkdir returned false because it was already there.
	 */
	protected void addNewFolder(){
		String folderName;
		switch (getCurrentMode()) {
		case TCG : 
			folderName = getComponent().getAddNewFolderPopup().getFtfName().getText();
			break;
		default:
			folderName = getComponent().getAddNewFolderPopup().getFtfName().getText();
			break;
		}

		File dst = new File((File) getCurrentDirDisplayedNode().getValue(), StringUtil.rtrim(folderName));
		try{
			dst.mkdir();
		}catch(Throwable t){
			throw new RuntimeException(t);
		}finally{
			getFrameImpact().removePanel(getComponent().getAddNewFolderPopup());
			if(dst.isDirectory())
				setDirectoryDisplayed(dst);
		}
	}

	protected void displayAddNewFolderPopup(){
		// Shows the current directory's absolute path in the popup as the parent of the new
		// folder.
		getComponent().getAddNewFolderPopup().setRootPath(((File) getCurrentDirectoryNode().getValue()).getAbsolutePath());
		getFrameImpact().putPanel(getComponent().getAddNewFolderPopup());
	}

	/**
	 * Builds the path current directory plus filename plus ".csv". If that file exists, the
	 * overwrite popup is shown and saving waits for confirmation. Otherwise the resume popup and
	 * this popup are closed and the file is saved at once.
	 */
	protected void checkAndSaveFile(){
		File fileIndicCSV;
		boolean fileExist = false;
		String filename = filenameNode.getValue();
		switch(getCurrentMode()){
		case INDICATIONS_CSV :
			fileIndicCSV = new File(((File) getCurrentDirectoryNode().getValue()).getAbsolutePath()+"/"+filename+".csv");
			fileExist = fileIndicCSV.exists();
			if(fileExist){
				getComponent().getOverwritePopup().setMessage(new LocalizedStringFormattedConstantArg(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.MSG_OVERWRITE, filename ));
				getFrameImpact().putPanel(getComponent().getOverwritePopup());
			}else{
				getFrameImpact().removePanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
				getFrameImpact().removePanel(getComponent());
				saveFile();
			}
			break;
		default : throw new RuntimeException("Unknown save mode");
		}


	}

	protected void deleteFile(){
		File fileIndicCSV ;
		String filename = filenameNode.getValue();
		switch(getCurrentMode()){
		case INDICATIONS_CSV :
			// Targets the same current-directory path with the .csv extension that
			// checkAndSaveFile tests for existence.
			fileIndicCSV = new File(((File) getCurrentDirectoryNode().getValue()).getAbsolutePath()+"/"+filename+".csv");
			fileIndicCSV.delete();
			break;
		default : throw new RuntimeException("Unknown save mode");
		}


	}

	/**
	 * Selects the matching CSV file in the list when it exists in the current directory. Nothing
	 * happens when no directory is set or the name is empty.
	 */
	private void setSelectFile(String filenameWithoutExt){
		String filename;


		if(getCurrentDirectoryNode().getValue()!=null && !filenameWithoutExt.isEmpty()){
			filename = ((File) getCurrentDirectoryNode().getValue()).getAbsolutePath()+"/"+filenameWithoutExt;
			switch(getCurrentMode()){
			case INDICATIONS_CSV :
				filename+=CSVTextFileController.getSingleton().getDefaultExtension();

				File file = new File(filename);
				if(file.exists()){
					getComponent().getSliderList().setSelectedValue(file, true);
				}
				break;
			default : throw new RuntimeException("Unknown save mode");
			}
		}
	}

	/**
	 * Must be called before a save in INDICATIONS_CSV mode, since saveFile throws without a
	 * callback.
	 */
	public void setSaveCallBack(ISaveCallBack callBack){
		this.saveCallBack = callBack;
	}

	public INode<Boolean> getExportScreenshotsSelected() {
		return exportScreenshotsSelected;
	}


}
