package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeAxe")
@XmlEnum
public enum EnumTypeAxe {

	LINEAIRE(EnumUnit.MILIMETER),
	ROTATIF(EnumUnit.DEGREE);

	private final EnumUnit unit;

	EnumTypeAxe(EnumUnit unit) {
		this.unit = unit;
	}

	/** Unit of the positions measured along this kind of axis. */
	public EnumUnit getUnit() {
		return unit;
	}
}
