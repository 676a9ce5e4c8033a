// Stand-in for the acquisition device library (fr.m2m.hal): ultrasound multiplexer, <reception>x<emission> channels.
package fr.m2m.hal.platform;

public enum EnumMuxUS {
	MUX_16x64(16, 64), MUX_32x128(32, 128), MUX_64x64(64, 64), MUX_64x128(64, 128), MUX_64x256(64, 256),
	MUX_128x128(128, 128), MUX_128x256(128, 256), MUX_256x256(256, 256),
	/** detected by the device; counted as 128x128 */
	MUX_AUTO(128, 128);

	private final int reception;
	private final int emission;

	EnumMuxUS(int reception, int emission) {
		this.reception = reception;
		this.emission = emission;
	}

	public int getCountOfPAChannelReceptionMax() {
		return reception;
	}

	public int getCountOfPAChannelEmissionMax() {
		return emission;
	}
}
