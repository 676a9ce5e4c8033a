/*
 * Presents the screenshot recorder popup. It proposes a file name numbered after the PNG files
 * already in the screenshot library, and lets the user pick a capture indication to attach the
 * picture to. install() reads the indication list from the relecture manager, drops the entries
 * that isGSegmentIndication flags, and subscribes to the list node and the selection node. Those
 * two listeners and the previous/next topics all update the same state (the filtered list,
 * indexIndication and hasSelection) and show it in the id field. install() must run before any
 * navigation, because navigation reads the list that install() builds.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.tools.ImageRecorderPopup;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.accueil.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureContextSelection;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;
import fr.pelnenia.impact.uimodel.EnumIncrementType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ImageRecorderPopupPr extends APresenter<ImageRecorderPopup> {

	/**
	 * Indications
	 */

	private ICaptureIndicationManager indicationManager;

	/**
	 * Position of the shown indication inside the filtered list. It only means something while
	 * hasSelection is true.
	 */
	private int indexIndication = 0;
	/**
	 * True when the id field shows an indication that belongs to the filtered list. False when the
	 * field shows "- - -".
	 */
	private boolean hasSelection;
	/**
	 * Indications from the accessor node, in source order, minus those flagged by
	 * isGSegmentIndication. changeStructListener clears and refills this same list object rather
	 * than replacing it.
	 */
	private List<ICaptureIndication> indications;
	/**
	 * Cached size of indications, recomputed wherever the list is rebuilt. It is the modulus used
	 * when stepping forward or back.
	 */
	private int nbIndications;

	/**
	 * Supplies the full indication list. A "value" change on it runs changeStructListener.
	 */
	IRONode<ICaptureIndicationAccessor> indicationAccessorNode;
	/**
	 * Holds the current single or multiple selection. A "value" change on it runs
	 * changeSelectionListener.
	 */
	private IRONode<ICaptureContextSelection> selectionNode;

	public ImageRecorderPopupPr(IGlobalContext context, ImageRecorderPopup component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		// Binds each control to the event topic that the matching subscriber method below handles.
		addAction("Home_ManageScreenshotPopup_PreviousIndication", getComponent().getBtnPreviousIndication());
		addAction("Home_ManageScreenshotPopup_NextIndication", getComponent().getBtnNextIndication());
		addAction("Home_ManageScreenshotPopup_AddScreenshotIndication", getComponent().getChbAddPicToIndication());

		// Both nodes come from the manager of the relecture singleton, so the popup follows the
		// same indications and selection as the relecture view.
		indicationManager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
		indicationAccessorNode = indicationManager.getIndicationAccessorNode();
		selectionNode = indicationManager.getIndicationSelection().getContextSelectionNode();

		final List<ICaptureIndication> list = indicationAccessorNode.getValue().getCaptureIndications();
		this.indications = new ArrayList<ICaptureIndication>();

		
		// Skips flagged entries, so indexIndication and nbIndications always refer to the filtered
		// list, not to the node's list.
		for (ICaptureIndication indic : list) {
			if (CaptureIndicationTools.isGSegmentIndication(indic)) {
				continue;
			}
			this.indications.add(indic);
		}
		this.nbIndications = this.indications.size();

		// indications
		this.indicationAccessorNode.addPropertyChangeListener("value", this.changeStructListener);
		// selectedIndication
		this.selectionNode.addPropertyChangeListener("value", this.changeSelectionListener);

		// The popup opens on whatever indication is currently selected, so the id field and
		// indexIndication start out matching it when it is in the filtered list.
		if (this.selectionNode.getValue().hasMultiSelection()) {
			// With several indications selected, only the first one drives the popup.
			final ICaptureIndication firstselectionIndication = this.selectionNode.getValue().getAllSelectedIndications().get(0);
			final int id = firstselectionIndication.getId();
			this.getComponent().getFtfIndication().setText(String.valueOf(id));
			this.selectIfListed(firstselectionIndication);
		} else {
			final Optional<ICaptureIndication> selectedIndication = this.selectionNode.getValue().getSelectedIndication();
			if (selectedIndication.isPresent()) {
				final int id = selectedIndication.get().getId();
				this.getComponent().getFtfIndication().setText(String.valueOf(id));
				this.selectIfListed(selectedIndication.get());
			} else {
				this.hasSelection = false;
				this.getComponent().getFtfIndication().setText("- - -");
			}
		}

		// activation checkBox
		this.getComponent().getChbAddPicToIndication().setEnabled(nbIndications != 0);
	}

	/** Selects the indication shown when it is in the filtered list; else none, its id field cleared. */
	private void selectIfListed(ICaptureIndication indication) {
		// contains and indexOf match by equals. If the selected indication was filtered out, the
		// id just written to the field is replaced by "- - -" and hasSelection stays false.
		this.hasSelection = this.indications.contains(indication);
		if (this.hasSelection) {
			this.indexIndication = this.indications.indexOf(indication);
		} else {
			this.getComponent().getFtfIndication().setText("- - -");
		}
	}

	@Override
	protected void entryRoutine() {

		// Obtention du nom par default du fichier
		String imageName = getComponent().getFileName();
		// Strips a trailing numeric suffix, then appends the next free number. For example,
		// "capture_4" with capture_7.png in the library becomes "capture" and then "capture_8".
		imageName = removeSufix(imageName);
		getComponent().setFileName(getImageIncrementedName(EnumIncrementType.NUMBER, imageName));

		// The add-to-indication checkbox only makes sense while the relecture screen is showing.
		final boolean relecturePresent = getUiPresenter(getFrameImpact().getUiAcquisition().getUiRelecture(), UiRelecturePr.class).isPresenterShowing();
		getComponent().getChbAddPicToIndication().setVisible(relecturePresent);
		
		// The enabled flag was set in install() from nbIndications. So the indication controls
		// appear only when relecture is shown and at least one indication survived the filter.
		final boolean indicationVisible = relecturePresent && getComponent().getChbAddPicToIndication().isEnabled();
		
		getComponent().getChbAddPicToIndication().setVisible(indicationVisible);
		getComponent().getBtnNextIndication().setVisible(indicationVisible);
		getComponent().getBtnPreviousIndication().setVisible(indicationVisible);
		getComponent().getFtfIndication().setVisible(indicationVisible);

		// The insert-picture option is hidden while the home, system preferences or system info
		// screen is showing.
		if (getUiAccueilPr().isPresenterShowing() || getUiPrefSystem().isPresenterShowing()
				|| getUiInfoSystemPr().isPresenterShowing()) {
			getComponent().getChbInsertPicture().setVisible(false);
		} else {
			getComponent().getChbInsertPicture().setVisible(true);
		}
	}

	private UiAccueilPr getUiAccueilPr() {
		return getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);
	}

	private UiPrefSystemPr getUiPrefSystem() {
		return getUiPresenterEx(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class);
	}

	private UiInfoSystemPr getUiInfoSystemPr() {
		return getUiPresenterEx(getFrameImpact().getUiImpact().getUiInfoSystem(), UiInfoSystemPr.class);
	}

	/**
	 * Selection de l'indication precedente
	 * 
	 * @param topic le topic
	 * @param data  les donnees de l'evenement
	 */
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_PreviousIndication")
	public void onPreviousIndicationScreenshot(final String topic, final Object data) {
		updateForPreviousIndication();
	}

	/**
	 * Selection de l'indication suivante
	 * 
	 * @param topic le topic
	 * @param data  les donnees de l'evenement
	 */
	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_NextIndication")
	public void onNextIndicationScreenshot(final String topic, final Object data) {
		updateForNextIndication();
	}

	@EventTopicSubscriber(topic = "Home_ManageScreenshotPopup_AddScreenshotIndication")
	public void onAddScreenshotIndicationClick(final String topic, final Object data) {
		// Previous and next navigation is usable only while the checkbox is ticked.
		if (getComponent().getChbAddPicToIndication().isSelected()) {
			getComponent().getBtnPreviousIndication().setEnabled(true);
			getComponent().getBtnNextIndication().setEnabled(true);
		} else {
			getComponent().getBtnPreviousIndication().setEnabled(false);
			getComponent().getBtnNextIndication().setEnabled(false);
		}
	}

	// Indications
	public void updateForNextIndication() {
		if (this.hasSelection) {
			// Wraps past the end. With 3 indications, index 2 steps to (2 + 1) % 3 = 0.
			this.indexIndication = ((this.indexIndication + 1) % this.nbIndications);
			final ICaptureIndication nextIndication = this.indications.get(this.indexIndication);
			final int id = nextIndication.getId();
			this.getComponent().getFtfIndication().setText(String.valueOf(id));
		} else {
			// With no current selection, both directions jump to the first filtered indication and
			// establish a selection.
			final ICaptureIndication firstIndication = this.indications.get(0);
			final int id = firstIndication.getId();
			this.getComponent().getFtfIndication().setText(String.valueOf(id));
			this.indexIndication = 0;
			this.hasSelection = true;
		}
	}

	public void updateForPreviousIndication() {

		if (this.hasSelection) {
			// floorMod keeps the result non-negative. Index 0 with 3 indications gives 2, where
			// plain % would give -1.
			this.indexIndication = Math.floorMod((this.indexIndication - 1), this.nbIndications);
			final ICaptureIndication previousIndication = this.indications.get(this.indexIndication);
			final int id = previousIndication.getId();
			this.getComponent().getFtfIndication().setText(String.valueOf(id));
		} else {
			final ICaptureIndication firstIndication = this.indications.get(0);
			final int id = firstIndication.getId();
			this.getComponent().getFtfIndication().setText(String.valueOf(id));
			this.indexIndication = 0;
			this.hasSelection = true;
		}
	}

	public Optional<ICaptureIndication> getSelectedIndication() {
		if (this.indications == null || this.indications.isEmpty()) {
			return Optional.empty();
		}
		// Guards the index against a list that has shrunk. This method does not look at
		// hasSelection.
		if (this.indexIndication < this.indications.size()) {
			return Optional.ofNullable(this.indications.get(this.indexIndication));
		}
		return Optional.empty();
	}

	/**
	 * Listener on changement de la liste des indications
	 */
	private final PropertyChangeListener changeStructListener = new PropertyChangeListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.beans. PropertyChangeListener#propertyChange(java.beans. PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			// The current indication must be captured before the list is cleared, so that it can
			// be found again after the rebuild.
			final ICaptureIndication captureIndicationSelected = ImageRecorderPopupPr.this.indications
					.size() == 0 ? null : ImageRecorderPopupPr.this.indications.get(ImageRecorderPopupPr.this.indexIndication);

			final List<ICaptureIndication> list = ImageRecorderPopupPr.this.indicationAccessorNode.getValue().getCaptureIndications();
			ImageRecorderPopupPr.this.indications.clear();
			
			for (ICaptureIndication indic : list) {
				if (CaptureIndicationTools.isGSegmentIndication(indic)) {
					continue;
				}
				ImageRecorderPopupPr.this.indications.add(indic);
			}

			ImageRecorderPopupPr.this.nbIndications = ImageRecorderPopupPr.this.indications.size();
			// If the indication is still present after the rebuild, the field keeps it and only
			// its position is updated.
			if (ImageRecorderPopupPr.this.indications.contains(captureIndicationSelected)) {
				ImageRecorderPopupPr.this.indexIndication = ImageRecorderPopupPr.this.indications.indexOf(captureIndicationSelected);
				final int id = captureIndicationSelected.getId();
				ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText(String.valueOf(id));
				ImageRecorderPopupPr.this.hasSelection  = true;
			} else {
				// Otherwise the checkbox and both buttons are ticked or enabled exactly when the
				// new list is non-empty. The first entry becomes the selection, or the field shows
				// "- - -" when the list is empty.
				ImageRecorderPopupPr.this.getComponent().getChbAddPicToIndication().setSelected(nbIndications != 0);
				ImageRecorderPopupPr.this.getComponent().getChbAddPicToIndication().setEnabled(nbIndications != 0);
				ImageRecorderPopupPr.this.getComponent().getBtnNextIndication().setEnabled(nbIndications != 0);
				ImageRecorderPopupPr.this.getComponent().getBtnPreviousIndication().setEnabled(nbIndications != 0);
				
				if (nbIndications != 0) {
					final ICaptureIndication firstIndication = indications.get(0);
					final int id = firstIndication.getId();
					ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText(String.valueOf(id));
					ImageRecorderPopupPr.this.indexIndication = 0;
					ImageRecorderPopupPr.this.hasSelection = true;
				} else {
					ImageRecorderPopupPr.this.indexIndication = 0;
					ImageRecorderPopupPr.this.hasSelection = false;
					ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText("- - -");
				}

			}
		}
	};

	/**
	 * Listener on changement de selection
	 */
	private final PropertyChangeListener changeSelectionListener = new PropertyChangeListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.beans. PropertyChangeListener#propertyChange(java.beans. PropertyChangeEvent)
		 */
		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			// Applies the same rules as install(): the first of a multi-selection wins, and an
			// indication outside the filtered list clears the field.
			if (ImageRecorderPopupPr.this.selectionNode.getValue().hasMultiSelection()) {
				final ICaptureIndication firstSelectionIndication = ImageRecorderPopupPr.this.selectionNode.getValue().getAllSelectedIndications().get(0);
				final int id = firstSelectionIndication.getId();
				ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText(String.valueOf(id));
				if (ImageRecorderPopupPr.this.indications.contains(firstSelectionIndication)) {
					ImageRecorderPopupPr.this.indexIndication = ImageRecorderPopupPr.this.indications.indexOf(firstSelectionIndication);
					ImageRecorderPopupPr.this.hasSelection = true;
				} else {
					ImageRecorderPopupPr.this.hasSelection = false;
					ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText("- - -");
				}
			} else {
				final Optional<ICaptureIndication> selectedIndication = ImageRecorderPopupPr.this.selectionNode.getValue().getSelectedIndication();
				if (selectedIndication.isPresent()) {
					final int id = selectedIndication.get().getId();
					ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText(String.valueOf(id));
					if (ImageRecorderPopupPr.this.indications.contains(selectedIndication.get())) {
						ImageRecorderPopupPr.this.indexIndication = ImageRecorderPopupPr.this.indications.indexOf(selectedIndication.get());
						ImageRecorderPopupPr.this.hasSelection = true;
					} else {
						ImageRecorderPopupPr.this.hasSelection = false;
						ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText("- - -");
					}
				} else {
					ImageRecorderPopupPr.this.hasSelection = false;
					ImageRecorderPopupPr.this.getComponent().getFtfIndication().setText("- - -");
				}
			}
			
			// Re-evaluated on every selection change so the checkbox reflects the current list
			// size.
			ImageRecorderPopupPr.this.getComponent().getChbAddPicToIndication().setEnabled(nbIndications != 0);
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.impact.presenter.tools.APresenter# validateModel()
	 */
	@Override
	protected void validateModel() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.pelnenia.impact.presenter.tools.APresenter#preInitModel()
	 */
	@Override
	protected void preInitModel() {

	}

	public ICaptureIndicationManager getIndicationManager() {
		return this.indicationManager;
	}

	public boolean hasSelection() {
		return this.hasSelection;
	}
	
	/**
	 * NUMBER appends "_" plus one more than the highest trailing number found among matching PNG
	 * files in the screenshot library. DATE_TIME appends "_" plus the current time formatted with
	 * the given pattern. Any other type yields an empty suffix.
	 */
	private String getSuffix(final EnumIncrementType incrementType, final String fileName) {
		int number = 0;
		final StringBuilder builder = new StringBuilder();

		final Path screenshotFolderPath = Paths.get(getAppProperties().getScreenshotLibraryPath());
		if (incrementType == EnumIncrementType.NUMBER) {
			number = getMaxNumber(screenshotFolderPath.toString(), fileName);
			builder.append("_");
			builder.append(number);
		} else if (incrementType == EnumIncrementType.DATE_TIME) {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_ssmmHH");
			final Date resultdate = new Date(System.currentTimeMillis());
			builder.append("_");
			builder.append(sdf.format(resultdate));
		}

		return builder.toString();
	}

	/**
	 * Method to obtain a file Name incremented from a base name
	 * 
	 * @param incrementType the type of the incremented file name
	 * @param baseName      the base file name
	 * @return the incremented file name
	 */
	private String getImageIncrementedName(final EnumIncrementType incrementType, final String baseName) {
		return baseName + getSuffix(incrementType, baseName);

	}

	/**
	 * Scans from the end for a '_' followed only by digits that parse as an int. "shot_12" returns
	 * "shot", while "shot_ab" and "a_1_b" are returned unchanged because the text after their last
	 * '_' is not all digits.
	 */
	private String removeSufix(final String name) {
		// Get the finish for name
		int i = name.length();
		boolean found = false;
		while (i > 0 && !found) {
			if (name.charAt(i - 1) == '_') {
				final String result = name.substring(i);
				final String tmp = result.replaceAll("[0-9]+", "");
				if (tmp.isEmpty() && !(result.isEmpty())) {
					Integer nb = null;
					try {
						// A digit run too large for an int throws here. It is logged and the scan
						// moves on leftward, so such a suffix is kept.
						nb = Integer.parseInt(result);
					} catch (final NumberFormatException e) {
						System.err.println(e);
					}

					if (nb != null) {
						found = true;
					}
				}
			}
			// After a match this decrement leaves i on the '_' itself, so substring(0, i) drops
			// both the separator and the digits.
			i--;
		}
		// if a numeric suffix was found, strip it along with its '_'
		return found ? name.substring(0, i) : name;

	}

	/**
	 * Returns one more than the highest trailing "_<digits>" number among the PNG file names in
	 * the folder, or 1 when none is found. For example, shot_3.png and shot_7.png give 8.
	 */
	private int getMaxNumber(final String folderName, final String fileName) {
		int max = 0;

		final List<Integer> listInt = new ArrayList<>();
		File folder = null;

		folder = new File(folderName);
		// Creates the library folder when it is absent, so that the listing below has a directory
		// to read.
		if (!folder.exists()) {
			folder.mkdirs();
		}

		for (final File f : getPngFileList(folder)) {
			String name = f.getName();

			// The match is a substring test. With base "shot", myshot_9.png also counts. The
			// ".png" test is case-sensitive, so "A.PNG" passes the filter but is skipped here.
			if (name.contains(".png") && name.contains(fileName)) {
				name = name.substring(0, name.indexOf(".png"));
				// Get the finish for name
				int i = name.length();
				boolean found = false;
				while (i > 0 && !found) {
					if (name.charAt(i - 1) == '_') {
						final String result = name.substring(i);

						final String tmp = result.replaceAll("[0-9]+", "");
						if (tmp.isEmpty() && !(result.isEmpty())) {
							Integer nb = null;
							try {
								nb = Integer.parseInt(result);
							} catch (final NumberFormatException e) {
								System.err.println(e);
							}

							if (nb != null) {
								listInt.add(nb);
								found = true;
							}
						}
					}
					i--;
				}
			}
		}

		for (final Integer i : listInt) {
			if (i > max) {
				max = i;
			}
		}
		// With no numbered file, max stays 0 and the first suggested number is 1.
		max++;
		return max;
	}

	/**
	 * gets the extension of the file
	 * 
	 * @param file File
	 * @return String extension, or null if the name has no '.'
	 */
	public String getExtension(final File file) {
		// Takes everything from the last dot and lowercases it. For example, "Photo.PNG" gives
		// ".png" and "a.tar.png" gives ".png".
		if (file.getName().lastIndexOf(".") != -1) {
			String extension = file.getName().substring(file.getName().lastIndexOf("."));
			extension = extension.toLowerCase();
			return extension;
		}
		return null;
	}

	/**
	 * recovers the list of png files
	 * 
	 * @param directory File
	 * @return List<File>
	 */
	private List<File> getPngFileList(final File directory) {
		// Returns null when directory is null or not a directory. Returns an empty list when
		// nothing matches.
		List<File> files = null;
		if (directory != null && directory.isDirectory()) {
			final File[] fileArray = directory.listFiles(new FileFilter() {
				/*
				 * (non-Javadoc)
				 * 
				 * @see java.io.FileFilter#accept(java.io.File)
				 */
				@Override
				public boolean accept(final File file) {
					boolean returner = false;

					if (file.isDirectory()) {
						returner = false;
					} else {
						returner = ".png".equals(getExtension(file));
					}

					return returner;
				}
			});

			if (fileArray == null || fileArray.length == 0) {
				files = Collections.emptyList();
			} else {
				// Arrays.asList returns a fixed-size view backed by the listed array.
				files = Arrays.asList(fileArray);
			}
		}
		return files;
	}
}
