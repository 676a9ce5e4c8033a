/*
 * A CodeurMeca with no extra fields that only gives it the root element name twoAxisCoder and its
 * own XML type.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "twoAxisCoder")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TwoAxisCoder")
public class TwoAxisCoder extends CodeurMeca {

}
