/*
 * Root JAXB element transducer that gathers everything held for one transducer: names, creation
 * info, Sonde, Sabot, hardware settings, both Sabot checks, zero calibration, positioning,
 * RepereTransducer, Equilibrage, a FIR flag and a step state. Each new instance draws a random
 * UUID as its id. Reading XML replaces that id with the stored one when present. Nested parts
 * start null unless a factory fills them, as ObjectFactoryEx.createTransducer does.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "transducer")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transducer")
public class Transducer extends Pojo {

	protected String idNom;
	protected String idImage;
	/**
	 * XmlID makes this the element's XML ID, so it must be unique within one marshalled document
	 * for JAXB ID references to resolve.
	 */
	@XmlID
	protected String transducerID = java.util.UUID.randomUUID().toString();
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	protected Sonde sonde;
	protected Sabot sabot;
	protected ReglageHardTransducer reglageHardTransducer;
	protected VerificationSabotVitesse verificationSabotVitesse;
	protected ZeroCalibration zeroCalibration;
	protected TransducerPositionning transducerPositionning;
	protected RepereTransducer repereTransducer;
	protected VerificationSabotAngleHauteur verificationSabotAngleHauteur;
	protected Equilibrage equilibrage;
	/**
	 * False on a new instance.
	 */
	protected boolean autoFirFilter;
	/**
	 * Null on a bare instance, while ObjectFactoryEx.createTransducer sets it to ENATTENTE.
	 */
	protected EnumEtatEtape etat;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
	}

	public String getIdImage() {
		return idImage;
	}

	public void setIdImage(String value) {
		this.idImage = value;
	}

	public String getTransducerID() {
		return transducerID;
	}

	/**
	 * TransducerPositionning and TransducerReference keep their own transducerID strings, and
	 * changing the id here does not update them.
	 */
	public void setTransducerID(String value) {
		this.transducerID = value;
	}

	public DateTimeInfo getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(DateTimeInfo value) {
		this.creationDate = value;
	}

	public InfoVersion getCreationVersion() {
		return creationVersion;
	}

	public void setCreationVersion(InfoVersion value) {
		this.creationVersion = value;
	}

	public Sonde getSonde() {
		return sonde;
	}

	public void setSonde(Sonde value) {
		this.sonde = value;
	}

	public Sabot getSabot() {
		return sabot;
	}

	public void setSabot(Sabot value) {
		this.sabot = value;
	}

	public ReglageHardTransducer getReglageHardTransducer() {
		return reglageHardTransducer;
	}

	public void setReglageHardTransducer(ReglageHardTransducer value) {
		this.reglageHardTransducer = value;
	}

	public VerificationSabotVitesse getVerificationSabotVitesse() {
		return verificationSabotVitesse;
	}

	public void setVerificationSabotVitesse(VerificationSabotVitesse value) {
		this.verificationSabotVitesse = value;
	}

	public ZeroCalibration getZeroCalibration() {
		return zeroCalibration;
	}

	public void setZeroCalibration(ZeroCalibration value) {
		this.zeroCalibration = value;
	}

	public TransducerPositionning getTransducerPositionning() {
		return transducerPositionning;
	}

	public void setTransducerPositionning(TransducerPositionning value) {
		this.transducerPositionning = value;
	}

	public RepereTransducer getRepereTransducer() {
		return repereTransducer;
	}

	public void setRepereTransducer(RepereTransducer value) {
		this.repereTransducer = value;
	}

	public VerificationSabotAngleHauteur getVerificationSabotAngleHauteur() {
		return verificationSabotAngleHauteur;
	}

	public void setVerificationSabotAngleHauteur(VerificationSabotAngleHauteur value) {
		this.verificationSabotAngleHauteur = value;
	}

	public Equilibrage getEquilibrage() {
		return equilibrage;
	}

	public void setEquilibrage(Equilibrage value) {
		this.equilibrage = value;
	}

	public boolean isAutoFirFilter() {
		return autoFirFilter;
	}

	public void setAutoFirFilter(boolean value) {
		this.autoFirFilter = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}

	/**
	 * Returns what PojoCopier.deepClone yields for this instance, typed as Transducer. A caller
	 * that puts the copy in the same document as the original should check its transducerID, since
	 * XmlID values must be unique.
	 */
	public Transducer deepClone() {
		return PojoCopier.deepClone(this);
	}
}
