/*
 * Calibration data bound to XML by field, adding to CalibrationAmplitude an int tcgPrf, a list of
 * Zone2D and a BeamBalancing.
 */
package fr.pelnenia.impact.uimodel;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationAmplitudeMulti")
public class CalibrationAmplitudeMulti extends CalibrationAmplitude {

	protected int tcgPrf;
	protected List<Zone2D> zones;
	protected BeamBalancing beamBalancing;

	public int getTcgPrf() {
		return tcgPrf;
	}

	public void setTcgPrf(int value) {
		this.tcgPrf = value;
	}

	/**
	 * Creates the list on the first call and returns the live list. There is no setter, so callers
	 * add or remove zones on it directly.
	 */
	public List<Zone2D> getZones() {
		if (zones == null) {
			zones = new ArrayList<Zone2D>();
		}
		return this.zones;
	}

	public BeamBalancing getBeamBalancing() {
		return beamBalancing;
	}

	public void setBeamBalancing(BeamBalancing value) {
		this.beamBalancing = value;
	}
}
