/*
 * Builds the Bart ExRy layout popup with a single labelled combo for the top view, added after the
 * base popup's own setup. The combo is created on the first call of its getter and reused after
 * that.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Layout popup of the Bart ExRy test: the scan type of the top view.
 */
public class UiBartLayoutExRyPopup extends UiBartLayoutPopupBase {

	private ImpactComboBox<EnumScanType> cboViewTypeTop;

	public UiBartLayoutExRyPopup() {
		super();
		setPopupTitle(new LocalizedStringConstant("ExRy test layout"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		// The label goes in column 0 and the combo in column 1, both on row 0.
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Top")), 0, 0);
		getPanel().addComponent(getCboViewTypeTop(), 1, 0);
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeTop() {
		if (cboViewTypeTop == null) cboViewTypeTop = UiFactory.createComboBox();
		return cboViewTypeTop;
	}
}
