/*
 * Top-level model bound as the XML root element impact, bringing together the preparation,
 * calibration, application, settings, acquisition and hardware parameter sections with creation
 * and modification stamps. Every section is a plain reference that may be null, and JAXB fills
 * them from the fields. Whole-model copy and comparison go through PojoCopier rather than through
 * per-field code here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Because of XmlRootElement, an Impact can be marshalled or unmarshalled as a whole document and
 * not only as a nested element.
 */
@XmlRootElement(name = "impact")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Impact")
public class Impact extends Pojo {

	protected PrepVerif prepVerif;
	protected Calibration calibration;
	protected Application application;
	protected Reglage reglage;
	/**
	 * Creation and last-modification stamps are separate fields. No setter here updates
	 * lastModificationDate or lastModificationVersion on its own, so callers must set them when
	 * they change the model.
	 */
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	protected DateTimeInfo lastModificationDate;
	protected InfoVersion lastModificationVersion;
	/**
	 * This is a third InfoVersion, apart from creationVersion and lastModificationVersion. None of
	 * the three is derived from the others.
	 */
	protected InfoVersion infoVersion;
	protected Acquisition acquisition;
	protected ParametresHard parametresHard;

	public PrepVerif getPrepVerif() {
		return prepVerif;
	}

	public void setPrepVerif(PrepVerif value) {
		this.prepVerif = value;
	}

	public Calibration getCalibration() {
		return calibration;
	}

	public void setCalibration(Calibration value) {
		this.calibration = value;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application value) {
		this.application = value;
	}

	public Reglage getReglage() {
		return reglage;
	}

	public void setReglage(Reglage value) {
		this.reglage = value;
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

	public DateTimeInfo getLastModificationDate() {
		return lastModificationDate;
	}

	public void setLastModificationDate(DateTimeInfo value) {
		this.lastModificationDate = value;
	}

	public InfoVersion getLastModificationVersion() {
		return lastModificationVersion;
	}

	public void setLastModificationVersion(InfoVersion value) {
		this.lastModificationVersion = value;
	}

	public InfoVersion getInfoVersion() {
		return infoVersion;
	}

	public void setInfoVersion(InfoVersion value) {
		this.infoVersion = value;
	}

	public Acquisition getAcquisition() {
		return acquisition;
	}

	public void setAcquisition(Acquisition value) {
		this.acquisition = value;
	}

	public ParametresHard getParametresHard() {
		return parametresHard;
	}

	public void setParametresHard(ParametresHard value) {
		this.parametresHard = value;
	}

	/**
	 * Returns the result of PojoCopier.deepClone for this instance, typed as Impact.
	 */
	public Impact deepClone() {
		return PojoCopier.deepClone(this);
	}

	/**
	 * Delegates the comparison to PojoCopier.deepEquals with this instance and other. Any handling
	 * of a null other is whatever that method does.
	 */
	public boolean deepEquals(Impact other) {
		return PojoCopier.deepEquals(this, other);
	}
}
