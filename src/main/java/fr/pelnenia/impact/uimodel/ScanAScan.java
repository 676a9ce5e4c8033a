/*
 * Scan subtype with two flags, rectified and persistent. Both are false by default and when
 * missing from the XML; everything else comes from Scan.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanAScan")
public class ScanAScan extends Scan {

	protected boolean rectified;
	protected boolean persistent;

	public boolean isRectified() {
		return rectified;
	}

	public void setRectified(boolean value) {
		this.rectified = value;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean value) {
		this.persistent = value;
	}
}
