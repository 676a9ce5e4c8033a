/*
 * Draws each File of a slider JList as a bordered row with an icon on the left and a name on the
 * right, coloured by the file's state as the IBrowseFileController reports it. One set of lazily
 * created components is built once and reused for every row. update decides the name and colours
 * by checking validity, corruption, version, license and platform, then writes them into those
 * components. Icons are cached by name, and the image panel's loading callbacks repaint the list
 * so that late-arriving images show up. A main method shows the renderer over the file system
 * roots.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import m2m.capture.PlatformTools;

public class BrowseCellRenderer extends ADefaultSliderCellRenderer<File>
		implements ImageAdviserListener {

	private JPanel contentPanel;

	private JLabel lblDiskName;
	private ImpactImagePanel pnlDiskImage;
	
	/**
	 * Decides for each file whether it is valid or corrupt, its display name, its version, license
	 * and platform state, and its icon name; the no-argument constructor uses the shared
	 * singleton.
	 */
	private final IBrowseFileController browseCellController;
	
	/**
	 * Cache of icons keyed by icon name, filled by getIcon and never emptied.
	 */
	private final Map<String, Image> iconMap = new HashMap<String, Image>();

	public BrowseCellRenderer() {
		this(BrowseFileControllerSupport.getSingleton());
	}
	
	public BrowseCellRenderer(IBrowseFileController browseCellController) {
		this.browseCellController = browseCellController;
		// The component tree is built once here; update only changes the text, colours, border and
		// image of these same components for each row.
		initComponents();
	}

	private void initComponents() {
		setOpaque(false);
		setDrawSeparator(false);
		// The 10-pixel empty bottom border leaves a gap between rows.
		setBorder(new EmptyBorder(0, 0, 10, 0));

		setLayout(new BorderLayout());
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 0 is a 50-pixel icon column and column 1 takes all extra width. Row 1 is the
		// 45-pixel content row, and rows 0 and 2 (weight 1.0 each) share any spare height, so the
		// content stays vertically centred.
		gbl_contentPanel.columnWidths = new int[] { 50, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 45, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, 0.0, 1.0,
				Double.MIN_VALUE };

		getContentPanel().setLayout(gbl_contentPanel);

		// pnlDiskImage
		getPnlDiskImage().addImageAdviserListener(this);
		getPnlDiskImage().setOpaque(false);
		getPnlDiskImage().setBorder(null);
		GridBagConstraints gbc_pnlDiskImage = new GridBagConstraints();
		gbc_pnlDiskImage.insets = new Insets(0, 5, 0, 5);
		gbc_pnlDiskImage.fill = GridBagConstraints.BOTH;
		gbc_pnlDiskImage.gridx = 0;
		gbc_pnlDiskImage.gridy = 1;

		getContentPanel().add(getPnlDiskImage(), gbc_pnlDiskImage);

		// lblDiskName
		GridBagConstraints gbc_lblDiskName = new GridBagConstraints();
		gbc_lblDiskName.anchor = GridBagConstraints.WEST;
		gbc_lblDiskName.gridx = 1;
		gbc_lblDiskName.gridy = 1;
		getContentPanel().add(getLblDiskName(), gbc_lblDiskName);

		add(getContentPanel(), BorderLayout.CENTER);

	}

	private JLabel getLblDiskName() {
		if (lblDiskName == null) {
			// "Path" is only a placeholder; update replaces the text on every render.
			lblDiskName = UiLabelFactory.createUnlocalizedLabelData("Path");
			lblDiskName.setForeground(Color.GRAY);
		}
		return lblDiskName;
	}

	private JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createBasicPanel();
			contentPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		}
		return contentPanel;
	}

	@Override
	protected boolean checkNormalModeMouseEvent(final MouseEvent e,
			final Point hitPoint, final Object value, final int index) {
		// A mouse event in normal mode replaces the selection with just the clicked row, and false
		// is returned to the superclass.
		list.setSelectionInterval(index, index);
		return false;

	}

	@Override
	protected void update(JList<? extends File> list, File value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Default colours for plain files: gray text on white, or white text on light gray when
		// the row is selected.
		Color fgColor = (isSelected) ? Color.WHITE : Color.GRAY;
		Color bgColor = (isSelected) ? Color.LIGHT_GRAY : Color.WHITE;
		
		// By default we display the simple name.		
		String name = value.getName();
		
		boolean corrupt = false;
		// Only valid files go through the state checks. Corruption is read first and skips every
		// other check. An incompatible version takes precedence over licensing, and a missing
		// license is split into a platform cause or a plain no-license case. For example, a valid,
		// uncorrupted, version-compatible, unlicensed file on an incompatible platform that is not
		// selected gets IncompatiblePlatform.FOREGROUND and BACKGROUND.
		if (browseCellController.isValid(value)) {
			corrupt = browseCellController.isCorrupt(value);
			try {
				// This is an impact file and the preferred name is used.
				name = browseCellController.getName(value);
				if (!corrupt) {
					//Check the version compatibility
					if(browseCellController.isIncompatibleVersion(value)) {
						if (!isSelected) {
							fgColor = UiColorFactory.General.Validation.IncompatibleVersion.FOREGROUND;
							bgColor = UiColorFactory.General.Validation.IncompatibleVersion.BACKGROUND;
		
						} else {
							fgColor = UiColorFactory.General.Validation.IncompatibleVersion.FOREGROUND_SELECTED;
							bgColor = UiColorFactory.General.Validation.IncompatibleVersion.BACKGROUND_SELECTED;
						}
					}
					else {
						//Version is compatible.
						//Now chec the licence compatibility
						if(browseCellController.isLicenseAvailable(
								GekkoUtil.getApplication().getLicenseManager(), 
								value)) {
						// License compatible
						} else {
							// Incompatible license
							// Check if it's the platform ID which is the incompatibility
							IHAL hal = GekkoUtil.getApplication().getHAL();
							// The running hardware's platform is obtained by converting the HAL
							// platform and its getMuxUS value through PlatformTools.
							if(browseCellController.isIncompatiblePlatform(
									PlatformTools.convert(hal.getPlatform(), hal.getMuxUS()), 
									value)) {
								// The platform is the reason
								if (!isSelected) {
									fgColor = UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND;
									bgColor = UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND;
				
								} else {
									fgColor = UiColorFactory.General.Validation.IncompatiblePlatform.FOREGROUND_SELECTED;
									bgColor = UiColorFactory.General.Validation.IncompatiblePlatform.BACKGROUND_SELECTED;
								}
							} else {
								// Simply no license for the mode
								if (!isSelected) {
									fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND;
									bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND;
				
								} else {
									fgColor = UiColorFactory.General.Validation.NoLicense.FOREGROUND_SELECTED;
									bgColor = UiColorFactory.General.Validation.NoLicense.BACKGROUND_SELECTED;
								}
							}
							
						}

					}
				}
			} catch (HALDataFileCorruptedException e) {
				// Bad or unreadable file.
				corrupt = true;
			}
		} else {
			try {
				// Files that are not valid still get a display name from the controller; if that
				// fails, the simple name is shown and the row is marked corrupt.
				name = browseCellController.getName(value);
			} catch (HALDataFileCorruptedException e) {
				// Not an impact file, we display the simple name.
				name = value.getName();
				corrupt = true;
			}
		}
		
		// corrupt can be set by isCorrupt or by a failing getName in either branch, and when it is
		// set, the Corrupted colours replace the defaults.
		if(corrupt) {
			if (!isSelected) {
				fgColor = UiColorFactory.General.Validation.Corrupted.FOREGROUND;
				bgColor = UiColorFactory.General.Validation.Corrupted.BACKGROUND;

			} else {
				fgColor = UiColorFactory.General.Validation.Corrupted.FOREGROUND_SELECTED;
				bgColor = UiColorFactory.General.Validation.Corrupted.BACKGROUND_SELECTED;
			}
		}
		
		getLblDiskName().setText(name);
		getLblDiskName().setForeground(fgColor);
		getContentPanel().setBackground(bgColor);
		// A new LineBorder is created for each render: white when the row is selected, light gray
		// otherwise.
		getContentPanel().setBorder((new LineBorder((isSelected)? Color.WHITE: Color.LIGHT_GRAY)));
		// The icon is looked up through the name cache on every render, so only the first row with
		// a given icon name loads it from ResourceService.
		getPnlDiskImage().setImage(getIcon(browseCellController.getIconName(value)));

	}
	
	/**
	 * If ResourceService returns null, null is stored, but get cannot tell it apart from a missing
	 * key, so the load is tried again on the next call.
	 */
	private Image getIcon(final String iconName) {
		Image icon = iconMap.get(iconName);
		if(icon == null) {
			icon = ResourceService.getIconImageFor(iconName);
			iconMap.put(iconName, icon);
		}
		return icon;
	}
	

	/**
	 * Demo window: a 400x500 gradient panel holding a slider list of every root directory from
	 * File.listRoots, with the first entry selected.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setSize(1024, 768);

		JPanel contentPane = UiPanelFactoryUtils.createBasicPanel();
		contentPane.setBackground(Color.GRAY);

		JPanel listPanel = UiPanelFactory.createGradientPanel();
		listPanel.setPreferredSize(new Dimension(400, 500));
		listPanel.setLayout(new BorderLayout());

		File[] allRoots = File.listRoots();
		JList<File> list = UiFactory.createSliderList();
		DefaultListModel<File> applicationModel = new DefaultListModel<File>();
		for (File file : allRoots) {
			if (file.isDirectory()) {
				applicationModel.addElement(file);
			}
		}
		list.setModel(applicationModel);
		list.setCellRenderer(new BrowseCellRenderer());
		list.setSelectedIndex(0);

		JSliderLayeredPane<JList<File>> pane = UiFactory.createSliderPane(list);
		listPanel.add(pane, BorderLayout.CENTER);

		contentPane.add(listPanel);

		f.setContentPane(contentPane);

		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	@Override
	// Pas besoin de changer la taille ici
	public void imageSizeLoaded(Image image, int width, int height) {
	}

	@Override
	// Pas besoin de changer l'aspect de la cellule ici.
	public void imagePropertiesLoaded(Image originalImage, int width, int height) {
	}

	@Override
	public void imageFullyLoaded(Image unscaledImage, int originalImageWidth,
			int originalImageHeight) {
		// Repaints the whole list so that rows stamped before the image arrived show it.
		getList().repaint();
	}

	@Override
	public void imageScaledLoaded(Image scaledImage, Image originalImage,
			int width, int height) {
		getList().repaint();
	}

	/**
	 * Lazily created, and registered as an image listener in initComponents.
	 */
	private ImpactImagePanel getPnlDiskImage() {
		if (pnlDiskImage == null)
			pnlDiskImage = UiPanelFactoryUtils.createImagePanel();

		return pnlDiskImage;
	}

}
