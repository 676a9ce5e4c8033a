// Stand-in for the front-panel hardware control link (fr.hcm.protocol.client): there is no hardware control module here: the client never connects and
// every request fails.
package fr.hcm.protocol.client;

/**
 * In this stub, connect and isConnected always report false, every request returns a failed
 * status, and alivePeriod reports 0.
 */
public class ProtocolClient implements IProtocolClient {

	@Override
	public boolean connect() {
		return false;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public ProtocolStatus ready() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus alive() {
		return new ProtocolStatus(false);
	}

	@Override
	public IntegerRequestStatus alivePeriod() {
		return new IntegerRequestStatus(false, 0);
	}

	@Override
	public ProtocolStatus shutdown() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus reboot() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus failure() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus startWatchdog() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus stopWatchdog() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus touchScreenCalibration() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus touchScreenDrawTest() {
		return new ProtocolStatus(false);
	}

	@Override
	public ProtocolStatus touchScreenLinearization() {
		return new ProtocolStatus(false);
	}
}
