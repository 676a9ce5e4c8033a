/*
 * Wraps the list of TofdTools in one JAXB element.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TofdToolsMap")
public class TofdToolsMap extends Pojo {

	protected List<TofdTools> tofdTools;

	/**
	 * Creates the list on the first call and returns that live list, so it never returns null.
	 * There is no setter, so callers add or remove entries through the returned list.
	 */
	public List<TofdTools> getTofdTools() {
		if (tofdTools == null) {
			tofdTools = new ArrayList<TofdTools>();
		}
		return this.tofdTools;
	}
}
