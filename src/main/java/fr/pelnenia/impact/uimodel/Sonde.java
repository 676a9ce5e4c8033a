/*
 * Holds one Sonde record that can be the root element sonde of an XML document. It stores name and
 * image identifiers, a creation date and version, freqCentrale, a Decoupage, a ConfigurationSonde,
 * a FirFilter and a filterOn switch. deepClone hands the copying to PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "sonde")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Sonde")
public class Sonde extends Pojo {

	protected String idNom;
	protected String idImage;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	/**
	 * freqCentrale is a primitive double, so it reads 0.0 when unset or missing from the XML; no
	 * unit or range is enforced.
	 */
	protected double freqCentrale;
	protected Decoupage decoupage;
	protected ConfigurationSonde configurationSonde;
	/**
	 * firFilter and filterOn are stored separately. Turning filterOn off keeps the filter object,
	 * and setting a filter does not turn the switch on.
	 */
	protected FirFilter firFilter;
	protected boolean filterOn;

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

	public double getFreqCentrale() {
		return freqCentrale;
	}

	public void setFreqCentrale(double value) {
		this.freqCentrale = value;
	}

	public Decoupage getDecoupage() {
		return decoupage;
	}

	public void setDecoupage(Decoupage value) {
		this.decoupage = value;
	}

	public ConfigurationSonde getConfigurationSonde() {
		return configurationSonde;
	}

	public void setConfigurationSonde(ConfigurationSonde value) {
		this.configurationSonde = value;
	}

	public FirFilter getFirFilter() {
		return firFilter;
	}

	public void setFirFilter(FirFilter value) {
		this.firFilter = value;
	}

	public boolean isFilterOn() {
		return filterOn;
	}

	public void setFilterOn(boolean value) {
		this.filterOn = value;
	}

	/**
	 * The copy is produced wholly by PojoCopier.deepClone and returned typed as Sonde.
	 */
	public Sonde deepClone() {
		return PojoCopier.deepClone(this);
	}
}
