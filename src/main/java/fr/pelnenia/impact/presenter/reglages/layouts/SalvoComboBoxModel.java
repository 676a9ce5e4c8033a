package fr.pelnenia.impact.presenter.reglages.layouts;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.ScanLimitation;

/**
 * Salvo choice of a view: one item per salvo, or one per skew (plane) of a salvo that has several.
 * Choosing an item writes the salvo number of the scan and, for a skew, a SEQUENCE limitation on
 * that plane (min = max = plane); the selected item is the one matching the scan.
 */
public class SalvoComboBoxModel extends AbstractListModel<SalvoComboBoxModel.RafaleCellItem> implements MutableComboBoxModel<SalvoComboBoxModel.RafaleCellItem> {

	/** A salvo (and a skew of it, or -1 for the whole salvo). */
	public static class RafaleCellItem {
		private final int numRafale;
		private final int plan;

		public RafaleCellItem(int numRafale, int plan) {
			this.numRafale = numRafale;
			this.plan = plan;
		}

		public int getNumRafale() {
			return numRafale;
		}

		/** The skew, -1 when the item stands for the whole salvo. */
		public int getPlan() {
			return plan;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof RafaleCellItem && ((RafaleCellItem) o).numRafale == numRafale && ((RafaleCellItem) o).plan == plan;
		}

		@Override
		public int hashCode() {
			return numRafale * 31 + plan;
		}

		@Override
		public String toString() {
			return "S" + (numRafale + 1) + (plan >= 0 ? " - " + (plan + 1) : "");
		}
	}

	private final List<RafaleCellItem> items = new ArrayList<>();
	private final INode<Integer> numRafaleNode;
	private final ListPropertyNode<ScanLimitation> limitationsNode;

	/**
	 * @param planCounts skew count of each salvo
	 */
	public SalvoComboBoxModel(INode<Integer> numRafaleNode, ListPropertyNode<ScanLimitation> limitationsNode, int[] planCounts) {
		this.numRafaleNode = numRafaleNode;
		this.limitationsNode = limitationsNode;
		for (int i = 0; i < planCounts.length; i++) {
			if (planCounts[i] <= 1) items.add(new RafaleCellItem(i, -1));
			else for (int p = 0; p < planCounts[i]; p++) items.add(new RafaleCellItem(i, p));
		}
	}

	@Override
	public int getSize() {
		return items.size();
	}

	@Override
	public RafaleCellItem getElementAt(int index) {
		return items.get(index);
	}

	@Override
	public void addElement(RafaleCellItem item) {
		items.add(item);
		fireIntervalAdded(this, items.size() - 1, items.size() - 1);
	}

	@Override
	public void removeElement(Object obj) {
		int index = items.indexOf(obj);
		if (index >= 0) removeElementAt(index);
	}

	@Override
	public void insertElementAt(RafaleCellItem item, int index) {
		items.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	@Override
	public void removeElementAt(int index) {
		items.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	/** The selected item is the one of the scan (the list changes never select an item). */
	@Override
	public Object getSelectedItem() {
		Integer num = numRafaleNode.getValue();
		if (num == null) return null;
		int plan = -1;
		List<ScanLimitation> limitations = limitationsNode == null ? null : limitationsNode.getValue();
		if (limitations != null) {
			for (ScanLimitation l : limitations) {
				if (l.getType() == EnumScanLimitationType.SEQUENCE) plan = (int) l.getMin();
			}
		}
		RafaleCellItem exact = new RafaleCellItem(num, plan);
		RafaleCellItem first = null;
		for (int i = 0; i < getSize(); i++) {
			RafaleCellItem item = getElementAt(i);
			if (item.equals(exact)) return item;
			if (first == null && item.getNumRafale() == num) first = item;
		}
		return first;
	}

	@Override
	public void setSelectedItem(Object anObject) {
		if (!(anObject instanceof RafaleCellItem)) return;
		RafaleCellItem item = (RafaleCellItem) anObject;
		numRafaleNode.setValue(item.getNumRafale());
		if (limitationsNode != null && limitationsNode.getValue() != null) {
			if (item.getPlan() < 0) limitationsNode.getValue().removeIf(l -> l.getType() == EnumScanLimitationType.SEQUENCE);
			else if (limitationsNode.getValue().stream().noneMatch(l -> l.getType() == EnumScanLimitationType.SEQUENCE)) {
				ScanLimitation sequence = new ScanLimitation();
				sequence.setType(EnumScanLimitationType.SEQUENCE);
				limitationsNode.getValue().add(sequence);
			}
			for (ScanLimitation l : limitationsNode.getValue()) {
				if (item.getPlan() >= 0 && l.getType() == EnumScanLimitationType.SEQUENCE) {
					l.setMin(item.getPlan());
					l.setMax(item.getPlan());
				}
			}
		}
		fireContentsChanged(this, -1, -1);
	}
}
