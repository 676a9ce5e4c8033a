/*
 * Palette entry that pairs two colour maps, one for TOF and one for depth, with a salvo id and a
 * gate id. GatePaletteMap collects these entries in a list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatePalette")
public class GatePalette extends Pojo {

	/**
	 * The ids are primitive ints that default to 0, so an entry that was never filled in cannot be
	 * told apart from one set for salvo 0 and gate 0.
	 */
	protected int salvoId;
	protected int gateId;
	/**
	 * Either map may be null. The getters hand back the stored reference as is, so a change made
	 * through it affects this entry.
	 */
	protected ColorMap tofColorMap;
	protected ColorMap depthColorMap;

	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		this.salvoId = value;
	}

	public int getGateId() {
		return gateId;
	}

	public void setGateId(int value) {
		this.gateId = value;
	}

	public ColorMap getTofColorMap() {
		return tofColorMap;
	}

	public void setTofColorMap(ColorMap value) {
		this.tofColorMap = value;
	}

	public ColorMap getDepthColorMap() {
		return depthColorMap;
	}

	public void setDepthColorMap(ColorMap value) {
		this.depthColorMap = value;
	}
}
