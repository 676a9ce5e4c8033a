/*
 * Holds the settings of a zero calibration: connector, channel numbers, depart, profondeur, prf,
 * Gain and Porte. JAXB reads and writes the fields directly. The ints and doubles start at 0, and
 * the connector, gain and porte start at null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZeroCalibration")
public class ZeroCalibration extends Pojo {

	protected EnumConnector connector;
	/**
	 * channelNumber and channelNumberReception sit beside emissionChannel and receptionChannel as
	 * four independent ints. No setter keeps one pair in line with the other, so code that changes
	 * a channel must decide which pair it reads.
	 */
	protected int channelNumber;
	protected int channelNumberReception;
	protected int emissionChannel;
	protected int receptionChannel;
	/**
	 * depart, profondeur and prf are stored as given with no range check, so a prf of 0 is
	 * accepted.
	 */
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;
	protected Porte porte;

	public EnumConnector getConnector() {
		return connector;
	}

	public void setConnector(EnumConnector value) {
		this.connector = value;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(int value) {
		this.channelNumber = value;
	}

	public int getChannelNumberReception() {
		return channelNumberReception;
	}

	public void setChannelNumberReception(int value) {
		this.channelNumberReception = value;
	}

	public int getEmissionChannel() {
		return emissionChannel;
	}

	public void setEmissionChannel(int value) {
		this.emissionChannel = value;
	}

	public int getReceptionChannel() {
		return receptionChannel;
	}

	public void setReceptionChannel(int value) {
		this.receptionChannel = value;
	}

	public double getDepart() {
		return depart;
	}

	public void setDepart(double value) {
		this.depart = value;
	}

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}

	public double getPrf() {
		return prf;
	}

	public void setPrf(double value) {
		this.prf = value;
	}

	public Gain getGain() {
		return gain;
	}

	public void setGain(Gain value) {
		this.gain = value;
	}

	public Porte getPorte() {
		return porte;
	}

	public void setPorte(Porte value) {
		this.porte = value;
	}
}
