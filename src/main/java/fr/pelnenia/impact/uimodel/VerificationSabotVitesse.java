package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationSabotVitesse")
public class VerificationSabotVitesse extends Pojo {

	protected Transducer transducer;
	protected double vitesse;
	protected EnumConnector connector;
	protected int emissionChannel;
	protected int receptionChannel;

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public double getVitesse() {
		return vitesse;
	}

	public void setVitesse(double value) {
		this.vitesse = value;
	}

	public EnumConnector getConnector() {
		return connector;
	}

	public void setConnector(EnumConnector value) {
		this.connector = value;
	}

	public int getEmissionChannel() {
		return emissionChannel;
	}

	public void setEmissionChannel(int value) {
		this.emissionChannel = value;
	}

	public int getReceptionChannel() {
		return receptionChannel;
	}

	public void setReceptionChannel(int value) {
		this.receptionChannel = value;
	}

	public VerificationSabotVitesse deepClone() {
		return PojoCopier.deepClone(this);
	}
}
