/*
 * Root element indications, which holds the list of Indication objects and an optional
 * IndicationAssociation describing how they are grouped.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "indications")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Indications")
public class Indications extends Pojo {

	protected List<Indication> indication;
	protected IndicationAssociation association;

	/**
	 * Never null: an empty list is created on first access and the same list is returned after
	 * that.
	 */
	public List<Indication> getIndication() {
		if (indication == null) {
			indication = new ArrayList<Indication>();
		}
		return this.indication;
	}

	/**
	 * Unlike the list, the association is not created on demand and stays null until set.
	 */
	public IndicationAssociation getAssociation() {
		return association;
	}

	public void setAssociation(IndicationAssociation value) {
		this.association = value;
	}
}
