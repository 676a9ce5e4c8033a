/*
 * Holds a list of TransducerPositionning entries as one nested element, with the list created the
 * first time it is read.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapTransducerPositionning")
public class MapTransducerPositionning extends Pojo {

	protected List<TransducerPositionning> transducerPositionning;

	/**
	 * On a fresh instance the field is null, so this getter creates and stores an empty list.
	 * Callers add entries to the returned list in place.
	 */
	public List<TransducerPositionning> getTransducerPositionning() {
		if (transducerPositionning == null) {
			transducerPositionning = new ArrayList<TransducerPositionning>();
		}
		return this.transducerPositionning;
	}
}
