/*
 * Abstract root element codeur for the coder types listed in XmlSeeAlso. It holds name and image
 * ids, a creation date and version, a list of AxeCodeur, and a state. Callers fill the axis list
 * through its getter and duplicate the object through deepClone.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "codeur")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Codeur")
@XmlSeeAlso({CodeurTemps.class, CodeurMeca.class})
public abstract class Codeur extends Pojo {

	protected String idNom;
	protected String idImage;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	protected List<AxeCodeur> axe;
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

	// Created on the first call and returned live. Callers change the list directly, since no
	// setter exists.
	public List<AxeCodeur> getAxe() {
		if (axe == null) {
			axe = new ArrayList<AxeCodeur>();
		}
		return this.axe;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}

	// Delegates to PojoCopier.deepClone and returns its result typed as Codeur, so callers need no
	// cast.
	public Codeur deepClone() {
		return PojoCopier.deepClone(this);
	}
}
