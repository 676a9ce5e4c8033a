// Stand-in for the front-panel hardware control link (fr.hcm.protocol.client): outcome of a request.
package fr.hcm.protocol.client;

public class ProtocolStatus {

	private final boolean success;

	public ProtocolStatus(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
