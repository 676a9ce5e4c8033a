/*
 * Keeps SoftGate entries in one ArrayList created on first access. With no setter, gates are added
 * and removed through the returned list, which keeps insertion order.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoftGateMap")
public class SoftGateMap extends Pojo {

	protected List<SoftGate> softGate;

	public List<SoftGate> getSoftGate() {
		if (softGate == null) {
			softGate = new ArrayList<SoftGate>();
		}
		return this.softGate;
	}
}
