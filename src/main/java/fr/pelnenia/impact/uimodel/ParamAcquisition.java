/*
 * Pairs an AxeIncrement with an EnumEtatEtape step state, both bound to XML by field. Each stays
 * null until a setter runs or unmarshalling finds its element.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParamAcquisition")
public class ParamAcquisition extends Pojo {

	protected AxeIncrement axeIncrement;
	protected EnumEtatEtape etat;

	public AxeIncrement getAxeIncrement() {
		return axeIncrement;
	}

	public void setAxeIncrement(AxeIncrement value) {
		this.axeIncrement = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
