/*
 * Root element named characteristics that wraps a list of Characteristic entries, so a whole set
 * can be marshalled or parsed as one document.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "characteristics")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Characteristics")
public class Characteristics extends Pojo {

	protected List<Characteristic> characteristic;

	/**
	 * Creates the list on the first call and returns it live. Add entries through it, since there
	 * is no setter.
	 */
	public List<Characteristic> getCharacteristic() {
		if (characteristic == null) {
			characteristic = new ArrayList<Characteristic>();
		}
		return this.characteristic;
	}
}
