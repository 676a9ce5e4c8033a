/*
 * Abstract base of AcquisitionTransducerReference and AnalysisTransducerReference. XmlSeeAlso
 * registers both with JAXB, so either subclass can be read and written where this type is
 * declared. It points at a transducer through a plain id string and stores scan and index offsets
 * and an orientation, all 0.0 by default and unchecked.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransducerReference")
@XmlSeeAlso({AcquisitionTransducerReference.class, AnalysisTransducerReference.class})
public abstract class TransducerReference extends Pojo {

	protected String transducerID;
	protected double scanOffset;
	protected double indexOffset;
	protected double orientation;

	public String getTransducerID() {
		return transducerID;
	}

	public void setTransducerID(String value) {
		this.transducerID = value;
	}

	public double getScanOffset() {
		return scanOffset;
	}

	public void setScanOffset(double value) {
		this.scanOffset = value;
	}

	public double getIndexOffset() {
		return indexOffset;
	}

	public void setIndexOffset(double value) {
		this.indexOffset = value;
	}

	public double getOrientation() {
		return orientation;
	}

	public void setOrientation(double value) {
		this.orientation = value;
	}
}
