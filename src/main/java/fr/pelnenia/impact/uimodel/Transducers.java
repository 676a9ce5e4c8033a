/*
 * Holds the list of transducers together with an automatic sampling frequency flag and a step
 * state.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transducers")
public class Transducers extends Pojo {

	protected List<Transducer> transducer;
	protected boolean autoSamplingFreq;
	protected EnumEtatEtape etat;

	/**
	 * Creates the list lazily and returns the live list, so it never returns null. With no setter,
	 * code adds transducers to the returned list, and ObjectFactoryEx.createImpact leaves it
	 * empty.
	 */
	public List<Transducer> getTransducer() {
		if (transducer == null) {
			transducer = new ArrayList<Transducer>();
		}
		return this.transducer;
	}

	public boolean isAutoSamplingFreq() {
		return autoSamplingFreq;
	}

	public void setAutoSamplingFreq(boolean value) {
		this.autoSamplingFreq = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
