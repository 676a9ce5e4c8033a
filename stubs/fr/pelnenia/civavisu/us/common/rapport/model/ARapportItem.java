// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; an item (section) of a
// report: a category and its elements.
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.ArrayList;
import java.util.List;

public abstract class ARapportItem<T> {

	private final RapportItemCategory category;
	private final List<ARapportItemElement<?>> elements;
	private final boolean editable;

	protected ARapportItem(RapportItemCategory category, List<ARapportItemElement<?>> elements, boolean editable) {
		this.category = category;
		this.elements = new ArrayList<>(elements);
		this.editable = editable;
	}

	public RapportItemCategory getCategory() {
		return category;
	}

	public List<ARapportItemElement<?>> getElements() {
		return elements;
	}

	public boolean isEditable() {
		return editable;
	}
}
