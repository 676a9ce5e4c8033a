/*
 * An abstract nozzle weld that holds a ChamferY. Its XmlSeeAlso registers NozzleWeldSetOnV and
 * NozzleWeldSetInV so JAXB can bind either one.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeldV")
@XmlSeeAlso({NozzleWeldSetOnV.class, NozzleWeldSetInV.class})
public abstract class NozzleWeldV extends NozzleWeld {

	// This field is null until set, and it is shared through inheritance by both V subtypes.
	protected ChamferY chamfer;

	public ChamferY getChamfer() {
		return chamfer;
	}

	public void setChamfer(ChamferY value) {
		this.chamfer = value;
	}
}
