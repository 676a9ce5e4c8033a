/*
 * Holds one Sabot record: name and image identifiers, a creation date and version, and a geometry.
 * It can be marshalled as the root element sabot. The geometry field is typed as the base
 * GeometrieSabot, so in Java it can hold a SabotPlat or a SabotIncline instance.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "sabot")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sabot")
public class Sabot extends Pojo {

	protected String idNom;
	protected String idImage;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	protected GeometrieSabot geometrieSabot;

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

	public GeometrieSabot getGeometrieSabot() {
		return geometrieSabot;
	}

	public void setGeometrieSabot(GeometrieSabot value) {
		this.geometrieSabot = value;
	}

	/**
	 * The whole copy step is handed to PojoCopier.deepClone, and the result comes back typed as
	 * Sabot with no cast needed.
	 */
	public Sabot deepClone() {
		return PojoCopier.deepClone(this);
	}
}
