/*
 * Wraps the region's quantity list for XML. The list is created on first read, so getRoiQuantity
 * never returns null. There is no setter, so callers add or remove entries through the returned
 * live list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.privenex.impact.roi.CaptureAxis;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoiQuantities")
public class RoiQuantities extends Pojo {

	/** Axes of the region (CaptureAxis), saved with the indication. */
	@XmlElement(type = CaptureAxis.class)
	protected List<Object> roiQuantity;

	/**
	 * Entries come back typed as Object. JAXB builds them as CaptureAxis because of the field
	 * annotation, so readers have to cast each one.
	 */
	public List<Object> getRoiQuantity() {
		if (roiQuantity == null) {
			roiQuantity = new ArrayList<Object>();
		}
		return this.roiQuantity;
	}
}
