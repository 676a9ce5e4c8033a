/*
 * Holds only the resetPosition list of Double values, which is reached through its getter alone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParametresHard")
public class ParametresHard extends Pojo {

	protected List<Double> resetPosition;

	/**
	 * The first call creates an empty list, and later calls return that same live list; callers
	 * edit it directly because there is no setter.
	 */
	public List<Double> getResetPosition() {
		if (resetPosition == null) {
			resetPosition = new ArrayList<Double>();
		}
		return this.resetPosition;
	}
}
