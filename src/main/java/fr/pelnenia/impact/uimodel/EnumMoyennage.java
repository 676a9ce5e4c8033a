package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB enum of five averaging factors, each tied to its int (1, 2, 4, 8, 16); XML stores the
 * constant name while value() yields the number.
 */
@XmlType(name = "EnumMoyennage")
@XmlEnum
public enum EnumMoyennage {

	X1(1),
	X2(2),
	X4(4),
	X8(8),
	X16(16);

	private final int step;

	EnumMoyennage(int step) {
		this.step = step;
	}

	/** Count of averaged shots. */
	public int value() {
		return step;
	}
}
