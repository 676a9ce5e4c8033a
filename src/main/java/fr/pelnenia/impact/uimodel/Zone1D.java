/*
 * A one-dimensional zone given by its start and length, so its end is start + length. For example,
 * start 5 and length 10 ends at 15. Nothing keeps the length positive.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Zone1D")
public class Zone1D extends Pojo {

	protected double start;
	protected double length;

	public double getStart() {
		return start;
	}

	public void setStart(double value) {
		this.start = value;
	}

	public double getLength() {
		return length;
	}

	public void setLength(double value) {
		this.length = value;
	}
}
