/*
 * Gathers what a motion refers to: a wrapper of acquisition transducer references, a group
 * reference and a specimen reference. Each is an independent nested element that may be null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MotionReferences")
public class MotionReferences extends Pojo {

	/**
	 * This field holds the wrapper object, not the list inside it. To add references, first set a
	 * MapAcquisitionTransducerReference and then use its getTransducerReference, because this
	 * getter returns null until a wrapper is set.
	 */
	protected MapAcquisitionTransducerReference mapTransducerReference;
	protected GroupReference groupReference;
	protected SpecimenReference specimenReference;

	public MapAcquisitionTransducerReference getMapTransducerReference() {
		return mapTransducerReference;
	}

	public void setMapTransducerReference(MapAcquisitionTransducerReference value) {
		this.mapTransducerReference = value;
	}

	public GroupReference getGroupReference() {
		return groupReference;
	}

	public void setGroupReference(GroupReference value) {
		this.groupReference = value;
	}

	public SpecimenReference getSpecimenReference() {
		return specimenReference;
	}

	public void setSpecimenReference(SpecimenReference value) {
		this.specimenReference = value;
	}
}
