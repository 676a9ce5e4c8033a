/*
 * JAXB bean naming an application family by idNom, with one LayoutAcquisition and a list of
 * Contrainte entries.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FamilleApp")
public class FamilleApp extends Pojo {

	protected String idNom;
	protected LayoutAcquisition layoutAcquisition;
	protected List<Contrainte> contrainte;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
	}

	public LayoutAcquisition getLayoutAcquisition() {
		return layoutAcquisition;
	}

	public void setLayoutAcquisition(LayoutAcquisition value) {
		this.layoutAcquisition = value;
	}

	public List<Contrainte> getContrainte() {
		// Created on first call, so getContrainte never returns null; callers add entries to the
		// returned live list, as there is no setter.
		if (contrainte == null) {
			contrainte = new ArrayList<Contrainte>();
		}
		return this.contrainte;
	}
}
