package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CodeurMeca")
@XmlSeeAlso({OneAxisCoder.class, TwoAxisCoder.class, NozzleCoder.class, BrasSinus.class, RollScanCoder.class})
public abstract class CodeurMeca extends Codeur {

	protected EnumMode mode;
	@XmlTransient
	protected Object skewPositionExtractor;

	public EnumMode getMode() {
		return mode;
	}

	public void setMode(EnumMode value) {
		this.mode = value;
	}

	public Object getSkewPositionExtractor() {
		return skewPositionExtractor;
	}

	public void setSkewPositionExtractor(Object value) {
		this.skewPositionExtractor = value;
	}
}
