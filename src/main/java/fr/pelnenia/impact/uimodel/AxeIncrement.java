/*
 * Holds one EnumSens value, sens, under the XML type AxeIncrement; it stays null until set or read
 * from XML.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AxeIncrement")
public class AxeIncrement extends Pojo {

	protected EnumSens sens;

	public EnumSens getSens() {
		return sens;
	}

	public void setSens(EnumSens value) {
		this.sens = value;
	}
}
