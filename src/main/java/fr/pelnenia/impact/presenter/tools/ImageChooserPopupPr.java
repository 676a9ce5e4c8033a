package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of an image chooser: on entry the pictures of the folder of the popup mode are listed
 * (getCurrentImageFiles) and the current one (getCurrentLogoImageName) is selected; Validate is
 * enabled while a picture is selected (onImageSelectedChanged). Import opens the browse popup,
 * whose validate copies the picture chosen into the folder of the mode. Subclasses bind their
 * buttons in installBtnAction() and import pictures with onImportValider.
 */
public class ImageChooserPopupPr<P extends ImageChooserPopup> extends APresenter<P> {
	private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(".png", ".jpg", ".jpeg", ".bmp", ".gif");

	public ImageChooserPopupPr(IGlobalContext context, P component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		installBtnAction();
		getComponent().getImpactImageGroup().addPropertyChangeListener("selectedItem", e -> onImageSelectedChanged(getComponent().getSelectedFile() != null));
	}

	/** Binds Import and its browse popup. */
	protected void installBtnAction() {
		addAction("_ImportImagesPopup_Import", getComponent().getBtnImport());
		addAction("_ImportImagesPopup_ImportPopup_Cancel", getComponent().getImportImageBrowsePopup().getBtnAnnuler());
	}

	@EventTopicSubscriber(topic = "_ImportImagesPopup_Import")
	public void onImportImageBrowsePopup(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getImportImageBrowsePopup());
	}

	@EventTopicSubscriber(topic = "_ImportImagesPopup_ImportPopup_Cancel")
	public void onImportImageBrowsePopupAnnuler(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getImportImageBrowsePopup());
	}

	/** Validate of the browse popup (published by its presenter): the picture goes into the folder of the mode. */
	@EventTopicSubscriber(topic = "_ImportImagesPopup_Validate")
	public void onImportImageValider(String topic, Object data) {
		if (data != getComponent().getImportImageBrowsePopup().getPresenter()) return;
		File folder = getFolderContainsImages();
		onImportValider(ImageChooserPopup.class, LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE, folder.getPath(),
				getComponent().getImportImageBrowsePopup(), getComponent().getMessageWaitingPopup(), folder);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		updatePageLayeredPaneContent();
		String current = getCurrentLogoImageName();
		if (current != null) selectImage(current);
		onImageSelectedChanged(getComponent().getSelectedFile() != null);
	}

	/** Base name of the picture in use, selected on entry (none here). */
	protected String getCurrentLogoImageName() {
		return null;
	}

	protected void onImageSelectedChanged(boolean selected) {
		getComponent().getBtnValider().setEnabled(selected);
	}

	/** The folder of the pictures shown (from the mode of the popup). */
	protected File getFolderContainsImages() {
		return getComponent().getMode().getFolderContainsImages();
	}

	/** The pictures of the folder, sorted by name (a new list the caller may change). */
	protected List<File> getCurrentImageFiles() {
		List<File> result = new ArrayList<>();
		File[] list = getFolderContainsImages().listFiles(f -> f.isFile() && IMAGE_EXTENSIONS.stream().anyMatch(f.getName().toLowerCase(Locale.ROOT)::endsWith));
		if (list != null) {
			Arrays.sort(list);
			result.addAll(Arrays.asList(list));
		}
		return result;
	}

	protected void updatePageLayeredPaneContent() {
		getComponent().setImageFiles(getCurrentImageFiles());
	}

	/** Selects the picture of this base name (null: none). */
	protected void selectImage(String baseName) {
		getComponent().getImpactImageGroup().setSelectedItem(baseName);
	}

	/** Index of the picture of this base name in getCurrentImageFiles(), -1 if absent. */
	protected int getFileIndex(String baseName) {
		List<File> files = getCurrentImageFiles();
		for (int i = 0; i < files.size(); i++) if (getBaseName(files.get(i)).equals(baseName)) return i;
		return -1;
	}

	/** File name without its extension. */
	protected String getBaseName(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Import of the picture chosen in the browse popup: the browse popup closes, the picture is
	 * copied into the folder (the library path when no folder is given; an existing name gets a
	 * numbered suffix) behind the waiting popup showing the message, then the list is refreshed
	 * and the picture imported is selected. dataFileClass names the library kind (for the log).
	 */
	protected void onImportValider(Class<?> dataFileClass, IResourceBundleKey message, String libraryPath, ImportImageBrowsePopup browsePopup,
			MessageWaitingPopup waitingPopup, File folder) {
		final File source = browsePopup.getSelectedFile();
		getFrameImpact().removePanel(browsePopup);
		if (source == null || !source.isFile()) return;
		final File destFolder = folder != null ? folder : new File(libraryPath);
		final File[] target = new File[1];
		new WaitingTask(waitingPopup, new LocalizedString(ResourceService.getDefault().getBundle(), message), () -> {
			destFolder.mkdirs();
			target[0] = freeTarget(destFolder, source.getName());
			try {
				Files.copy(source.toPath(), target[0].toPath());
				LogSettings.printLn(String.format("Image %s imported to %s (%s)", source, target[0], dataFileClass.getSimpleName()));
			} catch (IOException e) {
				LogSettings.printLn(String.format("Failed to import image %s to %s: %s", source, target[0], e));
				target[0] = null;
			}
		}, () -> {
			updatePageLayeredPaneContent();
			if (target[0] != null) selectImage(getBaseName(target[0]));
		}).runTask();
	}

	private File freeTarget(File folder, String name) {
		File f = new File(folder, name);
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
		for (int i = 1; f.exists(); i++) f = new File(folder, base + "_" + i + ext);
		return f;
	}
}
