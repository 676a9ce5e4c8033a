// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report nodes; node over a report item element.
package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.xtools.dn.ADataNode;

public class RapportItemElementNode<T> extends ADataNode {

	private final ARapportItemElement<T> element;

	public RapportItemElementNode(ARapportItemElement<T> element) {
		this.element = element;
	}

	public ARapportItemElement<T> getInstance() {
		return element;
	}

	public void setElementValue(T value) {
		T old = element.getValue();
		element.setValue(value);
		fireContentChanged(old, value);
	}
}
