/*
 * One association group: a master string and a list of child strings.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IndicationGroup")
public class IndicationGroup extends Pojo {

	/**
	 * May be null. No check here ties it to any indication or excludes it from childs.
	 */
	protected String master;
	protected List<String> childs;

	public String getMaster() {
		return master;
	}

	public void setMaster(String value) {
		this.master = value;
	}

	/**
	 * Returns a list created on demand. Duplicate child values are not filtered.
	 */
	public List<String> getChilds() {
		if (childs == null) {
			childs = new ArrayList<String>();
		}
		return this.childs;
	}
}
