// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a value made of several images.
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;

public class MultipleImage {

	private final List<ARapportItemElement<BasicImageEntry>> elements;

	public MultipleImage(List<ARapportItemElement<BasicImageEntry>> elements) {
		this.elements = new ArrayList<>(elements);
	}

	public List<ARapportItemElement<BasicImageEntry>> getElements() {
		return Collections.unmodifiableList(elements);
	}
}
