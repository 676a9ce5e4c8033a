/*
 * Root element layouts: a named collection of Layout entries, stamped with a creation date and
 * version, that JAXB reads and writes through its fields. Entries are added through the list
 * returned by getLayouts, since the class has no setter for the list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "layouts")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Layouts")
public class Layouts extends Pojo {

	protected String idNom;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	/**
	 * The entries may be any Layout subtype, such as LayoutStatic or LayoutConfigurable; when the
	 * list holds a subtype, JAXB writes which one with xsi:type.
	 */
	protected List<Layout> layouts;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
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

	/**
	 * This method never returns null: the first call stores an empty ArrayList in the field. Each
	 * call returns that same live list, so changes to it change this object.
	 */
	public List<Layout> getLayouts() {
		if (layouts == null) {
			layouts = new ArrayList<Layout>();
		}
		return this.layouts;
	}
}
