/*
 * Wraps a single EnumRepereSabot value bound to XML by field. It stays null until a setter runs or
 * unmarshalling finds its element.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RepereTransducer")
public class RepereTransducer extends Pojo {

	protected EnumRepereSabot repereSabot;

	public EnumRepereSabot getRepereSabot() {
		return repereSabot;
	}

	public void setRepereSabot(EnumRepereSabot value) {
		this.repereSabot = value;
	}
}
