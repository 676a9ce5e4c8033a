/*
 * Pairs a salvo number with two colour maps, ampColorMap and tofdAmpColorMap, so each salvo
 * carries its own palettes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SalvoPalette")
public class SalvoPalette extends Pojo {

	/**
	 * salvoId is a plain int that defaults to 0. Nothing in this class stops two palettes from
	 * sharing one id.
	 */
	protected int salvoId;
	protected ColorMap ampColorMap;
	protected ColorMap tofdAmpColorMap;

	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		this.salvoId = value;
	}

	public ColorMap getAmpColorMap() {
		return ampColorMap;
	}

	public void setAmpColorMap(ColorMap value) {
		this.ampColorMap = value;
	}

	public ColorMap getTofdAmpColorMap() {
		return tofdAmpColorMap;
	}

	public void setTofdAmpColorMap(ColorMap value) {
		this.tofdAmpColorMap = value;
	}
}
