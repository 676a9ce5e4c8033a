/*
 * Decorator over an IProtocolClient that turns RuntimeExceptions into repeated attempts. Unlike
 * HCMProtocolClientWrapper, it runs no connection check before the first attempt; isConnected is
 * consulted only after a failure. The failed status it then returns is built with false, or
 * IntegerRequestStatus(false, 0) for alivePeriod. Attempts follow one another with no pause and no
 * limit while the client stays connected, so a request that keeps failing holds the calling
 * thread.
 */
package fr.pelnenia.impact.application;

import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IntegerRequestStatus;
import fr.hcm.protocol.client.ProtocolStatus;

/**
 * Repeats each request until it returns without a RuntimeException, as long as the client is
 * connected; once a failed request finds the link down, it returns a failed status. Other
 * Throwables propagate. connect, isConnected and disconnect are called once, without retry.
 */
public class HCMProtocolClientWrapperRetry implements IProtocolClient {
	private final IProtocolClient protocolClient;
	
	public HCMProtocolClientWrapperRetry(final IProtocolClient protocolClient) {
		this.protocolClient = protocolClient;
	}

	@Override
	public boolean connect() {
		return this.protocolClient.connect();
	}

	@Override
	public boolean isConnected() {
		return this.protocolClient.isConnected();
	}

	@Override
	public ProtocolStatus ready() {
		// Each failure prints its stack trace before the next try.
		while(true) {
			try {
				// A returned status ends the loop whatever its contents; only a thrown
				// RuntimeException leads to another attempt.
				final ProtocolStatus result = this.protocolClient.ready();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				// The connection is tested only after a failure, so a still-connected client is
				// asked again right away.
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus failure() {
		while(true) {
			try {
				// Unlike failure() in HCMProtocolClientWrapper, this can send the request several
				// times within one call.
				final ProtocolStatus result = this.protocolClient.failure();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus shutdown() {
		while(true) {
			try {
				// shutdown and reboot are retried like queries, so one call may reach the wrapped
				// client more than once.
				final ProtocolStatus result = this.protocolClient.shutdown();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus reboot() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.reboot();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus alive() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.alive();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public IntegerRequestStatus alivePeriod() {
		while(true) {
			try {
				// The failed result of alivePeriod carries a period of 0 along with the false
				// flag.
				final IntegerRequestStatus result = this.protocolClient.alivePeriod();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new IntegerRequestStatus(false, 0);
			}
		}
	}

	@Override
	public ProtocolStatus startWatchdog() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.startWatchdog();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus stopWatchdog() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.stopWatchdog();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public void disconnect() {
		// Forwarded without a connection check, unlike HCMProtocolClientWrapper.disconnect.
		this.protocolClient.disconnect();
	}

	@Override
	public ProtocolStatus touchScreenDrawTest() {
		while(true) {
			try {
				// Each touch-screen operation uses the same unbounded retry loop as the other
				// requests.
				final ProtocolStatus result = this.protocolClient.touchScreenDrawTest();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus touchScreenCalibration() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.touchScreenCalibration();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	@Override
	public ProtocolStatus touchScreenLinearization() {
		while(true) {
			try {
				final ProtocolStatus result = this.protocolClient.touchScreenLinearization();
				return result;
			} catch(final RuntimeException e) {
				e.printStackTrace();
				if(!this.protocolClient.isConnected())
					return new ProtocolStatus(false);
			}
		}
	}

	
	
}
