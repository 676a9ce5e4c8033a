// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a multi-line text value.
package fr.pelnenia.civavisu.us.common.rapport.model.values;

public class BasicTextAreaEntry extends BasicStringEntry {

	public BasicTextAreaEntry(String value) {
		super(value);
	}
}
