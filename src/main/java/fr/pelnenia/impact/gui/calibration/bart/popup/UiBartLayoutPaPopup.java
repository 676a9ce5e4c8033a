/*
 * Builds the Bart PA layout popup with two labelled combos, top and bottom, stacked on the base
 * popup's panel after its own setup. Each getter creates its combo on first call and returns the
 * same instance afterwards, so the layout and any caller see one combo per view.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Layout popup of the Bart PA test: the scan types of the top and bottom views.
 */
public class UiBartLayoutPaPopup extends UiBartLayoutPopupBase {

	private ImpactComboBox<EnumScanType> cboViewTypeTop;
	private ImpactComboBox<EnumScanType> cboViewTypeBottom;

	public UiBartLayoutPaPopup() {
		super();
		setPopupTitle(new LocalizedStringConstant("PA test layout"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Top")), 0, 0);
		getPanel().addComponent(getCboViewTypeTop(), 1, 0);
		// Row 1 mirrors row 0, with the label in column 0 and the combo in column 1, so the bottom
		// view sits under the top one.
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Bottom")), 0, 1);
		getPanel().addComponent(getCboViewTypeBottom(), 1, 1);
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeTop() {
		if (cboViewTypeTop == null) cboViewTypeTop = UiFactory.createComboBox();
		return cboViewTypeTop;
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeBottom() {
		if (cboViewTypeBottom == null) cboViewTypeBottom = UiFactory.createComboBox();
		return cboViewTypeBottom;
	}
}
