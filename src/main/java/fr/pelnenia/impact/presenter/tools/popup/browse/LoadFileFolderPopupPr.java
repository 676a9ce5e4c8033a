/*
 * Drives a popup that picks a file to load by folder and base name, in characteristics or BART
 * mode, which is read from the component on each call. On entry it creates the mode's root folder
 * if needed, shows the last used subfolder and pre-fills the last used or default name. Nodes keep
 * the name field and the validate button's enabled state in sync. Validating closes the popup and
 * passes the full path to the callback set through setLoadCallBack, then stores the folder name
 * and base name per mode in the component's maps.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.CSVTextFileController;
import fr.pelnenia.impact.core.utils.io.CharacteristicsDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.ILoadCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup.EnumLoadFileMode;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class LoadFileFolderPopupPr extends ABrowsePopupPr<LoadFileFolderPopup>
{
	private AComputeNode<Boolean> enabledBtnValid;
	/**
	 * Must be set before validation; otherwise loadFile throws.
	 */
	private ILoadCallBack loadCallBack;
	/**
	 * Holds the base name without its extension, kept in sync with the name field from install; it
	 * starts empty.
	 */
	private final INode<String> filenameNode = NodeFactory.getInstance().createExternalNode("");
	
	public LoadFileFolderPopupPr(IGlobalContext context, LoadFileFolderPopup component)
	{
		super(context, component, LocalizedStringEmpty.INSTANCE);
	}
	
	public void updateLoadFileMode(EnumLoadFileMode mode)
	{
		this.updateRootFolderName(getLocalizedString(mode));
	}
	
	private static ILocalizedString getLocalizedString(EnumLoadFileMode mode)
	{
		IResourceBundleKey key = getBundleKey(mode);
		if (key == null)
		{
			return LocalizedStringEmpty.INSTANCE;
		}
		return new LocalizedString(ResourceService.getDefault().getBundle(), key);
		
	}
	
	/**
	 * Characteristics and BART have their own labels; any other mode gets INVALID_KEY instead of
	 * an exception.
	 */
	private static IResourceBundleKey getBundleKey(EnumLoadFileMode mode)
	{
		switch (mode)
		{
		case CHARACTERISTICS:
			return LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS;
		case BART:
			return LocalizedResources.General.PopUp.Browse.LBL_BART;
		default:
			return IResourceBundleKey.INVALID_KEY;
		
		}
	}
	
	@Override
	public final IFrameImpact getFrameImpact()
	{
		return this.getComponent().getFrameImpact();
	}
	
	private String getLastLoadedFilename()
	{
		return getComponent().getLastLoadedFilenameMap().get(this.getCurrentMode());	
	}
	
	private String getLastLoadedDir()
	{
		// A missing entry becomes "", so getDestinationFolder then resolves to the root folder
		// itself.
		String dirName = getComponent().getLastLoadedDirMap().get(this.getCurrentMode());
		if (dirName == null)
		{
			dirName ="";
		}
		return dirName;
	}
	
	public AComputeNode<Boolean> getEnabledBtnValid()
	{
		if (this.enabledBtnValid == null)
		{
			this.enabledBtnValid = new AComputeNode<Boolean>(Boolean.class)
			{
	
				@Override
				protected Boolean computePropertyValue()
				{
					// Returns false when no directory is displayed or the name is null or empty;
					// otherwise the button is enabled only if the file built by getSelectedFile
					// exists on disk.
					if (getCurrentDirDisplayedNode().getValue() == null ||
						filenameNode.getValue() == null || filenameNode.getValue().isEmpty())
					{
						return false;
					}
					
					return getSelectedFile().exists();
				}
				
			};
			// The value recomputes only when the name or the displayed directory changes, so the
			// file's existence is checked only at those moments.
			this.enabledBtnValid.addDependency(this.filenameNode);
			this.enabledBtnValid.addDependency(this.getCurrentDirDisplayedNode());
			this.addActivityUpdate(this.enabledBtnValid);
		}
		
		return this.enabledBtnValid;
	}
	
	/**
	 * Joins the current directory, a slash, the name and the mode's extension. For example,
	 * directory /lib and name characteristics give /lib/characteristics.xml. Throws a
	 * NullPointerException when no current directory is set.
	 */
	private File getSelectedFile()
	{
		String filename = this.filenameNode.getValue();
		switch (this.getCurrentMode())
		{
		case CHARACTERISTICS:
			File fileCharacteristics = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + ".xml");
	        return fileCharacteristics;
	    case BART:
	    	File fileBart = new File(this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filename + CSVTextFileController.getSingleton().getDefaultExtension());
	    	return fileBart;
	    default:
	    	throw new RuntimeException("Unknown load mode");
	    }
	}
	
	@Override
	public void install()
	{
		super.install();
		// The name field's "value" property and the button's "enabled" property are tied to the
		// nodes, and each button publishes the topic handled by the matching subscriber below.
		this.addSynchro(this.filenameNode.createSynchro(this.getComponent().getFtfName(), "value"));
		this.addSynchro(this.getEnabledBtnValid().createSynchro(this.getComponent().getBtnValider(), "enabled"));
		this.addAction("_LoadFilePopup_Validate", this.getComponent().getBtnValider());
		this.addAction("_LoadFilePopup_Cancel", this.getComponent().getBtnAnnuler());
		this.addAction("_LoadFilePopup_GotoParent", this.getComponent().getBtnBack());
	}
	
	@EventTopicSubscriber(topic = "_LoadFilePopup_Validate")
	public void onLoadFilePopupValid(String topic, Object data)
	{
		// Both popups are removed before loading, so they are gone even if loadFile then throws
		// because no callback is set.
		this.getFrameImpact().removePanel(this.getFrameImpact().getUiImpact().getResumeAccueilPopup());
		this.getFrameImpact().removePanel(this.getComponent());
		this.loadFile();
	}

	
	@EventTopicSubscriber(topic = "_LoadFilePopup_Cancel")
	public void onLoadFilePopupCancel(String topic, Object data)
	{
		this.getFrameImpact().removePanel(this.getComponent());
	}
	
	@EventTopicSubscriber(topic = "_LoadFilePopup_GotoParent")
	public void onLoadFilePopupBack(String topic, Object data)
	{
		this.goBack();
	}
	

	@Override
	protected void entryRoutine()
	{
		this.getComponent().setCellRenderer();
		File rootFolder = new File(this.getRootFolder());
		if(!rootFolder.exists())
		{
			rootFolder.mkdirs();
		}
		
		this.setRootDirectory(this.getRootFolder());
		this.setDirectoryDisplayed();
		
		// Runs last, because setSelectFile selects nothing while the current directory node holds
		// null.
		this.setDefaultFilename();
	}

	private void setDefaultFilename()
	{
		String filename = this.getLastLoadedFilename();
		// A remembered name takes priority; otherwise the mode's default base name is used. The
		// name is set even when no such file exists; in that case only the list selection is
		// skipped.
		if (filename == null || filename.isEmpty())
		{
			switch (this.getCurrentMode())
			{
	            case CHARACTERISTICS:
					filename = "characteristics";
					break;
		        case BART:
					filename = "bart export";
					break;
		        default:
		        	throw new RuntimeException("Unknown load mode");
		     }
		}
		
		this.filenameNode.setValue(filename);
		
		this.setSelectFile(filename);
	}
	
	private void setDirectoryDisplayed()
	{
		File folder = this.getDestinationFolder(); 
		this.setDirectoryDisplayed(folder);
	}
	
	private File getDestinationFolder()
	{
		// Example: root /data/chars with the stored folder specimens gives /data/chars/specimens,
		// and if that folder no longer exists the root is shown. Only one level below the root is
		// tried, because loadFile stores just the folder's name.
		File folder = new File(this.getRootFolder() + "/" + this.getLastLoadedDir());
		if (!folder.exists())
		{
			folder = new File(this.getRootFolder());
		}
		
		return folder;
	}
	
	private String getRootFolder()
	{
		// Each mode takes its root from the application properties, and unknown modes throw here
		// as in the other mode switches.
		switch (this.getCurrentMode())
		{
		case CHARACTERISTICS:
			return this.getAppProperties().getCharacteristicsLibraryPath();
		case BART:
			return this.getAppProperties().getBartExportPath();
		default:
			throw new RuntimeException("Unknown load mode");
		}
	}
	
	@Override
	public IBrowseFileController getBrowseCellController()
	{
		// selectListItem uses this controller's isValid to decide whether a clicked item supplies
		// the name.
		switch (this.getCurrentMode())
		{
		case CHARACTERISTICS:
			return CharacteristicsDataFileController.getSingleton();
		case BART:
			return CSVTextFileController.getSingleton();
		default:
			throw new RuntimeException("Unknown load mode");
		}
	}
	
	private EnumLoadFileMode getCurrentMode()
	{
		// Read on every call, so the paths, controllers and defaults all follow the component's
		// current mode.
		return this.getComponent().getLoadFileMode();
	}
	
	@Override
	protected File selectListItem()
	{
		File selectedFile = super.selectListItem();
		String filename = this.getLastLoadedFilename();
		// Only an item the mode's controller accepts supplies the name, with its extension removed
		// (bart export.csv gives bart export). Otherwise the field is reset to the last loaded
		// name; a null or empty name leaves the field unchanged.
		if (selectedFile != null && this.getBrowseCellController().isValid(selectedFile))
		{
			filename = FilenameUtils.removeExtension(selectedFile.getName());
		}
		
		if (filename != null && !filename.isEmpty())
		{
			this.filenameNode.setValue(filename);
		}
		return selectedFile;
	}
	
	public File getSelectedDirectory()
	{
		return (File) this.getCurrentDirDisplayedNode().getValue();
	}
	
	private void loadFile()
	{
		if(this.loadCallBack != null)
		{
			// The callback runs before the maps are updated, so a throwing callback leaves the
			// stored folder and name as they were.
			this.loadCallBack.load(this.getSelectedFile().getAbsolutePath());
			this.getComponent().getLastLoadedDirMap().put(this.getCurrentMode(),((File) this.getCurrentDirectoryNode().getValue()).getName());
			this.getComponent().getLastLoadedFilenameMap().put(this.getCurrentMode(), this.filenameNode.getValue());
		}
		else
		{
			throw new RuntimeException("No callback set");
		}
	}
	
	protected void deleteFile()
	{
		this.getSelectedFile().delete();
	}

	private void setSelectFile(final String filenameWithoutExt)
	{
		// Does nothing without a current directory or with an empty name. Otherwise it builds the
		// directory, a slash, the name and the controller's default extension, and the list
		// selects that file only if it exists.
		if(this.getCurrentDirectoryNode().getValue() != null && !filenameWithoutExt.isEmpty())
		{
			String filename = this.getCurrentDirectoryNode().getValue().getAbsolutePath() + "/" + filenameWithoutExt;
			switch (this.getCurrentMode())
			{
			case CHARACTERISTICS:
				filename += CharacteristicsDataFileController.getSingleton().getDefaultExtension();
				break;
			case BART:
				filename += CSVTextFileController.getSingleton().getDefaultExtension();
				break;
			default:
				throw new RuntimeException("Unknown load mode");
			}
					
			File file = new File(filename);
			if(file.exists())
			{
				this.getComponent().getSliderList().setSelectedValue(file, true);
			}
		}
	}

	public UiImpactPr getUiImpactPr()
	{
		return this.getUiPresenter(this.getFrameImpact().getUiImpact(), UiImpactPr.class);
	}

	public void setLoadCallBack(ILoadCallBack cb)
	{
		this.loadCallBack = cb;
	}
}
