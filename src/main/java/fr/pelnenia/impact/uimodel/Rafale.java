/*
 * Bundles CalibrationTirs and CalibrationAmplitude objects, two Transducer references, Portes,
 * RafaleParamAcq, two enum settings, two doubles and a step state, all bound to XML by field. The
 * two transducers are only references, while every other field is nested in full inside this
 * element.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rafale")
public class Rafale extends Pojo {

	protected CalibrationTirs calibTirs;
	@XmlIDREF
	protected Transducer transducerEmission;
	@XmlIDREF
	protected Transducer transducerReception;
	protected Portes portes;
	protected CalibrationAmplitude calibAmplitude;
	protected RafaleParamAcq rafaleParamAcq;
	protected EnumSignalForm enumSignalForm;
	protected double dynamic;
	protected double acquisitionWedgeDelay;
	protected EnumSplitGainAlgo splitAlgo;
	protected EnumEtatEtape etat;

	public CalibrationTirs getCalibTirs() {
		return calibTirs;
	}

	public void setCalibTirs(CalibrationTirs value) {
		this.calibTirs = value;
	}

	public Transducer getTransducerEmission() {
		return transducerEmission;
	}

	public void setTransducerEmission(Transducer value) {
		this.transducerEmission = value;
	}

	public Transducer getTransducerReception() {
		return transducerReception;
	}

	public void setTransducerReception(Transducer value) {
		this.transducerReception = value;
	}

	public Portes getPortes() {
		return portes;
	}

	public void setPortes(Portes value) {
		this.portes = value;
	}

	public CalibrationAmplitude getCalibAmplitude() {
		return calibAmplitude;
	}

	public void setCalibAmplitude(CalibrationAmplitude value) {
		this.calibAmplitude = value;
	}

	public RafaleParamAcq getRafaleParamAcq() {
		return rafaleParamAcq;
	}

	public void setRafaleParamAcq(RafaleParamAcq value) {
		this.rafaleParamAcq = value;
	}

	public EnumSignalForm getEnumSignalForm() {
		return enumSignalForm;
	}

	public void setEnumSignalForm(EnumSignalForm value) {
		this.enumSignalForm = value;
	}

	public double getDynamic() {
		return dynamic;
	}

	public void setDynamic(double value) {
		this.dynamic = value;
	}

	public double getAcquisitionWedgeDelay() {
		return acquisitionWedgeDelay;
	}

	public void setAcquisitionWedgeDelay(double value) {
		this.acquisitionWedgeDelay = value;
	}

	public EnumSplitGainAlgo getSplitAlgo() {
		return splitAlgo;
	}

	public void setSplitAlgo(EnumSplitGainAlgo value) {
		this.splitAlgo = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}

	/**
	 * Returns a new Rafale in which Portes, RafaleParamAcq and every other Pojo-derived field are
	 * fresh copies, and lists are copied element by element. The two transducers, the enums and
	 * any non-Pojo values are shared with the original.
	 */
	public Rafale deepClone() {
		return PojoCopier.deepClone(this);
	}
}
