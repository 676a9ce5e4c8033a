/*
 * Pair of doubles, l and h, bound directly as XML fields; both stay 0.0 when missing from the
 * document, because primitive fields keep their Java default.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BackStrip")
public class BackStrip extends Pojo {

	protected double l;
	protected double h;

	public double getL() {
		return l;
	}

	public void setL(double value) {
		this.l = value;
	}

	public double getH() {
		return h;
	}

	public void setH(double value) {
		this.h = value;
	}
}
