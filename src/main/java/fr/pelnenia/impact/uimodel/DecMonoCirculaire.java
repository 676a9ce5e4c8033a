/*
 * Adds one diametre to the connector and channels from DecMono. It reads 0.0 when absent from the
 * XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMonoCirculaire")
public class DecMonoCirculaire extends DecMono {

	protected double diametre;

	public double getDiametre() {
		return diametre;
	}

	public void setDiametre(double value) {
		this.diametre = value;
	}
}
