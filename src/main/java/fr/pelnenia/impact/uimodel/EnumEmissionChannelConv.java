package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumEmissionChannelConv")
@XmlEnum
public enum EnumEmissionChannelConv {

	CHANNEL_1,
	CHANNEL_2;
}
