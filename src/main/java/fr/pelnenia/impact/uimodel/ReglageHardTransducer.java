/*
 * Holds tensionEmetteur, samplingPeriod, samplingFrequency, an EnumMoyennage, largeurPic and a
 * ReferenceSignal, all bound to XML by field. Primitives read 0 or 0.0 when their element is
 * missing.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ReglageHardTransducer")
public class ReglageHardTransducer extends Pojo {

	protected int tensionEmetteur;
	/** Time between two samples, in ns (one of the periods the device offers). */
	protected int samplingPeriod;
	/**
	 * Stored separately from samplingPeriod, and neither setter updates the other. Code that
	 * changes one must set the matching value of the other itself.
	 */
	protected double samplingFrequency;
	protected EnumMoyennage moyennage;
	protected double largeurPic;
	/**
	 * Null until set; the list inside ReferenceSignal is created lazily by its own getter.
	 */
	protected ReferenceSignal referenceSignal;

	public int getTensionEmetteur() {
		return tensionEmetteur;
	}

	public void setTensionEmetteur(int value) {
		this.tensionEmetteur = value;
	}

	public int getSamplingPeriod() {
		return samplingPeriod;
	}

	public void setSamplingPeriod(int value) {
		this.samplingPeriod = value;
	}

	public double getSamplingFrequency() {
		return samplingFrequency;
	}

	public void setSamplingFrequency(double value) {
		this.samplingFrequency = value;
	}

	public EnumMoyennage getMoyennage() {
		return moyennage;
	}

	public void setMoyennage(EnumMoyennage value) {
		this.moyennage = value;
	}

	public double getLargeurPic() {
		return largeurPic;
	}

	public void setLargeurPic(double value) {
		this.largeurPic = value;
	}

	public ReferenceSignal getReferenceSignal() {
		return referenceSignal;
	}

	public void setReferenceSignal(ReferenceSignal value) {
		this.referenceSignal = value;
	}
}
