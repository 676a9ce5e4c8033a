package fr.pelnenia.impact.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import m2m.capture.PlatformTools;

/**
 * Emulated device the next start uses: its raw hardware id, saved to the simulation file and read
 * back at the start.
 */
public class SimulationProperties {

	private String hwIdRaw;

	public void setHwIdRaw(String hwIdRaw) {
		this.hwIdRaw = hwIdRaw;
	}

	public String getHwIdRaw() {
		return hwIdRaw;
	}

	/** The emulated system of the hardware id, or null. */
	public PlatformTools.EnumMuxSimul getMuxSimul() {
		for (PlatformTools.EnumMuxSimul simul : PlatformTools.EnumMuxSimul.values())
			if (simul.getHwIdRaw().equals(hwIdRaw))
				return simul;
		return null;
	}

	/** The settings of the file (none when there is no file). */
	public static SimulationProperties load(File file) throws IOException {
		SimulationProperties s = new SimulationProperties();
		if (file.isFile()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			}
			s.hwIdRaw = p.getProperty("HwIdRaw");
		}
		return s;
	}

	public void save(File file) throws IOException {
		Properties p = new Properties();
		if (hwIdRaw != null)
			p.setProperty("HwIdRaw", hwIdRaw);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			p.store(out, "Emulated device");
		}
	}
}
