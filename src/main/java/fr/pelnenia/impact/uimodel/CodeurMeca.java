/*
 * Abstract middle layer for the mechanical coders listed in XmlSeeAlso. It adds only an EnumMode
 * to the fields inherited from Codeur.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodeurMeca")
@XmlSeeAlso({OneAxisCoder.class, TwoAxisCoder.class, NozzleCoder.class, BrasSinus.class, RollScanCoder.class})
public abstract class CodeurMeca extends Codeur {

	protected EnumMode mode;

	public EnumMode getMode() {
		return mode;
	}

	public void setMode(EnumMode value) {
		this.mode = value;
	}
}
