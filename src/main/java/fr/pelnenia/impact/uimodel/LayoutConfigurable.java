/*
 * A Layout variant mapped by JAXB field by field that adds one value of its own, an
 * EnumLayoutConfigurableType.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LayoutConfigurable")
public class LayoutConfigurable extends Layout {

	/**
	 * This field is null until setType is called, and JAXB leaves a null field out of the written
	 * XML.
	 */
	protected EnumLayoutConfigurableType type;

	public EnumLayoutConfigurableType getType() {
		return type;
	}

	public void setType(EnumLayoutConfigurableType value) {
		this.type = value;
	}
}
