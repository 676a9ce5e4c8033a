// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; an image value (its URI).
package fr.pelnenia.civavisu.us.common.rapport.model.values;

public class BasicImageEntry {

	private final String uri;

	public BasicImageEntry(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return uri;
	}
}
