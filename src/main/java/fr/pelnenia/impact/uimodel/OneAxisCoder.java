/*
 * Adds no fields to CodeurMeca. Its only effect is to give that data its own oneAxisCoder root
 * element, so it can be read or written as a standalone XML document.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "oneAxisCoder")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OneAxisCoder")
public class OneAxisCoder extends CodeurMeca {

}
