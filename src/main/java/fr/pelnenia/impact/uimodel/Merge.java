/*
 * Root element merge, whose only content is a list of Contributor entries, filled through the list
 * that getContributors creates on demand.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "merge")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Merge")
public class Merge extends Pojo {

	protected List<Contributor> contributors;

	/**
	 * On first access an empty ArrayList is stored in the field, and the same list is returned on
	 * every later call. Callers can therefore never get null here.
	 */
	public List<Contributor> getContributors() {
		if (contributors == null) {
			contributors = new ArrayList<Contributor>();
		}
		return this.contributors;
	}
}
