/*
 * Version information bound as root element infoVersion: software version, software date and model
 * version, all stored as strings.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "infoVersion")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InfoVersion")
public class InfoVersion extends Pojo {

	/**
	 * All three are plain strings, so no format is parsed or enforced, and any of them may be
	 * null.
	 */
	protected String softwareVersion;
	protected String softwareDate;
	protected String modelVersion;

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String value) {
		this.softwareVersion = value;
	}

	public String getSoftwareDate() {
		return softwareDate;
	}

	public void setSoftwareDate(String value) {
		this.softwareDate = value;
	}

	public String getModelVersion() {
		return modelVersion;
	}

	public void setModelVersion(String value) {
		this.modelVersion = value;
	}
}
