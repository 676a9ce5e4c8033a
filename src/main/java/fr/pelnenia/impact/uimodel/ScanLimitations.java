/*
 * Collects ScanLimitation entries in a list built on first access. Callers change that returned
 * list directly, and nothing prevents two entries of the same type.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanLimitations")
public class ScanLimitations extends Pojo {

	protected List<ScanLimitation> limitations;

	public List<ScanLimitation> getLimitations() {
		if (limitations == null) {
			limitations = new ArrayList<ScanLimitation>();
		}
		return this.limitations;
	}
}
