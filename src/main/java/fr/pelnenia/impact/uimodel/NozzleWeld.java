/*
 * Abstract Weld base for nozzle welds, whose XmlSeeAlso registers the two abstract branches
 * NozzleWeldV and NozzleWeldK with JAXB.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeld")
@XmlSeeAlso({NozzleWeldV.class, NozzleWeldK.class})
public abstract class NozzleWeld extends Weld {

}
