/*
 * Wraps the list of IndicationGroup entries that associate indications with one another.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndicationAssociation")
public class IndicationAssociation extends Pojo {

	protected List<IndicationGroup> group;

	/**
	 * The list is created empty on first call, and groups are added through the returned instance
	 * because no setter is offered.
	 */
	public List<IndicationGroup> getGroup() {
		if (group == null) {
			group = new ArrayList<IndicationGroup>();
		}
		return this.group;
	}
}
