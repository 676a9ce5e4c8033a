// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a named value of a
// report item, whose value may be editable.
package fr.pelnenia.civavisu.us.common.rapport.model;

public abstract class ARapportItemElement<T> {

	private final String name;
	private T value;
	private final boolean editableValue;

	protected ARapportItemElement(String name, T value, boolean editableValue) {
		this.name = name;
		this.value = value;
		this.editableValue = editableValue;
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public boolean isEditableValue() {
		return editableValue;
	}
}
