// Stand-in for the acquisition device library (fr.m2m.hal): a desktop device found on a fiber link.
package fr.m2m.hal.platform;

import java.net.InetAddress;

public class Panther {

	private final int sn;
	private final InetAddress address;

	public Panther(int sn, InetAddress address) {
		this.sn = sn;
		this.address = address;
	}

	public int getSn() {
		return sn;
	}

	public InetAddress getIp() {
		return address;
	}
}
