/*
 * Battery state made of an AC power status and an integer globalLevel.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BatteriesInfo")
public class BatteriesInfo extends Pojo {

	protected EnumACPowerStatus acPowerStatus;
	/**
	 * An int with no range check; any value, negative included, is stored as given.
	 */
	protected int globalLevel;

	public EnumACPowerStatus getAcPowerStatus() {
		return acPowerStatus;
	}

	public void setAcPowerStatus(EnumACPowerStatus value) {
		this.acPowerStatus = value;
	}

	public int getGlobalLevel() {
		return globalLevel;
	}

	public void setGlobalLevel(int value) {
		this.globalLevel = value;
	}
}
