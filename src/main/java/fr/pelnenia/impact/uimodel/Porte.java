/*
 * Holds the integer id and synchroId, a Range, a Threshold, and three enum settings (detection,
 * synchronisation and enregistrement), all bound to XML by field. Reference fields stay null until
 * set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Porte")
public class Porte extends Pojo {

	/**
	 * Nothing here checks id or synchroId for uniqueness or range; both read 0 when the XML omits
	 * them.
	 */
	protected int id;
	protected int synchroId;
	protected Range range;
	protected Threshold threshold;
	protected EnumModeDetection detection;
	protected EnumTypeSynchronisation synchronisation;
	protected EnumTypeEnregistrement enregistrement;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public int getSynchroId() {
		return synchroId;
	}

	public void setSynchroId(int value) {
		this.synchroId = value;
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range value) {
		this.range = value;
	}

	public Threshold getThreshold() {
		return threshold;
	}

	public void setThreshold(Threshold value) {
		this.threshold = value;
	}

	public EnumModeDetection getDetection() {
		return detection;
	}

	public void setDetection(EnumModeDetection value) {
		this.detection = value;
	}

	public EnumTypeSynchronisation getSynchronisation() {
		return synchronisation;
	}

	public void setSynchronisation(EnumTypeSynchronisation value) {
		this.synchronisation = value;
	}

	public EnumTypeEnregistrement getEnregistrement() {
		return enregistrement;
	}

	public void setEnregistrement(EnumTypeEnregistrement value) {
		this.enregistrement = value;
	}
}
