/*
 * Lets the user choose a picture from the folder of the current mode. The folder is listed for
 * image suffixes and sorted, and each file becomes a thumbnail panel registered in an
 * ImpactImageGroup under its base name. The files map ties that key back to the File, which is how
 * getSelectedFile resolves the selection. setImageFiles rebuilds the grid and keeps the previous
 * selection when it can. initIHM lays out the caption, a scrollable four-column grid and the
 * import/delete row. doShow re-lists the folder only when there is no presenter; otherwise the
 * list comes from whoever calls setImageFiles.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportImageBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Popup choosing one picture of an image folder (the folder of its mode): the pictures are shown
 * as thumbnails, one selectable at a time (getImpactImageGroup(), keyed by file base name). Import
 * (through getImportImageBrowsePopup()) and delete buttons, and an optional caption box
 * (getBoxLink(), hidden by default), are bound by the presenter; delete is hidden unless the
 * presenter shows it. Without a presenter the popup lists its folder itself when shown.
 */
@SuppressWarnings("serial")
public class ImageChooserPopup extends EmptyImpactPopupCancelValid {

	/** Image folders the popup can show. */
	public enum ImageChooserMode {
		SCREENSHOTS, APPLICATION_IMAGES, LOGO, SPECIMEN_IMAGES, TRANSDUCER_IMAGES, SCANNER_IMAGES;

		/**
		 * Reads the application properties at each call, so a changed path is used on the next
		 * listing; SCREENSHOTS and any unlisted value fall to the screenshot path, while the
		 * specimen, transducer and coder libraries use their "images" subfolder.
		 */
		public File getFolderContainsImages() {
			IAppProperties p = GekkoUtil.getApplication().getAppProperties();
			switch (this) {
			case APPLICATION_IMAGES:
				return new File(p.getApplicationImagesLibraryPath());
			case LOGO:
				return new File(p.getLogoLibraryPath());
			case SPECIMEN_IMAGES:
				return new File(p.getSpecimenLibraryPath(), "images");
			case TRANSDUCER_IMAGES:
				return new File(p.getTransducerLibraryPath(), "images");
			case SCANNER_IMAGES:
				return new File(p.getCoderLibraryPath(), "images");
			default:
				return new File(p.getScreenshotLibraryPath());
			}
		}
	}

	/**
	 * Matched as suffixes against the lower-cased file name, so "A.PNG" counts as an image.
	 */
	static final List<String> IMAGE_EXTENSIONS = Arrays.asList(".png", ".jpg", ".jpeg", ".bmp", ".gif");
	/**
	 * Thumbnail size in pixels; the popup and viewport sizes below are derived from it.
	 */
	private static final int THUMB_W = 160, THUMB_H = 120;

	private ImageChooserMode mode = ImageChooserMode.SCREENSHOTS;
	private final ImpactImageGroup<String> impactImageGroup = new ImpactImageGroup<>();
	private final Map<String, File> files = new LinkedHashMap<>();
	private JPanel imagesPanel;
	private ImpactLabel boxLink;
	private JShapedButton btnImport;
	private JShapedButton btnDelete;
	private ImportImageBrowsePopup importImageBrowsePopup;
	private MessageWaitingPopup messageWaitingPopup;

