/*
 * Places a transducer by naming it through an id string and holding orientation, offset, pcs, the
 * inspection face and a step state. The id is a plain String, not a JAXB IDREF, so nothing here
 * keeps it in step with Transducer.transducerID.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransducerPositionning")
public class TransducerPositionning extends Pojo {

	protected String transducerID;
	protected double orientation;
	protected double offset;
	protected double pcs;
	protected EnumInspectionFace inspectionFace;
	/**
	 * Null on a bare instance, while ObjectFactoryEx.createTransducer sets it to ENATTENTE.
	 */
	protected EnumEtatEtape etat;

	public String getTransducerID() {
		return transducerID;
	}

	public void setTransducerID(String value) {
		this.transducerID = value;
	}

	public double getOrientation() {
		return orientation;
	}

	public void setOrientation(double value) {
		this.orientation = value;
	}

	public double getOffset() {
		return offset;
	}

	public void setOffset(double value) {
		this.offset = value;
	}

	public double getPcs() {
		return pcs;
	}

	public void setPcs(double value) {
		this.pcs = value;
	}

	public EnumInspectionFace getInspectionFace() {
		return inspectionFace;
	}

	public void setInspectionFace(EnumInspectionFace value) {
		this.inspectionFace = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
