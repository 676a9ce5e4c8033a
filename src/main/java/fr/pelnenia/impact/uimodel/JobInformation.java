/*
 * Holds the list of JobInfoElement name and value pairs.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobInformation")
public class JobInformation extends Pojo {

	protected List<JobInfoElement> listElements;

	/**
	 * Lazily creates the list, so callers always get a list back. Duplicate names are not
	 * rejected.
	 */
	public List<JobInfoElement> getListElements() {
		if (listElements == null) {
			listElements = new ArrayList<JobInfoElement>();
		}
		return this.listElements;
	}
}
