/*
 * Scan subtype with no fields of its own; it exists only as the distinct XML type ScanMeca.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanMeca")
public class ScanMeca extends Scan {

}
