/*
 * Combines a Motion, two JobDetails, a ParamAcquisition and a step state, each bound to XML by
 * field and null until set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reglage")
public class Reglage extends Pojo {

	protected Motion motion;
	/**
	 * jobDetails and reportJobDetails are separate fields of the same type, and the setters do not
	 * link them. Changing one leaves the other as it is, and a single instance stored in both
	 * would be written twice in the XML.
	 */
	protected JobDetails jobDetails;
	protected JobDetails reportJobDetails;
	protected ParamAcquisition paramAcquisition;
	protected EnumEtatEtape etat;

	public Motion getMotion() {
		return motion;
	}

	public void setMotion(Motion value) {
		this.motion = value;
	}

	public JobDetails getJobDetails() {
		return jobDetails;
	}

	public void setJobDetails(JobDetails value) {
		this.jobDetails = value;
	}

	public JobDetails getReportJobDetails() {
		return reportJobDetails;
	}

	public void setReportJobDetails(JobDetails value) {
		this.reportJobDetails = value;
	}

	public ParamAcquisition getParamAcquisition() {
		return paramAcquisition;
	}

	public void setParamAcquisition(ParamAcquisition value) {
		this.paramAcquisition = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
