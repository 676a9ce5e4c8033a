package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Nozzle")
public class Nozzle extends Geometrie {

	protected CylindreExterne firstCylinder;
	protected CylindreExterne secondCylinder;
	protected EnumControlType controlType;

	public CylindreExterne getFirstCylinder() {
		return firstCylinder;
	}

	public void setFirstCylinder(CylindreExterne value) {
		this.firstCylinder = value;
	}

	public CylindreExterne getSecondCylinder() {
		return secondCylinder;
	}

	public void setSecondCylinder(CylindreExterne value) {
		this.secondCylinder = value;
	}

	public EnumControlType getControlType() {
		return controlType;
	}

	public void setControlType(EnumControlType value) {
		this.controlType = value;
	}
}
