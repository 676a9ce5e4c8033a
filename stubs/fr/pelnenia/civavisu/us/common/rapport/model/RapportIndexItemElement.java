// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; an indexed element of
// a table item (e.g. one screenshot), whose value groups sub-elements.
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportIndexItemElement extends ARapportItemElement<MultipleElement> {

	public RapportIndexItemElement(String name, MultipleElement value) {
		super(name, value, true);
	}
}
