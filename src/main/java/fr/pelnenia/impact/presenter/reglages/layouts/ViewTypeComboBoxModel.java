/*
 * Builds a Swing combo box model whose list holds the scan types available for one salvo index and
 * whose selection reads and writes a scan type node directly. The constructor fills the list once,
 * then one shared listener reloads it whenever the salvo index, the salvo or the scan type node
 * changes value. refresh empties the list and refills it only when the index lies inside the
 * context's salvo list. The selection is never stored in the model, so the combo always shows the
 * node's value.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.ScanLimitation;

/**
 * View type choice of a view of a layout: the scan types the salvo of the view offers (refreshed
 * when the salvo changes); the selected item is the scan type of the view (shown again when it
 * changes, e.g. when another layout is edited).
 */
public class ViewTypeComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	/**
	 * Available scan types; left empty when the index is null, out of range or there is no context
	 * yet.
	 */
	private final List<Object> items = new ArrayList<>();

	private final ALayoutsFrameRightLayoutCardPr<?> presenter;
	private final IntegerPropertyNode numRafaleNode;
	private final EnumScanTypeNode scanTypeNode;
	private final boolean relecture;

	public ViewTypeComboBoxModel(ALayoutsFrameRightLayoutCardPr<?> presenter, IntegerPropertyNode numRafaleNode, RafaleNode scanRafaleNode,
			ListPropertyNode<ScanLimitation> scanLimitationListNode, EnumScanTypeNode scanTypeNode, boolean relecture) {
		this.presenter = presenter;
		this.numRafaleNode = numRafaleNode;
		this.scanTypeNode = scanTypeNode;
		this.relecture = relecture;
		// Fills the list before any listener exists, so the combo has items even if no node ever
		// changes.
		refresh();
		PresenterPropertyChangeListener listener = new PresenterPropertyChangeListener(presenter) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				refresh();
			}
		};
		numRafaleNode.addPropertyChangeListener("value", listener);
		scanRafaleNode.addPropertyChangeListener("value", listener);
		scanTypeNode.addPropertyChangeListener("value", listener);
	}

	/** Reloads the scan types of the salvo. */
	public final void refresh() {
		items.clear();
		Integer num = numRafaleNode.getValue();
		// Bounds check against the salvo list: with 3 salvos, an index of 3 or -1 leaves the list
		// empty instead of asking for scan types of a missing salvo.
		if (num != null && presenter.getContext() != null && num >= 0
				&& num < presenter.getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size()) {
			Set<EnumScanType> types = ImpactModelUtilities.getScanTypeAvailable(presenter.getContext().getImpactNode().getValue(), num, relecture);
			for (EnumScanType t : types) items.add(t);
		}
		// The range -1, -1 tells listeners the whole content changed, including when the list has
		// just become empty.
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
		// Read from the node each time, so a scan type not among the items is still shown as
		// selected.
		return scanTypeNode.getValue();
	}

	@Override
	public void setSelectedItem(Object anObject) {
		// Identity check against the node's value: choosing the current type again, or passing
		// anything that is not an EnumScanType (such as null), writes nothing and fires nothing.
		if (anObject instanceof EnumScanType && anObject != scanTypeNode.getValue()) {
			scanTypeNode.setValue((EnumScanType) anObject);
			fireContentsChanged(this, -1, -1);
		}
	}
}
