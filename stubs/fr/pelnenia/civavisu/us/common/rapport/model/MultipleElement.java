// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a value made of several elements.
package fr.pelnenia.civavisu.us.common.rapport.model;

public class MultipleElement {

	private final ARapportItemElement<?>[] elements;

	public MultipleElement(ARapportItemElement<?>[] elements) {
		this.elements = elements.clone();
	}

	public ARapportItemElement<?>[] getElements() {
		return elements.clone();
	}
}
