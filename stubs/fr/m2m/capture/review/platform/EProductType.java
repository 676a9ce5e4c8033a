// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): devices that record, with their family.
package fr.m2m.capture.review.platform;

public enum EProductType {
	MANTIS_16x64(EPlatformType.MANTIS), GEKKO_64x64(EPlatformType.GEKKO), GEKKO_32x128(EPlatformType.GEKKO),
	GEKKO_64x128(EPlatformType.GEKKO), PANTHER_16x64(EPlatformType.PANTHER), PANTHER_32x64(EPlatformType.PANTHER),
	PANTHER_32x128(EPlatformType.PANTHER), PANTHER_64x64(EPlatformType.PANTHER), PANTHER_64x128(EPlatformType.PANTHER),
	PANTHER_64x256(EPlatformType.PANTHER), PANTHER_128x128(EPlatformType.PANTHER), PANTHER_128x256(EPlatformType.PANTHER),
	PANTHER_256x256(EPlatformType.PANTHER);

	private final EPlatformType platformType;

	EProductType(EPlatformType platformType) {
		this.platformType = platformType;
	}

	public EPlatformType getPlatformType() {
		return platformType;
	}
}
