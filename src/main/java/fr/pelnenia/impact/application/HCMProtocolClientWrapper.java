/*
 * Guards each protocol request with isConnected. While the wrapped client reports a connection,
 * each request passes straight through. Otherwise the wrapper logs Not connected to HCM and
 * returns a status built with true, or IntegerRequestStatus(true, 0) for alivePeriod, without
 * touching the client. connect and isConnected always pass through, disconnect is forwarded only
 * while connected, and only failure() also catches a Throwable from the wrapped call.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.LogSettings;
import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IntegerRequestStatus;
import fr.hcm.protocol.client.ProtocolStatus;

public class HCMProtocolClientWrapper implements IProtocolClient {
	private final IProtocolClient protocolClient;
	
	public HCMProtocolClientWrapper(IProtocolClient protocolClient) {
		this.protocolClient = protocolClient;
	}

	@Override
	public boolean connect() {
		return this.protocolClient.connect();
	}

	@Override
	public ProtocolStatus ready() {
		if(this.isConnected())
			return this.protocolClient.ready();
		else {
			LogSettings.printLn("Not connected to HCM");
			// Each disconnected call builds a new status; the wrapper keeps no state besides the
			// wrapped client.
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus alive() {
		if(this.isConnected())
			return this.protocolClient.alive();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus shutdown() {
		if(this.isConnected())
			return this.protocolClient.shutdown();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus reboot() {
		if(this.isConnected())
			return this.protocolClient.reboot();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public void disconnect() {
		// Without a connection this does nothing and, unlike the requests, logs nothing.
		if(this.isConnected())
			this.protocolClient.disconnect();
	}

	@Override
	public ProtocolStatus failure() {
		if(this.isConnected()) {
			// Starts from a true status, so after logging HCM Protocol error, a Throwable from the
			// wrapped call yields the same result as the disconnected branch.
			ProtocolStatus result = new ProtocolStatus(true);
			try {
				result = this.protocolClient.failure();
			}catch(final Throwable t) {
				LogSettings.printLn("HCM Protocol error");
			}
			return result;
		}
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}
	
	@Override
	public ProtocolStatus touchScreenDrawTest() {
		if(this.isConnected())
			return this.protocolClient.touchScreenDrawTest();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus touchScreenCalibration() {
		if(this.isConnected())
			return this.protocolClient.touchScreenCalibration();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus touchScreenLinearization() {
		if(this.isConnected())
			return this.protocolClient.touchScreenLinearization();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public boolean isConnected() {
		// The only connection test; every guarded request calls it once before forwarding.
		return this.protocolClient.isConnected();
	}

	@Override
	public IntegerRequestStatus alivePeriod() {
		if(this.isConnected())
			return this.protocolClient.alivePeriod();
		else {
			LogSettings.printLn("Not connected to HCM");
			// The period falls back to 0 along with the true flag.
			return new IntegerRequestStatus(true, 0);
		}
	}

	@Override
	public ProtocolStatus startWatchdog() {
		if(this.isConnected())
			return this.protocolClient.startWatchdog();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus stopWatchdog() {
		if(this.isConnected())
			return this.protocolClient.stopWatchdog();
		else {
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	
}
