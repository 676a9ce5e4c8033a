/*
 * Pairs a Transducer with an EnumTypeOnde for XML binding by field. Either may be null, and its
 * element is then left out of the output.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationTemps")
public class CalibrationTemps extends Pojo {

	protected Transducer transducer;
	protected EnumTypeOnde typeOnde;

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public EnumTypeOnde getTypeOnde() {
		return typeOnde;
	}

	public void setTypeOnde(EnumTypeOnde value) {
		this.typeOnde = value;
	}
}
