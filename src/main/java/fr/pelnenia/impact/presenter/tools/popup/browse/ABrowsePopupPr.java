/*
 * Backs a file-browsing popup: a slider list shows either the content of one directory or, when no
 * directory is displayed, the available drive roots. Three lazily created nodes share the state:
 * the directory currently displayed (null meaning the roots list), the last directory entered, and
 * the file picked for selection. setDirectoryDisplayed and selectListItem are the only paths that
 * replace the list model. Clicking a browsable item navigates into it, and clicking any other item
 * records it as the selection. Entering the presenter and USB plug or unplug events re-list the
 * displayed directory, and synchros push the node values into the back button and the directory
 * name field.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import com.sun.jna.platform.win32.Win32Exception;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.utils.io.IBrowseController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.tools.popup.browse.ABrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.resources.ILocalizedString;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class ABrowsePopupPr<C extends ABrowsePopup> extends APresenter<C> implements IBrowseController {

	/**
	 * Empty means no browsing root; otherwise holds an absolute path. The back-button node
	 * compares it ignoring case, while the name converter and isCurrentRoot compare it exactly.
	 */
	private String rootDirectory = "";
	private ListSelectionListener listSelectionListener;
	/**
	 * Displayed directory; a null value means the list currently shows the drive roots.
	 */
	private INode<File> currentFileDisplayedNode = null;


	/** noeud contenant le fichier selectionne */
	private INode<File> currentFileSelectedNode = null;

	/** Le dossier racine affiche de maniere humainement comprehensible */ 
	private ILocalizedString rootFolderName;

	/** noeud contenant le repertoire affiche.  */
	private INode<File> currentDirectoryNode;

	/** Indique le mode d'ouverture du browse */
	private INode<SaveFileFolderPopup.EnumSaveFileMode> saveFileModeNode;

	/**
	 * Controleur vers l'implementation fonctionnelle d'affichage
	 */
	private final BrowseFileControllerSupport browseFileControllerSupport =	BrowseFileControllerSupport.getSingleton();

	/**
	 * Constructeur hote de la logique de ABrowsePopup
	 * @param parentContext context parent
	 * @param popup vue ABrowsePopup
	 * @param rootFolderName nom affiche pour le dossier racine
	 */
    public ABrowsePopupPr(IGlobalContext parentContext, C popup,
			ILocalizedString rootFolderName) {
		super(parentContext, popup);
		this.rootFolderName = rootFolderName;
	}

	protected void updateRootFolderName(ILocalizedString rootFolderName) {
		this.rootFolderName = rootFolderName;
		// Invalidating the displayed node makes its text synchro run the converter again, so the
		// field picks up the new root name without changing directory.
		getCurrentDirDisplayedNode().invalidate();
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Re-lists the displayed directory on each entry, so files added or removed while hidden
		// show up.
		refresh();
	}

	@EventTopicSubscriber(topic = "USBDeviceAdded")
	public final void onUSBDeviceAdded(String topic, Object data) {
		// Hidden popups skip the rebuild; when the roots list is shown, refresh rebuilds it so a
		// drive that appeared or vanished is reflected.
		if (isActive()) {
			refresh();
		}
	}

	@EventTopicSubscriber(topic = "USBDeviceRemoved")
	public final void onUSBDeviceRemoved(String topic, Object data) {
		if (isActive()) {
			refresh();
		}
	}

	private IRONode<Boolean> btnBackEnableNode;
	private IRONode<Boolean> getBtnBackEnableNode() {
		if (btnBackEnableNode == null) {
			// Declaring both nodes as sources makes the value recompute whenever the save mode or
			// the displayed directory changes.
			btnBackEnableNode = new AComputeNode<Boolean>(Boolean.class, getSaveFileModeNode(), getCurrentDirDisplayedNode()) {
	
				@Override
				protected Boolean computePropertyValue() {
				
					SaveFileFolderPopup.EnumSaveFileMode fileMode = getSaveFileModeNode().getValue();
					// In BART mode back is always enabled, even on the roots list.
					if (      (fileMode != null) &&
							  (fileMode == SaveFileFolderPopup.EnumSaveFileMode.BART)    ) {
						return true;
					}
					
					File dir = getCurrentDirDisplayedNode().getValue();
					if (dir == null) {
						return false;
					}
					// Example: root "C:\data" and displayed "c:\DATA" give false, so back is
					// disabled; with an empty root any displayed directory enables it.
					return !dir.getAbsolutePath().equalsIgnoreCase(rootDirectory);
				}
			};
		}
		return btnBackEnableNode;
	}

	@Override
	public void install() {
		super.install();
		getComponent().getSliderList().addListSelectionListener(getListSelectionListener());
		addSynchro(getBtnBackEnableNode().createUniSynchro(getComponent().getBtnBack(), "enabled"));
		addSynchro(getCurrentDirDisplayedNode().createUniSynchro(getComponent().getFtfDirectoryName(), "text", 
				new AForwardConverterWithNullSource<File, String>() {
					@Override
					public String getValueIfSourceNull() { return ""; }
					@Override
					public String convertForward(File file) {
						// Exact, case-sensitive comparison here, unlike the back-button node, so
						// the localized root name only shows when the paths match character for
						// character.
						if (file.getAbsolutePath().equals(rootDirectory)) {
							return rootFolderName.getValue();
						} else if (file.isDirectory()) {
							return browseFileControllerSupport.getName(file);
						} else {
							return file.getPath();
						}
					}
				}
		));

	}

	protected ListSelectionListener getListSelectionListener() {
		if (listSelectionListener == null) {
			listSelectionListener = new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent listSelectionEvent) {
					// Navigation or selection runs on every event; only the logging below is
					// limited to adjusting events with a non-null item.
					File fileSelected = selectListItem();
					if (listSelectionEvent.getValueIsAdjusting() && (fileSelected != null)) {
						String relativeDir;
						String rootDirectory = getRootDirectory();
						// Without a root the full absolute path is logged; otherwise a path
						// relative to the root with forward slashes.
						if (rootDirectory==null || rootDirectory.isEmpty()) {
							relativeDir = fileSelected.getAbsolutePath();
						} else {
							relativeDir = StringUtil.getRelativePath(fileSelected.getAbsolutePath(), rootDirectory);
							relativeDir = relativeDir.replace('\\', '/');
						}
						Logger logger = Logger.getLogger(null);
						// The logged command names the same topic that onListItemSelection
						// subscribes to, followed by the value type, the path and a millisecond
						// timestamp.
						logger.info("COMMAND _List_Item_Selection " + String.class.getName() + " " + relativeDir + " TIME " + System.currentTimeMillis());
					}
				}
			};
		}
		return listSelectionListener;
	}

	@EventTopicSubscriber(topic="_List_Item_Selection")
	public void onListItemSelection(String topic, String fullFilename) {
		if (isPresenterShowing() && fullFilename != null) {
			// The name is appended to the root by plain string concatenation, and the first list
			// item equal to the resulting File is selected; selecting it fires the listener again,
			// which navigates or records the selection.
			File fileSelected = new File(getRootDirectory()+ fullFilename);
			for (int i = 0; i < getList().getModel().getSize(); i++) {
				if (getList().getModel().getElementAt(i).equals(fileSelected)) {
					getList().getSelectionModel().setSelectionInterval(i,i);
					break;
				}
			}
		}
	}

	protected DefaultListModel<File> createListModel(File fileSelected) {
		DefaultListModel<File> defaultListModel = new DefaultListModel<File>();

		List<File> files;
		// The base class always returns the shared support singleton here; subclasses may
		// substitute another controller.
		if (getBrowseCellController() != null) {
			//Filtre actif
			files = getBrowseCellController().getFileList(fileSelected);
		} else {
			// File.listFiles gives no guaranteed order, so the list order then depends on the file
			// system.
			files = Arrays.asList(fileSelected.listFiles());
		}
		// A null list from the controller leaves the model empty.
		if (files!=null) {
			for (File file : files) {
				defaultListModel.addElement(file);
			}
		}

		return defaultListModel;
	}

	@SuppressWarnings("unchecked")
	private JSliderList<File> getList() {
		return (JSliderList<File>) getComponent().getSliderList();
	}

	/**
	 * Affiche les fichiers du repertoire parent
	 * 
	 */
	protected void goBack() {
		// From a drive (one of the roots), the parent is null, which makes setDirectoryDisplayed
		// show the roots list. With no displayed directory, the selected file is climbed two
		// levels.
		File parentFile = null;
		File shown = getCurrentDirDisplayedNode().getValue();
		if (shown != null) {
			parentFile = Arrays.asList(getRootFiles()).contains(shown) ? null : shown.getParentFile();
		} else {

			if (getCurrentFileSelectedNode().getValue() != null) {
				parentFile = getCurrentFileSelectedNode().getValue().getParentFile().getParentFile();
			}
		}
		setDirectoryDisplayed(parentFile);
	}

	/**
	 * Retourne la liste des racines accessibles. Seuls les lecteurs amovibles
	 * sont retenus, sauf si les lecteurs fixes sont autorises. Possibiliter de
	 * limiter a certains roots particulier, override de cette methode necessaire.
	 */
	protected File[] getRootFiles() {
		// Roots keep the device's listRoots order. A root whose drive query throws Win32Exception is
		// left out, even when fixed drives are allowed.
		File[] roots = GekkoUtil.getApplication().getHAL().getHCMSystem().listRoots();
		List<File> removableRoots = new ArrayList<File>();

		for (File f : roots) {

			//les lecteurs dont l'interrogation echoue (Win32Exception) sont ignores
			try {

				// The fixed-drive flag is tested first, so the removable-drive query is not made
				// when fixed drives are allowed.
				if (getAppProperties().isFixedDriveAllowed() || 
						GekkoUtil.getApplication().getHAL().getHCMSystem().isRemovableDrive(f.getAbsolutePath())) {
					removableRoots.add(f);
				}

			} catch(Win32Exception e) {
			}

		}

		File[] result = new File[removableRoots.size()];
		return removableRoots.toArray(result);
	}

	/**
	 * Set the folder to be considered as the root folder for the browsing
	 * component
	 */
	public void setRootDirectory(String rootDirectory) {
		File rootDir = new File(rootDirectory);
		// Only the stored path is made absolute; the directory node receives the File as given.
		// The displayed list is not changed until setDirectoryDisplayed or a refresh runs.
		this.rootDirectory = (((rootDirectory != null) && !rootDirectory.isEmpty()) ? rootDir.getAbsolutePath() : "");
		getCurrentDirectoryNode().setValue(rootDir);
	}
	
	public void setDirectoryDisplayed(File rootDir) {
		// The last-entered directory only ever takes real directories, whereas the displayed node
		// below accepts any existing file.
		if (rootDir!=null && rootDir.isDirectory()) {
			getCurrentDirectoryNode().setValue(rootDir);
		} 
		
		DefaultListModel<File> model;
		if (rootDir != null && rootDir.exists()) {
			getCurrentDirDisplayedNode().setValue(rootDir);
			model = createListModel(rootDir);
		} else {
			// A null or missing path falls back to the roots list, keeping only roots that
			// currently report as directories.
			getCurrentDirDisplayedNode().setValue(null);
			File[] allRoots = getRootFiles();
			model = new DefaultListModel<File>();
			for(File file : allRoots) {
				if (file.isDirectory()) {
					model.addElement(file);
				}
			}
		}
		
		getList().setModel(model);
	}
	
	public INode<File> getCurrentDirDisplayedNode() {
		if (currentFileDisplayedNode == null) {
			currentFileDisplayedNode  = NodeFactory.getInstance().createExternalNode(null);
		}
		return currentFileDisplayedNode;
	}

	public INode<File> getCurrentFileSelectedNode() {
		if (currentFileSelectedNode == null) {
			currentFileSelectedNode= NodeFactory.getInstance().createExternalNode(null);
		}
		return currentFileSelectedNode;
	}

	public void refresh() {
		// With nothing displayed, this rebuilds the roots list.
		setDirectoryDisplayed(getCurrentDirDisplayedNode().getValue());
	}
	
	public IBrowseFileController getBrowseCellController() {
		return browseFileControllerSupport;
	}

	public String getRootDirectory() {
		return rootDirectory;
	}

	/**
	 * Indique si un fichier doit etre affiche comme un repertoire navigable
	 * Si le controleur du browse considere le fichier valide alors sa methode isBrowsable est appelee
	 * Si non c'est le fonctiont permettant de verifier si le fichier est un repertoire qui est utilisee
	 * 
	 * @param file fichier a tester
	 * @see #getBrowseCellController
	 */
	public boolean isBrowsable(File file) {
		boolean isBrowsable;

		// The controller only decides browsability for files it accepts; other files are browsable
		// exactly when they are directories.
		if (getBrowseCellController().isValid(file)) {
			isBrowsable = getBrowseCellController().isBrowsable(file);
		} else {
			isBrowsable = file.isDirectory();
		}
		return isBrowsable;
	}
	
	public boolean isCurrentRoot() {
		boolean result = false;
		// The roots list counts as root. With an empty root directory, new File("") resolves to
		// the working directory, so the comparison is against that path.
		File current = getCurrentDirDisplayedNode().getValue();
		if (current == null) {
			result = true;
		} else {
			File root = new File(getRootDirectory());
			result = current.getAbsolutePath().equals(root.getAbsolutePath());
		}
		return result;
	}

	public INode<File> getCurrentDirectoryNode() {
		if (currentDirectoryNode == null) {
			currentDirectoryNode  = NodeFactory.getInstance().createExternalNode(null);
		}
		return currentDirectoryNode;
	}

	protected File selectListItem() {
		// Replacing the model below drops the list selection, so after navigating nothing is
		// selected and the selected-file node is cleared to match.
		File fileSelected = getList().getSelectedValue();
		if (fileSelected != null) {
			// Navigation
			if (isBrowsable(fileSelected)) {
				// A browsable item that is not a directory is still displayed and listed through
				// the controller, but the last-entered directory node keeps its previous value.
				if (fileSelected.isDirectory()) {
					getCurrentDirectoryNode().setValue(fileSelected);
				}
				getList().setModel(createListModel(fileSelected));
				getCurrentDirDisplayedNode().setValue(fileSelected);
				getCurrentFileSelectedNode().setValue(null);
			}
			// Selection:
			else {
				// Only non-browsable items become the selection; the displayed directory stays
				// unchanged.
				getCurrentFileSelectedNode().setValue(fileSelected);
			}
		} else {
			getCurrentFileSelectedNode().setValue(null);
		}
		return fileSelected;
	}

	/** @see #saveFileModeNode */
	public INode<SaveFileFolderPopup.EnumSaveFileMode> getSaveFileModeNode() {
		if (saveFileModeNode == null) {
			// Starts as null, which the back-button node treats as a mode other than BART.
			saveFileModeNode  = NodeFactory.getInstance().createExternalNode(null);
		}
		return saveFileModeNode;
	}
}
