/*
 * Presenter for the Conv layout popup with four views. After the base install wires the cancel and
 * validate buttons, it gives each of the four view-type boxes its own selection model offering
 * A-scan and FFT scan. It then binds each box's selected item to the scan-type node of the
 * matching quadrant of the Conv test node in the layout context.
 */
package fr.pelnenia.impact.presenter.calibration.bart.popup;

import fr.pelnenia.impact.gui.calibration.bart.popup.UiBartLayoutConvPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumScanType;

public class UiBartLayoutConvPopupPr extends UiBartLayoutPopupBasePr<UiBartLayoutConvPopup> {

	public UiBartLayoutConvPopupPr(UiBartLayoutConvPopup component) {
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

		// Only A-scan and FFT scan are offered here; B-scan, which the Pa popup offers, is left
		// out.
		EnumScanType[] scanTypesAvailable = new EnumScanType[] { EnumScanType.A_SCAN, EnumScanType.FFT_SCAN };

		SelectionComboBoxModel<EnumScanType> cbModelViewTypeTopRight = new SelectionComboBoxModel<>(scanTypesAvailable);
		SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottomRight = new SelectionComboBoxModel<>(scanTypesAvailable);
		SelectionComboBoxModel<EnumScanType> cbModelViewTypeTopLeft = new SelectionComboBoxModel<>(scanTypesAvailable);
		SelectionComboBoxModel<EnumScanType> cbModelViewTypeBottomLeft = new SelectionComboBoxModel<>(scanTypesAvailable);

		getComponent().getCboViewTypeTopRight().setModel(cbModelViewTypeTopRight);
		getComponent().getCboViewTypeBottomRight().setModel(cbModelViewTypeBottomRight);
		getComponent().getCboViewTypeTopLeft().setModel(cbModelViewTypeTopLeft);
		getComponent().getCboViewTypeBottomLeft().setModel(cbModelViewTypeBottomLeft);


		// Compass names map to screen corners: NorthEast is top-right, NorthWest top-left,
		// SouthEast bottom-right and SouthWest bottom-left; each synchro is registered through
		// addSynchro.
		addSynchro(getContext().getTestConvNode().getNorthEastViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeTopRight(), "selectedItem"));
		addSynchro(getContext().getTestConvNode().getNorthWestViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeTopLeft(), "selectedItem"));
		addSynchro(getContext().getTestConvNode().getSouthEastViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeBottomRight(), "selectedItem"));
		addSynchro(getContext().getTestConvNode().getSouthWestViewEnumScanTypeNode().createSynchro(this.getComponent().getCboViewTypeBottomLeft(), "selectedItem"));

	}

}
