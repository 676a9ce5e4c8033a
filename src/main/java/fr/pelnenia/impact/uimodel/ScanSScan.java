/*
 * Scan subtype adding one EnumDisplayRebond choice, which stays null until set or read from XML;
 * all other state is inherited from Scan.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanSScan")
public class ScanSScan extends Scan {

	protected EnumDisplayRebond displayRebond;

	public EnumDisplayRebond getDisplayRebond() {
		return displayRebond;
	}

	public void setDisplayRebond(EnumDisplayRebond value) {
		this.displayRebond = value;
	}
}
