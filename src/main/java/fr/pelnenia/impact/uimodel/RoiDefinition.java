/*
 * Groups a region-of-interest type string, a RoiRectInstance and a RoiQuantities list into one XML
 * type. Field access means JAXB reads and writes the fields directly, so the accessors are plain
 * pass-throughs that check nothing.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoiDefinition")
public class RoiDefinition extends Pojo {

	protected String roiTypeView;
	protected RoiRectInstance roiRectInstance;
	protected RoiQuantities roiQuantities;

	public String getRoiTypeView() {
		return roiTypeView;
	}

	public void setRoiTypeView(String value) {
		this.roiTypeView = value;
	}

	public RoiRectInstance getRoiRectInstance() {
		return roiRectInstance;
	}

	public void setRoiRectInstance(RoiRectInstance value) {
		this.roiRectInstance = value;
	}

	public RoiQuantities getRoiQuantities() {
		return roiQuantities;
	}

	public void setRoiQuantities(RoiQuantities value) {
		this.roiQuantities = value;
	}
}
