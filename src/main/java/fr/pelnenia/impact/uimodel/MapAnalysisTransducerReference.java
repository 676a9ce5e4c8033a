/*
 * Holds the analysis-side list of AnalysisTransducerReference items as one nestable element, with
 * the list created only when first asked for.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapAnalysisTransducerReference")
public class MapAnalysisTransducerReference extends Pojo {

	protected List<AnalysisTransducerReference> transducerReference;

	/**
	 * This method never returns null. The field stays null until this method runs, and afterwards
	 * every call hands back the same mutable ArrayList.
	 */
	public List<AnalysisTransducerReference> getTransducerReference() {
		if (transducerReference == null) {
			transducerReference = new ArrayList<AnalysisTransducerReference>();
		}
		return this.transducerReference;
	}
}
