/*
 * Holds a single signal list of Double values, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReferenceSignal")
public class ReferenceSignal extends Pojo {

	protected List<Double> signal;

	/**
	 * The first call creates an empty list, and later calls return that same live list; callers
	 * fill it directly because there is no setter.
	 */
	public List<Double> getSignal() {
		if (signal == null) {
			signal = new ArrayList<Double>();
		}
		return this.signal;
	}
}
