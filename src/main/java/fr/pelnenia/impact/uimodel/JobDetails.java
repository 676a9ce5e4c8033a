/*
 * Job description bound as root element jobDetails. It holds an id name, the job fields, job
 * information elements, recording settings, a logo path and a step state. Copy and comparison are
 * delegated to PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "jobDetails")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobDetails")
public class JobDetails extends Pojo {

	protected String idNom;
	/**
	 * These three sections are plain references. None is created on demand, so each may be null.
	 */
	protected JobFields jobFields;
	protected JobInformation jobInformation;
	protected JobRecording jobRecording;
	protected String jobLogoPath;
	/**
	 * Enum state, null until set.
	 */
	protected EnumEtatEtape etat;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
	}

	public JobFields getJobFields() {
		return jobFields;
	}

	public void setJobFields(JobFields value) {
		this.jobFields = value;
	}

	public JobInformation getJobInformation() {
		return jobInformation;
	}

	public void setJobInformation(JobInformation value) {
		this.jobInformation = value;
	}

	public JobRecording getJobRecording() {
		return jobRecording;
	}

	public void setJobRecording(JobRecording value) {
		this.jobRecording = value;
	}

	public String getJobLogoPath() {
		return jobLogoPath;
	}

	public void setJobLogoPath(String value) {
		this.jobLogoPath = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}

	/**
	 * Returns PojoCopier.deepClone applied to this instance, typed as JobDetails.
	 */
	public JobDetails deepClone() {
		return PojoCopier.deepClone(this);
	}

	/**
	 * The result is PojoCopier.deepEquals for this instance and other. Null handling is left to
	 * that method.
	 */
	public boolean deepEquals(JobDetails other) {
		return PojoCopier.deepEquals(this, other);
	}
}
