/*
 * Groups a BatteriesInfo and a ScreenInfo under one JAXB-bound object.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HardwareInfo")
public class HardwareInfo extends Pojo {

	/**
	 * Both may be null. The getters return the stored reference without building a default.
	 */
	protected BatteriesInfo batteriesInfo;
	protected ScreenInfo screenInfo;

	public BatteriesInfo getBatteriesInfo() {
		return batteriesInfo;
	}

	public void setBatteriesInfo(BatteriesInfo value) {
		this.batteriesInfo = value;
	}

	public ScreenInfo getScreenInfo() {
		return screenInfo;
	}

	public void setScreenInfo(ScreenInfo value) {
		this.screenInfo = value;
	}
}
