/*
 * Holds a single EnumOrigin choice, which is null until set or read from XML; the class adds no
 * other state.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SpecimenReference")
public class SpecimenReference extends Pojo {

	protected EnumOrigin origin;

	public EnumOrigin getOrigin() {
		return origin;
	}

	public void setOrigin(EnumOrigin value) {
		this.origin = value;
	}
}
