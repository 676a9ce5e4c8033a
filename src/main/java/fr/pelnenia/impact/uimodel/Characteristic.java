/*
 * Pairs a String id with an EnumUnit, bound to XML by field. A null id or unit is left out of the
 * output.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristic")
public class Characteristic extends Pojo {

	protected String id;
	protected EnumUnit unit;

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public EnumUnit getUnit() {
		return unit;
	}

	public void setUnit(EnumUnit value) {
		this.unit = value;
	}
}
