// Stand-in for the front-panel hardware control link (fr.hcm.protocol.client): requests to the hardware control module.
package fr.hcm.protocol.client;

public interface IProtocolClient {

	boolean connect();

	void disconnect();

	boolean isConnected();

	ProtocolStatus ready();

	ProtocolStatus alive();

	IntegerRequestStatus alivePeriod();

	ProtocolStatus shutdown();

	ProtocolStatus reboot();

	ProtocolStatus failure();

	ProtocolStatus startWatchdog();

	ProtocolStatus stopWatchdog();

	ProtocolStatus touchScreenCalibration();

	ProtocolStatus touchScreenDrawTest();

	ProtocolStatus touchScreenLinearization();
}
