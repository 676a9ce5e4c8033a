// Stand-in for the front-panel hardware control link (fr.hcm.protocol.client): outcome of a request answering a number.
package fr.hcm.protocol.client;

public class IntegerRequestStatus extends ProtocolStatus {

	private final int value;

	public IntegerRequestStatus(boolean success, int value) {
		super(success);
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
