/*
 * Abstract base for the circular and rectangular variants in XmlSeeAlso. It holds a connector plus
 * one emission channel and one reception channel.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMono")
@XmlSeeAlso({DecMonoCirculaire.class, DecMonoRectangle.class})
public abstract class DecMono extends Decoupage {

	protected EnumConnector connector;
	protected int emissionChannel;
	protected int receptionChannel;

	public EnumConnector getConnector() {
		return connector;
	}

	public void setConnector(EnumConnector value) {
		this.connector = value;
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

	// Returns the same field as getEmissionChannel. With field access JAXB ignores getters, so
	// this adds no XML element.
	public int getChannelNumberE() { return emissionChannel; }

	// Returns the same field as getReceptionChannel, under the name paired with getChannelNumberE.
	public int getChannelNumberR() { return receptionChannel; }
}
