// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): the instance of a node cannot be had (unchecked here).
package fr.pelnenia.xtools.dn;

public class UnavailableInstanceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public UnavailableInstanceException(String message) {
		super(message);
	}
}
