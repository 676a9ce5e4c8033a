/*
 * Holds the ordered list of JobField entries for a job.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobFields")
public class JobFields extends Pojo {

	protected List<JobField> fields;

	/**
	 * Created empty on first call. There is no setter, so entries are changed through the returned
	 * list.
	 */
	public List<JobField> getFields() {
		if (fields == null) {
			fields = new ArrayList<JobField>();
		}
		return this.fields;
	}
}
