// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a text value.
package fr.pelnenia.civavisu.us.common.rapport.model.values;

public class BasicStringEntry {

	private final String value;

	public BasicStringEntry(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
