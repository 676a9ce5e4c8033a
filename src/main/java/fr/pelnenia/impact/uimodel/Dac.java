/*
 * Wraps a list of Curve objects. getCurve creates the list on the first call and returns it live,
 * so curves are added through it.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Dac")
public class Dac extends Pojo {

	protected List<Curve> curve;

	public List<Curve> getCurve() {
		if (curve == null) {
			curve = new ArrayList<Curve>();
		}
		return this.curve;
	}
}
