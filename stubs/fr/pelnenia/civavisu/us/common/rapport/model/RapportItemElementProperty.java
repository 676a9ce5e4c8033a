// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; an element whose value
// is a property such as a set of images.
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportItemElementProperty<T> extends ARapportItemElement<T> {

	public RapportItemElementProperty(String name, T value) {
		super(name, value, false);
	}
}
