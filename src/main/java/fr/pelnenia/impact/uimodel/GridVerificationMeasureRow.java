/*
 * One row of amplitude values inside a GridVerificationMeasure.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GridVerificationMeasureRow")
public class GridVerificationMeasureRow extends Pojo {

	protected List<Double> amplitudes;

	/**
	 * Holds boxed Double values, so null elements can be stored. The list is created empty on
	 * first call and then reused.
	 */
	public List<Double> getAmplitudes() {
		if (amplitudes == null) {
			amplitudes = new ArrayList<Double>();
		}
		return this.amplitudes;
	}
}
