/*
 * Adds only rayonRevol to the Dxf and path held by Cao2D5. It reads 0.0 when absent from the XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Cao2D5Cyl")
public class Cao2D5Cyl extends Cao2D5 {

	protected double rayonRevol;

	public double getRayonRevol() {
		return rayonRevol;
	}

	public void setRayonRevol(double value) {
		this.rayonRevol = value;
	}
}
