/*
 * An abstract nozzle weld that carries a ChamferK. Its XmlSeeAlso lists NozzleWeldSetInK, the
 * concrete subtype that JAXB can instantiate for it.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeldK")
@XmlSeeAlso({NozzleWeldSetInK.class})
public abstract class NozzleWeldK extends NozzleWeld {

	// This field is null until set. Note that this branch holds a ChamferK, while the V branch in
	// NozzleWeldV holds a ChamferY.
	protected ChamferK chamfer;

	public ChamferK getChamfer() {
		return chamfer;
	}

	public void setChamfer(ChamferK value) {
		this.chamfer = value;
	}
}
