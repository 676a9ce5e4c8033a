/*
 * Root element nozzleCoder: a CodeurMeca with no extra fields, annotated so it can be read or
 * written as a document of its own.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "nozzleCoder")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleCoder")
public class NozzleCoder extends CodeurMeca {

}
