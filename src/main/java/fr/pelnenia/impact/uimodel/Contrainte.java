/*
 * Holds classe and property name strings, an EnumPropertyType, a list of range strings and a
 * resolution string, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contrainte")
public class Contrainte extends Pojo {

	protected String classe;
	protected String property;
	protected EnumPropertyType propertyType;
	/**
	 * The range values are kept as strings. Converting them to the property type is left to
	 * whatever code reads them.
	 */
	protected List<String> range;
	protected String resolution;

	public String getClasse() {
		return classe;
	}

	public void setClasse(String value) {
		this.classe = value;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String value) {
		this.property = value;
	}

	public EnumPropertyType getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(EnumPropertyType value) {
		this.propertyType = value;
	}

	/**
	 * Created on the first call and returned live. Add range entries to this list directly, since
	 * no setter exists.
	 */
	public List<String> getRange() {
		if (range == null) {
			range = new ArrayList<String>();
		}
		return this.range;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String value) {
		this.resolution = value;
	}
}
