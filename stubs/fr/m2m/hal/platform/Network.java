// Stand-in for the acquisition device library (fr.m2m.hal): a network adapter of this computer.
package fr.m2m.hal.platform;

import java.net.InetAddress;

public class Network {

	private final String name;
	private final InetAddress address;

	public Network(String name, InetAddress address) {
		this.name = name;
		this.address = address;
	}

	public InetAddress getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
