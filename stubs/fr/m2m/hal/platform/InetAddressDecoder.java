// Stand-in for the acquisition device library (fr.m2m.hal): reads an IP address typed by the user.
package fr.m2m.hal.platform;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class InetAddressDecoder {

	private InetAddressDecoder() {
	}

	/** @return the address of a dotted IPv4 text, or null when it is not one (no name lookup) */
	public static InetAddress decode(String text) {
		if (text == null || !text.trim().matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return null;
		}
		String[] parts = text.trim().split("\\.");
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			int v = Integer.parseInt(parts[i]);
			if (v > 255) {
				return null;
			}
			bytes[i] = (byte) v;
		}
		try {
			return InetAddress.getByAddress(bytes);
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
