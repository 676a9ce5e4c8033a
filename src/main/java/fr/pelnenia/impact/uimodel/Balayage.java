/*
 * Abstract base of the sweep kinds listed in @XmlSeeAlso, so a Balayage field unmarshals to the
 * concrete subtype named in the XML. It holds the state all of them share: a laws-validity flag,
 * five opaque Object fields saved through XmlAdapters, focal points, per-beam characteristics and
 * a patchwork.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Balayage")
@XmlSeeAlso({BalayageSectoriel.class, BalayageElectronique.class, BalayageCompound.class, BalayageImportCivaLaws.class, FTP.class, ATFM.class})
public abstract class Balayage extends Pojo {

	// A plain flag; nothing here clears it when trajets or the other law data change, so callers
	// must keep it in step.
	protected boolean lawsValidity;
	// type = String.class makes JAXB write the element as the String the adapter returns instead
	// of inspecting the Object. Adapter numbers do not follow field order: Adapter1 is for
	// trajets, Adapter4 for trajetsNominal, Adapter6 for reglages, Adapter2 for profil and
	// Adapter3 for raysUTModel.
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter1.class)
	protected Object trajets;
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter4.class)
	protected Object trajetsNominal;
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter6.class)
	protected Object reglages;
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter2.class)
	protected Object profil;
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter3.class)
	protected Object raysUTModel;
	// focalPoints and beamCharacteristics use the lazy-list pattern: their getters create an empty
	// ArrayList on first use, and there are no setters, so callers edit the returned list.
	protected List<Double> focalPoints;
	protected List<BeamCharacteristics> beamCharacteristics;
	protected Patchwork patchwork;

	public boolean isLawsValidity() {
		return lawsValidity;
	}

	public void setLawsValidity(boolean value) {
		this.lawsValidity = value;
	}

	public Object getTrajets() {
		return trajets;
	}

	public void setTrajets(Object value) {
		this.trajets = value;
	}

	public Object getTrajetsNominal() {
		return trajetsNominal;
	}

	public void setTrajetsNominal(Object value) {
		this.trajetsNominal = value;
	}

	public Object getReglages() {
		return reglages;
	}

	public void setReglages(Object value) {
		this.reglages = value;
	}

	public Object getProfil() {
		return profil;
	}

	public void setProfil(Object value) {
		this.profil = value;
	}

	public Object getRaysUTModel() {
		return raysUTModel;
	}

	public void setRaysUTModel(Object value) {
		this.raysUTModel = value;
	}

	public List<Double> getFocalPoints() {
		if (focalPoints == null) {
			focalPoints = new ArrayList<Double>();
		}
		return this.focalPoints;
	}

	public List<BeamCharacteristics> getBeamCharacteristics() {
		if (beamCharacteristics == null) {
			beamCharacteristics = new ArrayList<BeamCharacteristics>();
		}
		return this.beamCharacteristics;
	}

	public Patchwork getPatchwork() {
		return patchwork;
	}

	public void setPatchwork(Patchwork value) {
		this.patchwork = value;
	}
}
