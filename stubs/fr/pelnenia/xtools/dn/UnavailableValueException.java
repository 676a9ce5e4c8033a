// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): the value of a node is not available.
package fr.pelnenia.xtools.dn;

public class UnavailableValueException extends UnavailableInstanceException {
	private static final long serialVersionUID = 1L;

	public UnavailableValueException(String message) {
		super(message);
	}
}
