package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.IBrowseController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportDataFileBrowsePopup;
import fr.m2m.resources.ILocalizedString;

import java.io.File;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Import presenter: its validate button depends on the selected file or on the displayed
 * directory's contents.
 */
public abstract class AImportDataFileBrowsePopupPr<C extends ImportDataFileBrowsePopup> extends ABrowsePopupPr<C> implements IBrowseController {
	/** Constructeur */
	public AImportDataFileBrowsePopupPr(IGlobalContext parentContext,C popUp, ILocalizedString rootFolderName, boolean importSingleFile){
		super(parentContext,popUp, rootFolderName); 
		this.importSingleFile = importSingleFile;
	}
	protected enum EnumDataFileType {APPLICATION, INSPECTION, IMAGES,CIVA}

    /** controleur utilise pour valider la selection  */
    protected IBrowseFileController browseFileController;

	@Override
	public void install(){
		super.install();
		// The back button publishes this topic, which is handled by
		// onImportDataFileBrowsePopupBack.
		addAction("_ImportFilePopup_GotoParent", getComponent().getBtnBack());
		addSynchro(getBtnValiderEnabledNode().createUniSynchro(getComponent().getBtnValider(), "enabled"));
	}

	@EventTopicSubscriber(topic = "_ImportFilePopup_GotoParent")
	public void onImportDataFileBrowsePopupBack(String topic, Object data) {		
		goBack();
	}

	/**
	 * Defini le controleur utilise pour valider la selection
	 */
	protected void setBrowseFileController(IBrowseFileController browseFileController) {
		this.browseFileController = browseFileController;
	}

	/** The files listed are the ones of that controller, once set. */
	@Override
	public IBrowseFileController getBrowseCellController() {
		return browseFileController != null ? browseFileController : super.getBrowseCellController();
	}

	/**
	 * Indique le fichier selectionnee. 
	 * Si l'utilisateur n'a pas fait de selection d'un fichier la valeur renvoyee est le repertoire en cours de navigation
	 */
	public File getSelectedFile(){
		// Falls back to the displayed directory; returns null when the roots list is shown and
		// nothing is selected.
		File result = (File) getComponent().getSliderList().getSelectedValue();

		if (result == null) {
			result = getCurrentDirDisplayedNode().getValue();
		}
		return result;
	}
	
	/** indique si un fichier doit etre selectionner pour valider l'operation  */
	private final boolean importSingleFile;

	/** indique si le bouton valider doit etre enabled  */
	private AComputeNode<Boolean> btnValiderEnabledNode;
	protected AComputeNode<Boolean> getBtnValiderEnabledNode() {
		if (btnValiderEnabledNode == null) {
			btnValiderEnabledNode = getBtnValiderEnabledNodeInternal();
		}
		return btnValiderEnabledNode;
	}
	protected AComputeNode<Boolean> getBtnValiderEnabledNodeInternal(){
		// browseFileController must be set before this value is computed. A selected file enables
		// validation if the controller accepts it. Without one, in multi-file mode, a displayed
		// directory whose filtered list is non-empty enables it.
		AComputeNode<Boolean> btnValiderEnabledNode = new AComputeNode<Boolean>(Boolean.class, this){
			@Override
			protected Boolean computePropertyValue() {
				File file = getCurrentFileSelectedNode().getValue();
				if (file != null) {
					return browseFileController.isValid(file);			
				} else {
					if (importSingleFile) {
						return false;
					}
					
					file = getCurrentDirDisplayedNode().getValue();
					if (file != null && file.isDirectory()) {
						List<File> files = browseFileController.getFileList(file);
						return files != null && files.size() > 0;
					} else {
						return false;
					}
				}
			}
		};
		// These dependencies recompute the enable state whenever navigation or selection changes.
		btnValiderEnabledNode.addDependency(getCurrentDirDisplayedNode());
		btnValiderEnabledNode.addDependency(getCurrentFileSelectedNode());
		return btnValiderEnabledNode;
	}
}
