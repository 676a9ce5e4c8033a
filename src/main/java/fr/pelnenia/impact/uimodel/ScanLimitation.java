/*
 * One typed limitation with int bounds min and max.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanLimitation")
public class ScanLimitation extends Pojo {

	protected EnumScanLimitationType type;
	/**
	 * No check ties min to max, so a stored min may exceed max. Both read 0 when absent from the
	 * XML.
	 */
	protected int min;
	protected int max;

	public EnumScanLimitationType getType() {
		return type;
	}

	public void setType(EnumScanLimitationType value) {
		this.type = value;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int value) {
		this.min = value;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int value) {
		this.max = value;
	}
}
