package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumFTPOrigin")
@XmlEnum
public enum EnumFTPOrigin {

	CENTER,
	TOP;

	public String value() {
		return name();
	}

	public static EnumFTPOrigin fromValue(String v) {
		return valueOf(v);
	}
}
