// Stand-in for the acquisition device library (fr.m2m.hal): a fiber link between a local adapter and a device module.
package fr.m2m.hal.platform;

import java.net.InetAddress;

public class FiberConnection {

	private final InetAddress localAddress;
	private final InetAddress moduleAddress;
	private final int port;

	public FiberConnection(InetAddress localAddress, InetAddress moduleAddress, int port) {
		this.localAddress = localAddress;
		this.moduleAddress = moduleAddress;
		this.port = port;
	}

	public InetAddress getLocalAddress() {
		return localAddress;
	}

	public InetAddress getModuleAddress() {
		return moduleAddress;
	}

	public int getPort() {
		return port;
	}
}
