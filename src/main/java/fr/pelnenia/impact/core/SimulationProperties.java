package fr.pelnenia.impact.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Emulated device the next start uses: its raw hardware id, saved to the simulation file.
 */
public class SimulationProperties {

	private String hwIdRaw;

	public void setHwIdRaw(String hwIdRaw) {
		this.hwIdRaw = hwIdRaw;
	}

	public String getHwIdRaw() {
		return hwIdRaw;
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
