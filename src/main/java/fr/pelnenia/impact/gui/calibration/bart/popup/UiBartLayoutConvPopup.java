/*
 * Builds the Bart Conv layout popup as four label and combo pairs, two per row, on the panel of
 * the base popup. Each combo is created on first request by its getter and kept, so initIHM and
 * any caller of a getter share one instance. This class fills in no items and sets no selection.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Layout popup of the Bart Conv test: the scan type (A-scan or FFT) of each of the four views.
 */
public class UiBartLayoutConvPopup extends UiBartLayoutPopupBase {

	private ImpactComboBox<EnumScanType> cboViewTypeTopLeft;
	private ImpactComboBox<EnumScanType> cboViewTypeTopRight;
	private ImpactComboBox<EnumScanType> cboViewTypeBottomLeft;
	private ImpactComboBox<EnumScanType> cboViewTypeBottomRight;

	public UiBartLayoutConvPopup() {
		super();
		setPopupTitle(new LocalizedStringConstant("Conv test layout"));
	}

	@Override
	public void initIHM() {
		// The base popup's own setup runs first, and the cells below are then added to the panel
		// that getPanel returns.
		super.initIHM();
		// The coordinates put the top views on row 0 and the bottom ones on row 1, with each label
		// in the column just left of its combo (columns 0 and 2 for labels, 1 and 3 for combos).
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Top Left")), 0, 0);
		getPanel().addComponent(getCboViewTypeTopLeft(), 1, 0);
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Top Right")), 2, 0);
		getPanel().addComponent(getCboViewTypeTopRight(), 3, 0);
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Bottom Left")), 0, 1);
		getPanel().addComponent(getCboViewTypeBottomLeft(), 1, 1);
		getPanel().addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Bottom Right")), 2, 1);
		getPanel().addComponent(getCboViewTypeBottomRight(), 3, 1);
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeTopLeft() {
		if (cboViewTypeTopLeft == null) cboViewTypeTopLeft = UiFactory.createComboBox();
		return cboViewTypeTopLeft;
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeTopRight() {
		if (cboViewTypeTopRight == null) cboViewTypeTopRight = UiFactory.createComboBox();
		return cboViewTypeTopRight;
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeBottomLeft() {
		if (cboViewTypeBottomLeft == null) cboViewTypeBottomLeft = UiFactory.createComboBox();
		return cboViewTypeBottomLeft;
	}

	public ImpactComboBox<EnumScanType> getCboViewTypeBottomRight() {
		if (cboViewTypeBottomRight == null) cboViewTypeBottomRight = UiFactory.createComboBox();
		return cboViewTypeBottomRight;
	}
}
