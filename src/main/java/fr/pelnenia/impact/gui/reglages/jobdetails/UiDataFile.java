/*
 * Builds the data-file settings panel of a job: inspection file name, auto-numbering, destination
 * folder, recording mode, compression mode and factor, and four grey information labels. Each
 * widget is created on first call to its getter and cached in a field, so initComponents (run from
 * initIHM) and outside callers work on the same instances. initComponents places every widget on
 * an ImpactMatrixPanel grid by column and row. Three flags hide or show the compression group and
 * the LW/SW resolution labels, and fire a property change whenever a flag flips. Pressing the
 * file-name field publishes a proxy field on the EventBus that writes back into the real one.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.EnumListCellRenderer;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.bushe.swing.event.EventBus;

public class UiDataFile extends APanelEx {

	/**
	 * Pairs each EnumRecordingMode with the resource key used to label it, so the recording-mode
	 * combo can be built straight from this enum's class. Because enum constants are singletons,
	 * the active flag set through setActive is seen by every user of that constant in the JVM, not
	 * just by this panel.
	 */
	public static enum ERecordingMode implements IActivable ,IResourceBundleKey, ILicenseInfo {
		NUM_SIGNALS(EnumRecordingMode.NUM_SIGNALS,LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_ALL),
		GATE_PEAKS(EnumRecordingMode.GATE_PEAKS,LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_PEAK),
		TFM(EnumRecordingMode.TFM,LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM),
		TFM_FMC(EnumRecordingMode.TFM_FMC,LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING_TFM_FMC);

		private EnumRecordingMode mode;
		/**
		 * Starts true for every constant and is only changed through setActive.
		 */
		private boolean active = true;
		private IResourceBundleKey key;

		private ERecordingMode(EnumRecordingMode mode, IResourceBundleKey key) {
			this.mode = mode;
			this.key = key;
		}

		/**
		 * @return the active
		 */
		@Override
		public boolean isActive() {
			return active;
		}

		/**
		 * @param active the active to set
		 */
		public void setActive(boolean active) {
			this.active = active;
		}

		/**
		 * Returns the wrapped key's string, so this constant resolves to the same text as the
		 * LocalizedResources entry it was built with.
		 */
		@Override
		public String getKey() {
			return key.getKey();
		}
		/**
		 * @return the mode
		 */
		public EnumRecordingMode getMode() {
			return mode;
		}

		/**
		 * Only TFM_FMC depends on a license: it reads the validator value of the
		 * LICF_Acquisition_FMC feature on each call, with nothing cached. The other three modes
		 * always report true. A null validator value would make the unboxing cast throw
		 * NullPointerException.
		 */
		@Override
		public boolean isLicenseAvailable() {
			if(mode == EnumRecordingMode.TFM_FMC) {
				return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_FMC).getValidatorNode().getValue();
			}
			return true;
		}
	}

	/**
	 * Loaded once when the class is initialised and shared by every label, combo and renderer
	 * built below.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	private ImpactMatrixPanel panel;

	private ImpactLabel lblInspection;
	private ImpactTextField ftfInspectionFileName;

	private ImpactLabel lblAutoNaming;
	private EnumImpactComboBox<EnumIncrementType> cbbAutoNaming;

	private ImpactLabel lblDestination;
	private JFormattedTextField ftfDestination;
	private JShapedButton btnFolder;


	private ImpactLabel lblRecordingMode;
	private EnumImpactComboBox<ERecordingMode> cbbRecordingMode;

	private ImpactLabel lblDataCompression;
	private ImpactLabel lblDataCompressionInfo;
	private ImpactComboBox<EnumCompressionMode> cbxDataCompression;
	private JShapedButton btnCompressionBulb;

	private ImpactLabel lblCompressionFactor;
	private NumberImpactTextField<Double> ftfCompressionFactor;

	private ImpactLabel lblLWResolution;
	private ImpactLabel lblSWResolution;
	private ImpactLabel lblDataSize;
	private ImpactLabel lblMaxAScan;

	/**
	 * The three flags start true, matching the widgets, which are visible when created. The
	 * setters compare against these values, so they must stay in step with the real visibility of
	 * the labels.
	 */
	private boolean dataCompressionVisible = true;
	private boolean lwVisible = true;
	private boolean swVisible = true;
	/**
	 * Property names passed to firePropertyChange; listeners must register under these exact
	 * strings.
	 */
	private static final String PN_DATACOMPRESSIONVISIBLE = "dataCompressionVisible";
	private static final String PN_LWVISIBLE = "lwVisible";
	private static final String PN_SWVISIBLE = "swVisible";
	/**
	 * Built lazily by getDestinationPopup and never added to the grid by this class.
	 */
	private JobRecordingDirectoryBrowsePopup destinationPopup;

	public UiDataFile() {
		super();
	}

	@Override
	public void initIHM() {
		initComponents();
	}

	/**
	 * Built on first call; TRAILING alignment pushes the text against the field column to its
	 * right.
	 */
	public JLabel getLblInspection() {
		if (lblInspection == null) {
			lblInspection = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_INSPECTION_FILE_NAME));
			lblInspection.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblInspection;
	}

	private void initComponents() {
		// Column widths in grid order. Column 0 is zero wide, so every widget starts at column 1;
		// the field columns are 2 to 4.
		int[] cols =  {
				0,
				70,
				45,
				170,
				55,
				50,
		};
		// Row heights in grid order: row 0 is a 10-pixel top margin, rows 1 to 3 hold the name,
		// numbering and destination rows (55 each), row 4 the separator, rows 5 to 7 recording,
		// compression and factor (40 each), row 8 the max A-scan label (55) and rows 9 to 11 the
		// LW, SW and data-size labels (25 each).
		int[] rows =  { 10,
				55,
				55,
				55,
				25,
				40,
				40,
				40,
				55,
				25,
				25,
				25,
		};
		// Only the last column has a non-zero weight, so any extra width goes to that empty column
		// instead of stretching the fields.
		double[] colsWeight =  {
				0,
				0,
				0,
				0,
				0,
				Double.MIN_VALUE
		};
		// All rows weigh zero, so each keeps the fixed height set above.
		double[] rowsWeight =  {
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0,
				0
		};
		panel = new  ImpactMatrixPanel();
		panel.setTopView(true);
		panel.setLayout(cols, rows, colsWeight, rowsWeight);
		panel.setDefaultInsets(new Insets(5,5,5,5));
		// Arguments after the widget are column, row, then column span, row span and anchor: the
		// file-name field spans three columns (2 to 4), the combos and destination field span two.
		panel.addComponent(getLblInspection(), 1, 1);
		panel.addComponent(getFtfInspectionFileName(), 2, 1,  3, 1, GridBagConstraints.WEST);
		panel.addComponent(getLblAutoNaming(), 1, 2);
		panel.addComponent(getCbbAutoNaming(), 2, 2, 2, 1, GridBagConstraints.WEST);

		panel.addComponent(getLblDestination(), 1, 3);
		panel.addComponent(getFtfDestination(), 2, 3, 2, 1, GridBagConstraints.WEST);
		panel.addComponent(getBtnFolder(), 4, 3);

		// Draws the separator on row 4, between the file rows and the recording rows.
		panel.addHSeparator(1,4,5);

		panel.addComponent(getLblRecordingMode(),1,5);
		panel.addComponent(getCbbRecordingMode(),2,5,2,1,GridBagConstraints.WEST);
		// Stacks the compression label and its info line in one cell. This wrapper is not kept in
		// a field, so setDataCompressionVisible hides its two labels but the wrapper itself stays
		// in the grid.
		JPanel panelLabelCompression = new JPanel();
		panelLabelCompression.setOpaque(false);
		panelLabelCompression.setLayout(new GridLayout(2, 1));
		panelLabelCompression.add(getLblDataCompression());
		panelLabelCompression.add(getLblDataCompressionInfo());
		panel.addComponent(panelLabelCompression,1, 6);
		// The bulb is anchored east with a zero right inset and the combo next to it has a 1-pixel
		// left inset, so the two sit almost touching across columns 2 and 3.
		panel.addComponent(getBtnCompressionBulb(),2, 6, 1, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0));
		panel.addComponent(getCbxCompressionMode(),3, 6, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,1,5,5));

		panel.addComponent(getLblCompressionFactor(),1, 7);
		panel.addComponent(getFtfCompressionFactor(),2, 7,2,1,GridBagConstraints.WEST);
		// The four information labels span columns 1 to 4 and fill their cells, so their centred
		// text is centred across the whole form width.
		panel.addComponent(getLblMaxAScan(), 1, 8, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panel.addComponent(getLblLWResolution(), 1, 9, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panel.addComponent(getLblSWResolution(), 1, 10, 4,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		panel.addComponent(getLblDataSize(),     1, 11, 4,1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

		add(panel);
	}

	public ImpactTextField getFtfInspectionFileName() {
		if (ftfInspectionFileName == null) {
			ftfInspectionFileName = new ImpactTextField() ;
			// Fixed bold 13-point font and a 7-pixel margin on every side.
			ftfInspectionFileName.setFont(new Font("Arial", Font.BOLD, 13)); //$NON-NLS-1$
			ftfInspectionFileName.setMargin(new Insets(7,7,7,7));

			// Opens the input proxy only when the press lies inside the field and the field is
			// both enabled and editable, so a disabled or read-only field never publishes one.
			ftfInspectionFileName.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					if (ftfInspectionFileName.contains(e.getPoint()) && ftfInspectionFileName.isEnabled() && ftfInspectionFileName.isEditable()) {
						initStringTextField(ftfInspectionFileName);
					}
				}
			});
		}

		return ftfInspectionFileName;
	}

	/**
	 * Wraps the real field in an anonymous proxy and publishes it on the EventBus topic
	 * "KeyboardGlassPaneEnter". Writes to the proxy go straight into the real field, while reads
	 * give back the real value trimmed at its first "_#".
	 */
	public void initStringTextField(final ImpactTextField result) {
		ImpactTextField fakeTextField = new ImpactTextField() {
			{
				// Instance initializer: the proxy carries the same UI name as the real field.
				setUiName(result.getUiName());
			}

			@Override
			public void setValue(Object value) {
				result.setValue(value);

			}

			@Override
			public Object getValue() {
				// A string value is cut before its first "_#", e.g. "Weld12_#004" gives "Weld12";
				// a string without "_#", a null or a non-string value is returned unchanged.
				if((result.getValue() != null) && (result.getValue() instanceof String)) {
					String txt = (String) result.getValue();
					if(txt.contains("_#")) {
						txt = txt.substring(0,txt.indexOf("_#"));
					}
					return txt;
				}
				return result.getValue();
			}
		};
		EventBus.publish("KeyboardGlassPaneEnter", fakeTextField);
	}

	public JShapedButton getBtnFolder() {
		if (btnFolder == null) {
			// The button is fixed at 42 by 42 pixels, and setHauteur is given the same 42.
			btnFolder = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("optionsButtonSmall.png");
			btnFolder.setHauteur(42);
			btnFolder.setPreferredSize(new Dimension(42,42));
		}
		return btnFolder;
	}

	public JLabel getLblDestination() {
		if (lblDestination == null) {
			lblDestination = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER));
			lblDestination.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDestination;
	}

	public JFormattedTextField getFtfDestination() {
		if (ftfDestination == null) {
			ftfDestination = UiFactory.createStringTextField();
			// Not editable, so its text can only be set by code, not typed in.
			ftfDestination.setEditable(false);
		}
		return ftfDestination;
	}



	public JobRecordingDirectoryBrowsePopup getDestinationPopup() {
		if (destinationPopup == null) {
			// Created on first use through UiFactory with the destination-folder title; later
			// calls return the same popup.
			destinationPopup = UiFactory.createUi(JobRecordingDirectoryBrowsePopup.class, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.JobDetails.LBL_DESTINATION_FOLDER));
		}
		return destinationPopup;
	}

	public EnumImpactComboBox<EnumIncrementType> getCbbAutoNaming() {
		if (cbbAutoNaming == null) {
			// The item list comes from EnumIncrementType and the item labels from the shared
			// bundle.
			cbbAutoNaming = new EnumImpactComboBox<>(EnumIncrementType.class,resourceBundle);
		}
		return cbbAutoNaming;
	}

	public JLabel getLblAutoNaming() {
		if(lblAutoNaming == null) {
			lblAutoNaming = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Configuration.JobDetails.Interior.Recording.LBL_ENABLE_NUMBERING));
			lblAutoNaming.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblAutoNaming;
	}
	public EnumImpactComboBox<ERecordingMode> getCbbRecordingMode() {
		if (cbbRecordingMode == null) {
			// Built from ERecordingMode rather than EnumRecordingMode, so the items are the
			// wrapper constants; callers read the underlying mode with getMode.
			cbbRecordingMode = new EnumImpactComboBox<>(ERecordingMode.class,resourceBundle);
		}
		return cbbRecordingMode;
	}

	public JLabel getLblRecordingMode() {
		if(lblRecordingMode == null) {
			lblRecordingMode = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_RECORDING));
			lblRecordingMode.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblRecordingMode;
	}

	public ImpactLabel getLblDataCompression() {
		if(lblDataCompression == null) {
			lblDataCompression = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION));
			lblDataCompression.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDataCompression;
	}

	public ImpactLabel getLblCompressionFactor() {
		if(lblCompressionFactor == null) {
			lblCompressionFactor = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_FACTOR_COMPRESSION));
			lblCompressionFactor.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblCompressionFactor;
	}

	private ImpactLabel getLblDataCompressionInfo() {
		if (lblDataCompressionInfo == null) {
			lblDataCompressionInfo = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_COMPRESSION_INFO));
			lblDataCompressionInfo.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblDataCompressionInfo;
	}

	public ImpactComboBox<EnumCompressionMode> getCbxCompressionMode() {
		if (cbxDataCompression == null) {
			cbxDataCompression = UiFactory.createComboBox();
			// Items appear in EnumCompressionMode declaration order; the renderer turns each
			// constant into text through the shared bundle.
			cbxDataCompression.setModel(new DefaultComboBoxModel<>(EnumCompressionMode.values()));
			EnumListCellRenderer<EnumCompressionMode> renderer = new EnumListCellRenderer<>(resourceBundle);
			renderer.setParent(renderer);
			cbxDataCompression.setRenderer(renderer);
		}
		return cbxDataCompression;
	}

	public JShapedButton getBtnCompressionBulb() {
		if (btnCompressionBulb == null) {
			// Lazily built button from createImpactAmpouleButton, placed left of the compression
			// combo; it is hidden and shown with the compression group.
			btnCompressionBulb = UiButtonFactory.createImpactAmpouleButton();
		}
		return btnCompressionBulb;
	}

	public NumberImpactTextField<Double> getFtfCompressionFactor() {
		if(ftfCompressionFactor == null) {
			// Holds the compression factor as a Double, from UiFactory's double field.
			ftfCompressionFactor = UiFactory.createDoubleTextField();
		}
		return ftfCompressionFactor;
	}

	/**
	 * This label and the three below share one style: bold, centred on both axes and grey. Of the
	 * four, only this one is tied to the compression flag alone; the data-size label is never
	 * hidden by this class.
	 */
	public ImpactLabel getLblMaxAScan() {
		if(lblMaxAScan == null) {
			lblMaxAScan = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_MAX_ASCAN_SAMPLES));
			lblMaxAScan.setHorizontalAlignment(SwingConstants.CENTER);
			lblMaxAScan.setVerticalAlignment(SwingConstants.CENTER);
			lblMaxAScan.setForeground(Color.GRAY);
		}
		return lblMaxAScan;
	}

	public ImpactLabel getLblLWResolution() {
		if(lblLWResolution == null) {
			lblLWResolution = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_LW_RESOLUTION));
			lblLWResolution.setHorizontalAlignment(SwingConstants.CENTER);
			lblLWResolution.setVerticalAlignment(SwingConstants.CENTER);
			lblLWResolution.setForeground(Color.GRAY);
		}
		return lblLWResolution;
	}

	public ImpactLabel getLblSWResolution() {
		if(lblSWResolution == null) {
			lblSWResolution = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_SW_RESOLUTION));
			lblSWResolution.setHorizontalAlignment(SwingConstants.CENTER);
			lblSWResolution.setVerticalAlignment(SwingConstants.CENTER);
			lblSWResolution.setForeground(Color.GRAY);
		}
		return lblSWResolution;
	}

	public ImpactLabel getLblDataSize() {
		if(lblDataSize == null) {
			lblDataSize = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE));
			lblDataSize.setHorizontalAlignment(SwingConstants.CENTER);
			lblDataSize.setVerticalAlignment(SwingConstants.CENTER);
			lblDataSize.setForeground(Color.GRAY);
		}
		return lblDataSize;
	}

	/**
	 * @return the dataCompressionVisible
	 */
	public boolean isDataCompressionVisible() {
		return dataCompressionVisible;
	}

	/**
	 * @param visible the dataCompressionVisible to set
	 */
	public void setDataCompressionVisible(boolean visible) {
		// Acts only on a change, so no event fires when the value is unchanged. This hides or
		// shows the compression row, the factor row and the max A-scan label. The LW and SW labels
		// are recomputed here too, each shown only when its own flag is also true.
		if (visible != dataCompressionVisible) {
			this.dataCompressionVisible = visible;
			getLblDataCompression().setVisible(visible);
			getLblDataCompressionInfo().setVisible(visible);
			getCbxCompressionMode().setVisible(visible);
			getBtnCompressionBulb().setVisible(visible);
			getLblMaxAScan().setVisible(visible);
			getLblCompressionFactor().setVisible(visible);
			getFtfCompressionFactor().setVisible(visible);
			getLblLWResolution().setVisible(this.lwVisible && visible);
			getLblSWResolution().setVisible(this.swVisible && visible);
			// Passing !visible as the old value is exact, since this line only runs when the value
			// has just flipped.
			this.firePropertyChange(PN_DATACOMPRESSIONVISIBLE, !visible, visible);
		}
	}
	/**
	 * @return the lwVisible
	 */
	public boolean isLwVisible() {
		return lwVisible;
	}
	/**
	 * @param lwVisible the lwVisible to set
	 */
	public void setLwVisible(boolean lwVisible) {
		// The flag is stored even while the compression group is hidden. Example: with lwVisible
		// false and compression hidden, setLwVisible(true) leaves the label hidden (true &&
		// false); a later setDataCompressionVisible(true) then shows it.
		if (lwVisible != this.lwVisible ) {
			this.lwVisible = lwVisible;
			getLblLWResolution().setVisible(this.lwVisible && this.dataCompressionVisible);
			this.firePropertyChange(PN_LWVISIBLE, !lwVisible, lwVisible);
		}
	}
	/**
	 * @return the swVisible
	 */
	public boolean isSwVisible() {
		return swVisible;
	}
	/**
	 * @param swVisible the swVisible to set
	 */
	public void setSwVisible(boolean swVisible) {
		// Same rule as setLwVisible: the SW label is shown only when both this flag and
		// dataCompressionVisible are true.
		if (swVisible != this.swVisible) {
			this.swVisible = swVisible;
			getLblSWResolution().setVisible(this.swVisible && this.dataCompressionVisible);
			this.firePropertyChange(PN_SWVISIBLE, !swVisible, swVisible);
		}
	}
}
