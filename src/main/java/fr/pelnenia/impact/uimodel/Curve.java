/*
 * Holds, for one idTir, a point count and two lists, tofs and gains, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Curve")
public class Curve extends Pojo {

	protected int idTir;
	/**
	 * Stored separately from the lists. Nothing keeps it equal to their sizes, so a curve with
	 * nbPoints 3 may still hold only 2 tofs.
	 */
	protected int nbPoints;
	protected List<Double> tofs;
	protected List<Double> gains;

	public int getIdTir() {
		return idTir;
	}

	public void setIdTir(int value) {
		this.idTir = value;
	}

	public int getNbPoints() {
		return nbPoints;
	}

	public void setNbPoints(int value) {
		this.nbPoints = value;
	}

	/**
	 * Created on the first call and returned live, as getGains does too. Callers change the lists
	 * directly.
	 */
	public List<Double> getTofs() {
		if (tofs == null) {
			tofs = new ArrayList<Double>();
		}
		return this.tofs;
	}

	public List<Double> getGains() {
		if (gains == null) {
			gains = new ArrayList<Double>();
		}
		return this.gains;
	}
}
