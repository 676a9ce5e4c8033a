/*
 * Fills a combo box with the gate ids that ImpactModelUtilities reports as available for a view's
 * salvo number and scan type, under the global model mode, and maps the combo's selection onto the
 * view's gate number node. The constructor fills the list once, then a single listener on the
 * salvo number, gate number, scan type and salvo nodes reloads it on any value change. The item
 * list and the selection are kept apart: the selection is read straight from the gate number node,
 * so it can hold a gate that is not in the list.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;

/**
 * Gate choice of a view of a layout: the gate ids available for the salvo and scan type of the
 * view (refreshed when either, or the view's gate, changes); the selected item is the gate
 * number of the view.
 */
public class GateComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private final List<Object> items = new ArrayList<>();

	private final ALayoutsFrameRightLayoutCardPr<?> presenter;
	private final IntegerPropertyNode numRafaleNode;
	private final IntegerPropertyNode numPorteNode;
	private final EnumScanTypeNode scanTypeNode;

	public GateComboBoxModel(ALayoutsFrameRightLayoutCardPr<?> presenter, RafaleNode scanRafaleNode, IntegerPropertyNode numRafaleNode,
			IntegerPropertyNode numPorteNode, EnumScanTypeNode scanTypeNode) {
		this.presenter = presenter;
		this.numRafaleNode = numRafaleNode;
		this.numPorteNode = numPorteNode;
		this.scanTypeNode = scanTypeNode;
		// Filled before the listeners are attached, so the combo already has items when it is
		// first shown.
		refresh();
		PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(presenter) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				refresh();
			}
		};
		numRafaleNode.addPropertyChangeListener("value", listener);
		numPorteNode.addPropertyChangeListener("value", listener);
		scanTypeNode.addPropertyChangeListener("value", listener);
		scanRafaleNode.addPropertyChangeListener("value", listener);
	}

	/** Reloads the gates available. */
	public final void refresh() {
		// Cleared first, so the list stays empty when there is no context or the salvo number is
		// null, negative or past the calibration's salvo list. Example: with 3 salvos, num 3 gives
		// no gates.
		items.clear();
		Integer num = numRafaleNode.getValue();
		if (num != null && presenter.getContext() != null && num >= 0
				&& num < presenter.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size()) {
			for (Integer gateId : ImpactModelUtilities.getGateIdAvailable(presenter.getContext().getImpactNode().getValue(), num, scanTypeNode.getValue(),
					DefaultContext.getGlobalContext().getModelModeNode().getValue())) {
				items.add(gateId);
			}
		}
		// The range -1 to -1 tells listeners that the whole content changed, because the list was
		// rebuilt in one go.
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getElementAt(int index) {
		return items.get(index);
	}

	@Override
	public Object getSelectedItem() {
		return numPorteNode.getValue();
	}

	@Override
	public void setSelectedItem(Object anObject) {
		// Only an Integer that differs from the current gate is written, so reselecting the same
		// gate fires nothing and null or other types are ignored.
		if (anObject instanceof Integer && !anObject.equals(numPorteNode.getValue())) {
			numPorteNode.setValue((Integer) anObject);
			fireContentsChanged(this, -1, -1);
		}
	}
}
