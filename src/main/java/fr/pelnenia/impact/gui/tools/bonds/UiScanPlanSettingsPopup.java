/*
 * Builds a popup of display options for a scan plan: check boxes for angle, cutting-plane, length,
 * reference-element, beam and sensitivity-map annotations, combo boxes for angle style and drop
 * threshold, and a sensitivity-map block with reflector type and orientation. initIHM runs the
 * parent setup, sets the title, then lays the widgets into a nine-row grid through lazy getters,
 * each of which creates its widget once and returns it thereafter. Three setters switch the map
 * block's visibility and enabled state and record each choice in a static flag, so those flags are
 * shared by every instance of the popup.
 */
package fr.pelnenia.impact.gui.tools.bonds;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class UiScanPlanSettingsPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Wraps each EnumAngleAnnotation value with an active flag and the resource key LangUtils
	 * derives from it, computed once in the constructor; getAnnotation gives back the model value
	 * behind the selected combo box item.
	 */
	public static enum EAngleAnnotation implements IActivable, ILicenseInfo, IResourceBundleKey {

		SIMPLIFIED(EnumAngleAnnotation.SIMPLIFIED),
		ADVANCED(EnumAngleAnnotation.ADVANCED);

		private EnumAngleAnnotation annotation;
		private boolean active = true;
		private IResourceBundleKey key;
		
		private EAngleAnnotation(EnumAngleAnnotation annotation) {
			this.annotation = annotation;
			this.key = LangUtils.getBundleKey(annotation);
		}

		public void setActive(boolean active) {
			this.active = active;
		}
		
		@Override
		public String getKey() {
			return this.key.getKey();
		}

		@Override
		public boolean isActive() {
			return this.active;
		}
		
		public EnumAngleAnnotation getAnnotation() {
			return this.annotation;
		}

		@Override
		public boolean isLicenseAvailable() {
			return true;
		}
	}

	/**
	 * Same pattern as EAngleAnnotation, for EnumMapResolution: three constants, the key resolved
	 * at construction, and an active flag shared by every user of a constant because enum
	 * constants are singletons.
	 */
	public static enum EMapResolution implements IActivable, ILicenseInfo, IResourceBundleKey {

		OPTIMIZED(EnumMapResolution.OPTIMIZED),
		LOW(EnumMapResolution.LOW),
		HIGH(EnumMapResolution.HIGH);

		private EnumMapResolution resolution;
		private boolean active = true;
		private IResourceBundleKey key;

		private EMapResolution(EnumMapResolution resolution) {
			this.resolution = resolution;
			this.key = LangUtils.getBundleKey(resolution);
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public String getKey() {
			return this.key.getKey();
		}

		@Override
		public boolean isActive() {
			return this.active;
		}

		public EnumMapResolution getResolution() {
			return this.resolution;
		}

		@Override
		public boolean isLicenseAvailable() {
			return true;
		}
	}


	// Pourquoi sont elles static ?
	public static final String CHBOX_MAP_ENABLE = "chboxMapEnable";
	/**
	 * These flags are static, so a setter called on any popup instance changes what every
	 * instance's getter returns; all three start false.
	 */
	public static boolean chboxMapEnable = false;
	public static final String MAP_ENABLE = "mapEnable";
	public static boolean mapEnable = false;
	public static final String MAP_VISIBLE = "mapVisible";
	public static boolean mapVisible = false;

	private static final IResourceBundle bundle = ResourceService.getDefault().getBundle();

	private ImpactMatrixPanel panel;
	private ImpactComboBox<EnumDbDropThreshold> cbbDropTreshold;
	private ImpactComboBox<EAngleAnnotation> cbbAngleAnnotation;
	private JCheckBox chbLengthAnnotation;
	private JCheckBox chbCuttingPlane;
	private JCheckBox chbElemRefAnnotation;
	private JCheckBox chbBeamDisplay;
	private JCheckBox chbAngleAnnotation;
	private JCheckBox chbSensitivityMap;
	private ImpactLabel lblSensitivityMap;
	private ImpactLabel lblMapResolution;
	private ImpactLabel lblReflectorType;
	private ImpactLabel lblReflectorOrientation;
	private JComboBox<EMapResolution> cbbMapResolution;
	private JRadioButton rdbtnPlanar;
	private JRadioButton rdbtnPonctual;
	private NumberImpactTextField<Double> ftfReflectorOrientation;
	private ImpactLabel reflectorOrientationLabel;
	private JPanel pnlReflectorType;
	private ImpactButtonGroup grpReflectorType;


	@Override
	public void initIHM() {
		super.initIHM();
		setPopupTitle(new LocalizedString(bundle,
				LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.TTL_POPUP));
		this.initComponents();
	}

	private void initComponents() {
		// Six column widths. Column 0 takes the row labels of the map block, the check boxes start
		// in column 1 and span two columns, and their combo boxes sit in columns 3 and 4.
		int[] cols = new int[] {200, 65, 60, 60, 60, 60};
		// One entry per grid row. The code below places widgets in rows 0 to 8.
		int[] rows = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0};
		
		setFixedWidth(520);
		this.panel = new ImpactMatrixPanel(cols, rows);
		this.panel.setDefaultInsets(new Insets(2, 5, 2, 5));
		// Row trace: 0 angle check box and style, 1 cutting plane, 2 lengths, 3 element reference,
		// 4 beam and drop threshold, 5 sensitivity-map check box, 6 bold heading, 7 reflector
		// type, 8 orientation.
		int curRow = 0;
		this.panel.addComponent(getChbAngleAnnotation(), 1, curRow, 2, 1, GridBagConstraints.CENTER);
		this.panel.addComponent(getCbbAngleAnnotation(), 3, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;
		this.panel.addComponent(getChbCuttingPlane(), 1, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;
		this.panel.addComponent(getChbLengthAnnotation(), 1, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;
		this.panel.addComponent(getChbElemRefAnnotationLabel(), 1, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;
		// Unlike the other check boxes, this one is anchored EAST, pushing it toward the
		// drop-threshold combo box that shares row 4.
		this.panel.addComponent(getChbBeamDisplay(), 1, curRow, 2, 1, GridBagConstraints.EAST);
		this.panel.addComponent(getCbbDropTreshold(), 3, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;
		this.panel.addComponent(getChbSensitivityMap(), 1, curRow, 2, 1, GridBagConstraints.CENTER);
		curRow++;

		// The bold heading sits alone in column 0 and reuses the sensitivity-map text shown by the
		// check box in the row above.
		this.panel.addComponent(getLblSensitivityMap(), 0, curRow, 1, 1, GridBagConstraints.WEST);
		curRow++;

		this.panel.addComponent(getLblReflectorType(), 0, curRow, 1, 1, GridBagConstraints.EAST);
		// One cell spanning columns 1 to 3 holds both radio buttons through pnlReflectorType's
		// flow layout.
		this.panel.addComponent(getPnlReflectorType(), 1, curRow, 3, 1, GridBagConstraints.WEST);
		curRow++;
		this.panel.addComponent(getLblReflectorOrientation(), 0, curRow, 1, 1, GridBagConstraints.EAST);
		this.panel.addComponent(getFtfReflectorOrientation(), 1, curRow, 1, 1, GridBagConstraints.WEST);
		// Column 2 shows an icon-only label next to the orientation value.
		this.panel.addComponent(getReflectorOrientationLabel(), 2, curRow, 1, 1, GridBagConstraints.CENTER);



		getContentPanel().add(this.panel, BorderLayout.CENTER);
	}

	public ImpactComboBox<EnumDbDropThreshold> getCbbDropTreshold() {
		if (this.cbbDropTreshold == null) {
			// Built from the EnumDbDropThreshold class and the shared bundle, whereas the other
			// combo boxes get an explicit DefaultComboBoxModel.
			this.cbbDropTreshold = new EnumImpactComboBox<>(EnumDbDropThreshold.class, bundle);
		}
		return this.cbbDropTreshold;
	}

	public ImpactComboBox<EAngleAnnotation> getCbbAngleAnnotation() {
		if (this.cbbAngleAnnotation == null) {
			this.cbbAngleAnnotation = UiFactory.createComboBox(new DefaultComboBoxModelRenderer<EAngleAnnotation>());
			// The model holds both constants in declaration order, and a DefaultComboBoxModel
			// built from an array preselects the first, SIMPLIFIED.
			this.cbbAngleAnnotation.setModel(new DefaultComboBoxModel<EAngleAnnotation>(EAngleAnnotation.values()));
		}
		return this.cbbAngleAnnotation;
	}

	public JCheckBox getChbLengthAnnotation() {
		if (this.chbLengthAnnotation == null) {
			this.chbLengthAnnotation = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_LENGTHS));
		}
		return this.chbLengthAnnotation;
	}

	public JCheckBox getChbCuttingPlane() {
		if (this.chbCuttingPlane == null) {
			this.chbCuttingPlane = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_CUTTINGPLANE));
		}
		return this.chbCuttingPlane;
	}

	public JCheckBox getChbElemRefAnnotationLabel() {
		if (this.chbElemRefAnnotation == null) {
			this.chbElemRefAnnotation = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_ELEMENT_REF));
		}
		return this.chbElemRefAnnotation;
	}

	public JCheckBox getChbBeamDisplay() {
		if (this.chbBeamDisplay == null) {
			this.chbBeamDisplay = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_BEAM));
		}
		return this.chbBeamDisplay;
	}

	public JCheckBox getChbAngleAnnotation() {
		if (this.chbAngleAnnotation == null) {
			this.chbAngleAnnotation = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.ScanPlanSettings.LBL_ANGLES));
		}
		return this.chbAngleAnnotation;
	}

	public JCheckBox getChbSensitivityMap() {
		if(this.chbSensitivityMap == null) {
			this.chbSensitivityMap = UiFactory.createCheckBox(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_SENSITIVITY_MAP));
		}
		return this.chbSensitivityMap;
	}

	public JComboBox<EMapResolution> getCbbMapResolution() {
		if (this.cbbMapResolution == null) {
			this.cbbMapResolution = UiFactory.createComboBox(new DefaultComboBoxModelRenderer<EMapResolution>());
			// Preselects OPTIMIZED, the first of the three constants.
			this.cbbMapResolution.setModel(new DefaultComboBoxModel<EMapResolution>(EMapResolution.values()));
		}
		return this.cbbMapResolution;
	}

	public JRadioButton getRdbtnPlanar() {
		if (this.rdbtnPlanar == null) {
			this.rdbtnPlanar = UiButtonFactory.createRadioButton(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_PLANAR));
		}
		return this.rdbtnPlanar;
	}

	public JRadioButton getRdbtnPonctual() {
		if (this.rdbtnPonctual == null) {
			this.rdbtnPonctual = UiButtonFactory.createRadioButton(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_PONCTUAL));
		}
		return this.rdbtnPonctual;
	}

	private JPanel getPnlReflectorType() {
		if (this.pnlReflectorType == null) {
			this.pnlReflectorType = UiPanelFactoryUtils.createNonOpaquePanel();
			// A leading flow layout with a 5-pixel horizontal gap and no vertical gap puts the two
			// radio buttons side by side in one grid cell. They come from the same lazy getters
			// the button group uses, so the panel and the group share the instances.
			this.pnlReflectorType.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
			this.pnlReflectorType.add(getRdbtnPlanar());
			this.pnlReflectorType.add(getRdbtnPonctual());
		}
		return this.pnlReflectorType;
	}

	/**
	 * Binds each radio button to an EnumReflectorType key; the group is built on the first call
	 * and holds the same button instances that pnlReflectorType contains.
	 */
	public ImpactButtonGroup getGrpReflectorType() {
		if (this.grpReflectorType == null) {
			this.grpReflectorType = UiFactory.createImpactButtonGroup();
			this.grpReflectorType.addButtonForKey(EnumReflectorType.PLANAR, getRdbtnPlanar());
			this.grpReflectorType.addButtonForKey(EnumReflectorType.PONCTUAL, getRdbtnPonctual());
		}
		return this.grpReflectorType;
	}

	public ImpactLabel getLblSensitivityMap() {
		if (this.lblSensitivityMap == null) {
			this.lblSensitivityMap = UiLabelFactory.createLabelParametreBold(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_SENSITIVITY_MAP));
			this.lblSensitivityMap.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblSensitivityMap;
	}

	public ImpactLabel getLblMapResolution() {
		if (this.lblMapResolution == null) {
			this.lblMapResolution = UiLabelFactory.createLabelParametre(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_MAP_RESOLUTION));
			this.lblMapResolution.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblMapResolution;
	}

	public ImpactLabel getLblReflectorType() {
		if (this.lblReflectorType == null) {
			this.lblReflectorType = UiLabelFactory.createLabelParametre(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_REFLECTOR_TYPE));
			this.lblReflectorType.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblReflectorType;
	}

	public ImpactLabel getLblReflectorOrientation() {
		if (this.lblReflectorOrientation == null) {
			this.lblReflectorOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(bundle,
					LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_REFLECTOR_ORIENTATION));
			this.lblReflectorOrientation.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return this.lblReflectorOrientation;
	}

	/**
	 * Holds the orientation as a Double; setMapVisible and setMapEnable toggle it together with
	 * the rest of the map block.
	 */
	public NumberImpactTextField<Double> getFtfReflectorOrientation() {
		if (this.ftfReflectorOrientation == null) {
			this.ftfReflectorOrientation = UiFactory.createDoubleTextField();
		}
		return this.ftfReflectorOrientation;
	}

	/**
	 * Touches every map widget, including the sensitivity check box and the icon label, whether or
	 * not initComponents has run, because each getter creates its widget on demand.
	 */
	public void setMapVisible(boolean value) {
		mapVisible = value;
		getChbSensitivityMap().setVisible(value);
		getLblSensitivityMap().setVisible(value);
		getLblMapResolution().setVisible(value);
		getCbbMapResolution().setVisible(value);
		getLblReflectorType().setVisible(value);
		getPnlReflectorType().setVisible(value);
		// The radios get their own calls: hiding the panel alone would hide them on screen but
		// leave their own visible flag true.
		getRdbtnPlanar().setVisible(value);
		getRdbtnPonctual().setVisible(value);
		getLblReflectorOrientation().setVisible(value);
		getFtfReflectorOrientation().setVisible(value);
		getReflectorOrientationLabel().setVisible(value);
	}

	public boolean isMapVisible() {
		return mapVisible;
	}

	/**
	 * Leaves the sensitivity check box and the icon label alone. The check box is governed by
	 * setChboxMapEnable, so it can stay clickable while the block it controls is disabled.
	 */
	public void setMapEnable(boolean value) {
		mapEnable = value;
		getLblSensitivityMap().setEnabled(value);
		getLblMapResolution().setEnabled(value);
		getCbbMapResolution().setEnabled(value);
		getLblReflectorType().setEnabled(value);
		// Disabling a Swing container does not disable its children, so each radio button is
		// disabled separately below.
		getPnlReflectorType().setEnabled(value);
		getRdbtnPlanar().setEnabled(value);
		getRdbtnPonctual().setEnabled(value);
		getLblReflectorOrientation().setEnabled(value);
		getFtfReflectorOrientation().setEnabled(value);
	}

	public boolean isMapEnable() {
		return mapEnable;
	}

	/**
	 * Only the sensitivity check box follows this flag; the rest of the map block follows
	 * setMapEnable.
	 */
	public void setChboxMapEnable(boolean value) {
		chboxMapEnable = value;
		getChbSensitivityMap().setEnabled(value);
	}

	public boolean isChboxMapEnable() {
		return chboxMapEnable;
	}

	public ImpactLabel getReflectorOrientationLabel() {
		if (this.reflectorOrientationLabel == null) {
			// Empty text with an icon loaded by file name through the resource service;
			// setMapVisible hides it with the block, but setMapEnable leaves it enabled.
			this.reflectorOrientationLabel = UiLabelFactory.createLabelParametreBold(LocalizedStringEmpty.INSTANCE);
			this.reflectorOrientationLabel.setIcon(ResourceService.getDefault().getIconFor("reflectorAngle.png"));
		}
		return reflectorOrientationLabel;
	}
}
