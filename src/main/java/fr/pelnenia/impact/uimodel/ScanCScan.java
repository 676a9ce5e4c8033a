/*
 * Scan subtype that adds one EnumDataType choice; the field is a reference, so it is null until
 * set or read from XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanCScan")
public class ScanCScan extends Scan {

	protected EnumDataType dataType;

	public EnumDataType getDataType() {
		return dataType;
	}

	public void setDataType(EnumDataType value) {
		this.dataType = value;
	}
}
