/*
 * Root element indicators, holding a list of Indicator entries.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "indicators")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Indicators")
public class Indicators extends Pojo {

	protected List<Indicator> indicator;

	/**
	 * Created empty on first call, so the result is never null. Indicators are added through this
	 * list.
	 */
	public List<Indicator> getIndicator() {
		if (indicator == null) {
			indicator = new ArrayList<Indicator>();
		}
		return this.indicator;
	}
}
