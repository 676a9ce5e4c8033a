/*
 * Presenter for the ExRy layout popup, which has a single top view: after the base install wires
 * the cancel and validate buttons, it offers A-scan and FFT scan in the top view-type box and
 * binds that box's selected item to the top-view scan-type node of the ExRy test node.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutExRyPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutExRyPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutExRyPopup> {

	public UiBartLayoutExRyPopupPr(UiBartLayoutExRyPopup component) {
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


		SelectionComboBoxModel<EnumScanType> cbModelViewTypeTop =
				new SelectionComboBoxModel<>(new EnumScanType[] {
						EnumScanType.A_SCAN, EnumScanType.FFT_SCAN });

		getComponent().getCboViewTypeTop().setModel(cbModelViewTypeTop);

		addSynchro(getContext().getTestExRyNode().getTopViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeTop(), "selectedItem"));

	}

}
