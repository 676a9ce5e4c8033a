/*
 * Abstract base for the layout kinds named in XmlSeeAlso, so JAXB can bind the right subtype where
 * a Layout is declared. Each layout has a name and a list of Scan objects.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Layout")
@XmlSeeAlso({LayoutStatic.class, LayoutConfigurable.class, LayoutMultiPlanRotation.class})
public abstract class Layout extends Pojo {

	protected String nom;
	protected List<Scan> scans;

	public String getNom() {
		return nom;
	}

	public void setNom(String value) {
		this.nom = value;
	}

	// Created empty on first call. Scans are added through this returned list.
	public List<Scan> getScans() {
		if (scans == null) {
			scans = new ArrayList<Scan>();
		}
		return this.scans;
	}

	// Returns PojoCopier.deepClone applied to this instance. Its declared type is Layout.
	public Layout deepClone() {
		return PojoCopier.deepClone(this);
	}
}
