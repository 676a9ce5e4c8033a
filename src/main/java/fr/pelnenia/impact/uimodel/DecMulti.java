/*
 * Abstract base for the linear and matrix variants. It holds the first emission and reception
 * channel numbers and three flags, xinversion, yinversion and transposition.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMulti")
@XmlSeeAlso({DecMultiLineaire.class, DecMultiMatriciel.class})
public abstract class DecMulti extends Decoupage {

	// Emission and reception have separate starting channels. Both read 0 when absent, which
	// cannot be told apart from an explicit channel 0.
	protected int firstChannel;
	protected int firstChannelReception;
	// All three flags default to false, so a parsed element without them has no inversion or
	// transposition set.
	protected boolean xinversion;
	protected boolean yinversion;
	protected boolean transposition;

	public int getFirstChannel() {
		return firstChannel;
	}

	public void setFirstChannel(int value) {
		this.firstChannel = value;
	}

	public int getFirstChannelReception() {
		return firstChannelReception;
	}

	public void setFirstChannelReception(int value) {
		this.firstChannelReception = value;
	}

	public boolean isXinversion() {
		return xinversion;
	}

	public void setXinversion(boolean value) {
		this.xinversion = value;
	}

	public boolean isYinversion() {
		return yinversion;
	}

	public void setYinversion(boolean value) {
		this.yinversion = value;
	}

	public boolean isTransposition() {
		return transposition;
	}

	public void setTransposition(boolean value) {
		this.transposition = value;
	}
}
