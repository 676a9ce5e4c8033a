/*
 * JAXB wrapper around one FirParameters; it is held by reference, so changing the object
 * getFirParameters returns changes this filter.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FirFilter")
public class FirFilter extends Pojo {

	protected FirParameters firParameters;

	public FirParameters getFirParameters() {
		return firParameters;
	}

	public void setFirParameters(FirParameters value) {
		this.firParameters = value;
	}
}