	public ImageChooserPopup() {
		this(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Image.LBL_IMPORT_IMAGE));
	}

	protected ImageChooserPopup(ILocalizedString title) {
		super(title, -1);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// Four 160 px thumbnails with 10 px each: 4 × 170 + 40 = 720 px popup width.
		setFixedWidth(4 * (THUMB_W + 10) + 40);
		getContentPanel().setLayout(new BorderLayout(5, 5));
		getContentPanel().add(getBoxLink(), BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(getImagesPanel());
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		scroll.setBorder(null);
		// Viewport of four columns by two rows, 4 × 170 + 20 = 700 px wide and 2 × 130 + 10 = 270
		// px high; further rows scroll.
		scroll.setPreferredSize(new Dimension(4 * (THUMB_W + 10) + 20, 2 * (THUMB_H + 10) + 10));
		getContentPanel().add(scroll, BorderLayout.CENTER);
		JPanel tools = UiPanelFactoryUtils.createNonOpaquePanel();
		tools.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		tools.add(getBtnImport());
		tools.add(getBtnDelete());
		getContentPanel().add(tools, BorderLayout.SOUTH);
	}

	@Override
	public void doShow() {
		super.doShow();
		// Without a presenter the folder is read again at each show, so files added or removed
		// since the last show appear or disappear.
		if (getPresenter() == null) setImageFiles(listImageFiles(mode.getFolderContainsImages()));
	}

	private JPanel getImagesPanel() {
		if (imagesPanel == null) {
			imagesPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Zero rows lets GridLayout add as many rows as needed while keeping four columns.
			imagesPanel.setLayout(new GridLayout(0, 4, 10, 10));
		}
		return imagesPanel;
	}

	/** Image files of a folder, sorted by name (empty if the folder does not exist). */
	static List<File> listImageFiles(File folder) {
		List<File> result = new ArrayList<>();
		// listFiles returns null for a missing or unreadable folder, and a null folder is mapped
		// to that same case, so both give an empty list.
		File[] list = folder == null ? null : folder.listFiles(f -> f.isFile() && isImage(f));
		if (list != null) {
			// File ordering compares path names, so the thumbnails appear in name order.
			Arrays.sort(list);
			result.addAll(Arrays.asList(list));
		}
		return result;
	}

	private static boolean isImage(File f) {
		String name = f.getName().toLowerCase(Locale.ROOT);
		return IMAGE_EXTENSIONS.stream().anyMatch(name::endsWith);
	}

	static String baseName(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name like ".png" whole and strips only the last suffix: "scan.v2.png"
		// gives "scan.v2".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Shows these pictures (keyed by base name); the selection is kept if its file is still there. */
	public void setImageFiles(List<File> imageFiles) {
		// Read before the maps are refilled, because the old key is needed to restore the
		// selection.
		String selected = impactImageGroup.getSelectedItem();
		files.clear();
		getImagesPanel().removeAll();
		for (File f : imageFiles) {
			String key = baseName(f);
			// a.png and a.jpg share the key "a": the first in the given list wins and the later
			// one is skipped.
			if (files.containsKey(key)) continue;
			files.put(key, f);
			ImpactImageSelectionPanel thumb = new ImpactImageSelectionPanel(readThumbnail(f));
			thumb.setPreferredSize(new Dimension(THUMB_W, THUMB_H));
			thumb.setToolTipText(key);
			impactImageGroup.addImageForValue(thumb, key);
			getImagesPanel().add(thumb);
		}
		// A key whose file is gone, or no previous selection, clears the selection.
		impactImageGroup.setSelectedItem(files.containsKey(selected) ? selected : null);
		// The grid's children changed after layout, so it is laid out again and repainted.
		getImagesPanel().revalidate();
		getImagesPanel().repaint();
	}

	private static Image readThumbnail(File f) {
		try {
			BufferedImage img = ImageIO.read(f);
			// ImageIO.read gives null for a format it cannot decode; that case and an IOException
			// both fall through to a blank transparent 160 × 120 image, so the grid keeps its
			// shape.
			if (img != null) return img.getScaledInstance(THUMB_W, THUMB_H, Image.SCALE_SMOOTH);
		} catch (IOException e) {
			// shown empty
		}
		return new BufferedImage(THUMB_W, THUMB_H, BufferedImage.TYPE_INT_ARGB);
	}

	public ImageChooserMode getMode() {
		return mode;
	}

	public void setMode(ImageChooserMode mode) {
		this.mode = mode;
	}

	public ImpactImageGroup<String> getImpactImageGroup() {
		return impactImageGroup;
	}

	/** The picture selected, null if none. */
	public File getSelectedFile() {
		String key = impactImageGroup.getSelectedItem();
		// The selected key is mapped back to its File; null when nothing is selected.
		return key == null ? null : files.get(key);
	}

	public File getSelectedFileAbsolutePath() {
		File f = getSelectedFile();
		return f == null ? null : f.getAbsoluteFile();
	}

	/** Caption above the pictures, hidden until a screen shows it. */
	public ImpactLabel getBoxLink() {
		if (boxLink == null) {
			boxLink = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, IFontFactory.FontType.FONT_PARAMETRE);
			// Hidden, so the NORTH area takes no space until it is made visible.
			boxLink.setVisible(false);
		}
		return boxLink;
	}

	public JShapedButton getBtnImport() {
		if (btnImport == null) btnImport = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("import.png");
		return btnImport;
	}

	public JShapedButton getBtnDelete() {
		if (btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			// Hidden until made visible, so only screens that enable deletion show it.
			btnDelete.setVisible(false);
		}
		return btnDelete;
	}

	/** Browse popup of Import: the picture file to copy into the folder of the mode. */
	public ImportImageBrowsePopup getImportImageBrowsePopup() {
		// Created once through UiFactory and reused afterwards.
		if (importImageBrowsePopup == null) importImageBrowsePopup = UiFactory.createUi(ImportImageBrowsePopup.class);
		return importImageBrowsePopup;
	}

	/** Shown while pictures are imported. */
	public MessageWaitingPopup getMessageWaitingPopup() {
		if (messageWaitingPopup == null) messageWaitingPopup = UiFactory.createMessageWaitingPopup();
		return messageWaitingPopup;
	}
}
