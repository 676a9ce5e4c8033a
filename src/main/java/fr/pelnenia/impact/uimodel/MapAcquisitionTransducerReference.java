/*
 * Wraps a list of AcquisitionTransducerReference items so the list can be nested as a single
 * element, as MotionReferences does.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MapAcquisitionTransducerReference")
public class MapAcquisitionTransducerReference extends Pojo {

	protected List<AcquisitionTransducerReference> transducerReference;

	/**
	 * The list is created empty on first access and then returned as is. There is no setter, so
	 * callers add or remove references directly on the list they get back.
	 */
	public List<AcquisitionTransducerReference> getTransducerReference() {
		if (transducerReference == null) {
			transducerReference = new ArrayList<AcquisitionTransducerReference>();
		}
		return this.transducerReference;
	}
}
