package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Conventional channel(s) emitting in an emission/reception test: every channel, or channel One to Four. */
@XmlType(name = "EnumEmissionChannelConv")
@XmlEnum
public enum EnumEmissionChannelConv {

	All,
	One,
	Two,
	Three,
	Four;
}
