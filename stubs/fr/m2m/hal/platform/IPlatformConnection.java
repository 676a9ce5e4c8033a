// Stand-in for the acquisition device library (fr.m2m.hal): connection of a desktop device (USB or fiber).
package fr.m2m.hal.platform;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public interface IPlatformConnection {

	/** A connection attempt that failed, with the device error code. */
	class HALPlatformConnectionException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		private final int errCode;

		public HALPlatformConnectionException(int errCode, String message) {
			super(message);
			this.errCode = errCode;
		}

		public int getErrCode() {
			return errCode;
		}
	}

	InetAddress getDefaultDeviceAddress();

	int getDefaultDevicePort();

	boolean connectUSB();

	boolean connectFiber(List<FiberConnection> connections) throws IOException;

	void saveFiberConnection(List<FiberConnection> connections) throws IOException;

	List<Network> scanNetworks() throws IOException;

	/** @return the fiber links found, by device serial number */
	Map<Integer, List<FiberConnection>> detectFiber(Network network, BooleanSupplier cancelled, Consumer<String> progress);
}
