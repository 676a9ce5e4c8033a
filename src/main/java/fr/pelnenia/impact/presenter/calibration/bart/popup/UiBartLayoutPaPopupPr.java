/*
 * Presenter for the Pa layout popup with a top and a bottom view. After the base install wires the
 * cancel and validate buttons, each view-type box gets a selection model offering A-scan, B-scan
 * and FFT scan. Its selected item is then bound to the matching top or bottom scan-type node of
 * the PA test node.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutPaPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutPaPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutPaPopup> {

	public UiBartLayoutPaPopupPr(UiBartLayoutPaPopup component) {
		super(component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	@Override
	public void install()
	{
		super.install();


		// Each box gets its own model built from its own array, even though both list the same
		// three types.
		SelectionComboBoxModel<EnumScanType> cbModelViewTypeTop =
				new SelectionComboBoxModel<>(new EnumScanType[] {
						EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.FFT_SCAN });

		SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottom =
				new SelectionComboBoxModel<>(new EnumScanType[] {
						EnumScanType.A_SCAN, EnumScanType.B_SCAN, EnumScanType.FFT_SCAN });

		getComponent().getCboViewTypeTop().setModel(cbModelViewTypeTop);
		getComponent().getCboViewTypeBottom().setModel(cbModelViewTypeBottom);

		addSynchro(getContext().getTestPANode().getTopViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeTop(), "selectedItem"));
		addSynchro(getContext().getTestPANode().getBottomViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeBottom(), "selectedItem"));
	}

}
