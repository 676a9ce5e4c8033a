// Stand-in for the i18n/properties library (fr.m2m.resources): facts about one recording (snapshot, FMC,
// axis inversion, rectified signal, date), kept in the acquisition info file of an inspection.
package fr.m2m.resources;

import java.util.Date;

public class AcquisitionInfoProperties extends ImpactProperties {

	private static final long serialVersionUID = 1L;

	public boolean isSnapshot() {
		return Boolean.parseBoolean(getProperty("Snapshot"));
	}

	public void setSnapshot(boolean snapshot) {
		setProperty("Snapshot", Boolean.toString(snapshot));
	}

	public void setFMC(boolean fmc) {
		setProperty("FMC", Boolean.toString(fmc));
	}

	public boolean getHardwareAxisInversion() {
		return Boolean.parseBoolean(getProperty("HardwareAxisInversion"));
	}

	public void setHardwareAxisInversion(boolean inversion) {
		setProperty("HardwareAxisInversion", Boolean.toString(inversion));
	}

	public boolean isRectified() {
		return Boolean.parseBoolean(getProperty("Rectified"));
	}

	public void setDate(Date date) {
		setProperty("Date", date == null ? "" : Long.toString(date.getTime()));
	}
}
