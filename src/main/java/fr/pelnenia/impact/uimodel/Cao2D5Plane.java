/*
 * Adds no fields to Cao2D5. Only its XML type name, Cao2D5Plane, sets it apart.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cao2D5Plane")
public class Cao2D5Plane extends Cao2D5 {

}
