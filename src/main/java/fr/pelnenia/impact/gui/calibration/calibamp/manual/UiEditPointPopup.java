/*
 * Builds a small cancel/validate popup for entering or changing one calibration point as a
 * sound-path value and a gain in dB, all on a single row. The popup is created with the edit-point
 * title. setMode then retitles it from EditPointMode and records the calibration type mode, and
 * setPointId stores the point number and rewrites the row's leading label. Each widget is built
 * lazily by its getter, so callers read the two number fields through the same instances that
 * initComponents placed in the row.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.manual;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiEditPointPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Each constant carries the localized popup title that setMode applies, so one popup class
	 * serves both adding and editing.
	 */
	public static enum EditPointMode {
		ADD_POINT(new LocalizedString(bundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_ADD_POINT_TITLE)),
		EDIT_POINT(new LocalizedString(bundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_EDIT_POINT_TITLE));
		
		ILocalizedString ls;
		
		private EditPointMode(ILocalizedString ls) {
			this.ls = ls;
		}

		public ILocalizedString getLs() {
			return ls;
		}
	}

	private EditPointMode editMode;
	private ImpactCalibrationTools.TypeMode typeMode;
    private final static IResourceBundle bundle = ResourceService.getDefault().getBundle();
	private ImpactMatrixPanel panel;	
	private ImpactLabel lblPoint;
	/**
	 * Number shown in the point label; it stays 0 until setPointId is called.
	 */
	private int pointId = 0;
	private JLabel lblSoundpath;
	private NumberImpactTextField<Double> ftfSoundpath; 
	private ImpactUnitLabel lblUnitSoundpath;
	private JLabel lblGain; 
	private NumberImpactTextField<Double> ftfGain;
	private JLabel lblGainUnit;
	/**
	 * Kept as a separate prefix so setPointId rebuilds the label from it each time instead of
	 * appending to the label's current text.
	 */
	private final ILocalizedString lsLblPoint = new LocalizedString(bundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT);
	
	public UiEditPointPopup() {
		// Starts with the edit title; setMode replaces it, so a caller adding a point relies on
		// setMode with ADD_POINT to switch the title.
		super(new LocalizedString(bundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.POPUP_EDIT_POINT_TITLE), 240);
		setFixedWidth(520);		
	}


	@Override
	public void initIHM(){
		super.initIHM();
		initComponents();
	}

	private void initComponents() {
		// Seven fixed column widths, one per widget from the point label to the dB unit, totalling
		// 460 px inside the 520 px fixed popup width.
		int[] cols = {60,100,70,30,100,70,30};
		int[] rows = {0};
		panel = new ImpactMatrixPanel();
		panel.setLayout(cols, rows);
	
		panel.addComponent(getLblPoint(), 0, 0,GridBagConstraints.WEST);
		panel.addComponent(getLblSoundpath(), 1, 0,GridBagConstraints.EAST);
		panel.addComponent(getFtfSoundpath(), 2, 0,GridBagConstraints.CENTER);
		panel.addComponent(getLblSoundpathUnit(), 3, 0,GridBagConstraints.WEST);
		
		panel.addComponent(getLblGain(), 4, 0,GridBagConstraints.EAST);
		panel.addComponent(getFtfGain(), 5, 0,GridBagConstraints.CENTER);
		panel.addComponent(getLblGainUnit(), 6, 0, GridBagConstraints.WEST);
		
		// Placed on the WEST side so the row keeps its preferred column widths at the left instead
		// of being stretched across the popup.
		getContentPanel().add(panel,BorderLayout.WEST);
	}

	public ImpactLabel getLblPoint() {
		if(lblPoint==null) {
			lblPoint = UiLabelFactory.createLabelParametre(lsLblPoint);
			lblPoint.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblPoint;
	}
	
	public int getPointId() {
		return pointId;
	}

	public void setPointId(int currentIdPoint) {
		this.pointId = currentIdPoint;
		// For example, setPointId(3) shows the point label text followed by " 3 :".
		getLblPoint().setLocalizedString(new LocalizedStringConcat(new ILocalizedString[] {lsLblPoint, new LocalizedStringConstant(" "+currentIdPoint),new LocalizedStringConstant(" :")}));
	}

	public JLabel getLblSoundpath() {
		if(lblSoundpath==null) {
			// The text comes from the A-scan unit preference as read when the label is first
			// built; later calls return the cached label without reading the preference again.
			lblSoundpath = UiLabelFactory.createUnlocalizedLabelParametre(DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue().value());	
			lblSoundpath.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblSoundpath;
	}
	
	public NumberImpactTextField<Double> getFtfSoundpath() {
		if(ftfSoundpath==null) {
			ftfSoundpath = UiFactory.createDoubleTextField();
		}
		return ftfSoundpath;
	}
	
	public JLabel getLblSoundpathUnit() {
		if(lblUnitSoundpath==null) {
			// Offers microseconds, millimetres and inches and starts on millimetres.
			lblUnitSoundpath = new ImpactUnitLabel(EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH);
			lblUnitSoundpath.setValue(EnumUnit.MILIMETER);
			lblUnitSoundpath.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblUnitSoundpath;
	}
	
	public JLabel getLblGain() {
		if(lblGain==null) {
			lblGain = UiLabelFactory.createUnlocalizedLabelParametre("Gain");
			lblGain.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblGain;
	}

	public NumberImpactTextField<Double> getFtfGain() {
		if(ftfGain==null) {
			ftfGain = UiFactory.createDoubleTextField();
		}
		return ftfGain;
	}
	
	public JLabel getLblGainUnit() {
		if(lblGainUnit==null) {
			lblGainUnit = UiLabelFactory.createUnlocalizedLabelParametre("dB");
			lblGainUnit.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblGainUnit;
	}

	public void setMode(EditPointMode editMode, ImpactCalibrationTools.TypeMode typeMode) {
		this.editMode = editMode;
		this.typeMode = typeMode;
		// Only the edit mode changes what is shown, through the popup title; the type mode is just
		// kept for getTypeMode.
		setPopupTitle(editMode.getLs());
	}

	public EditPointMode getEditMode() {
		return editMode;
	}

	public ImpactCalibrationTools.TypeMode getTypeMode() {
		return typeMode;
	}

}
