// Stand-in for the acquisition device library (fr.m2m.hal): the platforms the program knows; *_EMU are emulated.
package fr.m2m.hal.platform;

public enum EnumPlatform {
	AUTO(false, false), GEKKO(false, false), GEKKO_EMU(true, false), MANTIS(false, false), MANTIS_EMU(true, false),
	SALAMANDER(false, false), SALAMANDER_EMU(true, false), PANTHER(false, true), PANTHER_EMU(true, true),
	PC_NO_EMU(true, true);

	private final boolean emu;
	private final boolean desktop;

	EnumPlatform(boolean emu, boolean desktop) {
		this.emu = emu;
		this.desktop = desktop;
	}

	public boolean isEmu() {
		return emu;
	}

	/** @return true for the platforms driven from a desktop computer */
	public boolean isDesktop() {
		return desktop;
	}
}
