/*
 * Holds the state of one report list row: the item node it shows, fixed at construction, and two
 * mutable flags, whether the item's fields are unrolled and whether the row is selected. It only
 * stores these values; nothing here reacts when they change.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import fr.pelnenia.civavisu.us.common.rapport.node.IRapportItemNode;

/**
 * An item of the report list: the item node and whether its fields are unrolled.
 */
public class RapportItemModel {

	private final IRapportItemNode rapportItemNode;
	private boolean showFields;
	private boolean selected;

	public RapportItemModel(IRapportItemNode rapportItemNode, boolean showFields, boolean selected) {
		this.rapportItemNode = rapportItemNode;
		this.showFields = showFields;
		this.selected = selected;
	}

	public IRapportItemNode getRapportItemNode() {
		return rapportItemNode;
	}

	public boolean isShowFields() {
		return showFields;
	}

	public void setShowFields(boolean showFields) {
		this.showFields = showFields;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
