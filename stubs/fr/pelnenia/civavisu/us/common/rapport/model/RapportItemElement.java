// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a plain report item element.
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportItemElement<T> extends ARapportItemElement<T> {

	private final boolean optional;

	public RapportItemElement(String name, T value) {
		this(name, value, true, false);
	}

	/** optional: the element may be left out of the report. */
	public RapportItemElement(String name, T value, boolean editableValue, boolean optional) {
		super(name, value, editableValue);
		this.optional = optional;
	}

	public boolean isOptional() {
		return optional;
	}
}
