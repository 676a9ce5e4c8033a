/*
 * Range with a start and an end double. Nothing here checks that start is below end, and both read
 * 0.0 when absent.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DepthRange")
public class DepthRange extends Range {

	protected double start;
	protected double end;

	public double getStart() {
		return start;
	}

	public void setStart(double value) {
		this.start = value;
	}

	public double getEnd() {
		return end;
	}

	public void setEnd(double value) {
		this.end = value;
	}
}
