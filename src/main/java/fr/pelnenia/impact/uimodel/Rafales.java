/*
 * Holds the ordered list of Rafale entries together with a MapTransducerPositionning, an
 * EnumOrientation and a step state, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rafales")
public class Rafales extends Pojo {

	protected List<Rafale> rafale;
	protected MapTransducerPositionning mapTransducerPositionning;
	protected EnumOrientation orientation;
	protected EnumEtatEtape etat;

	/**
	 * Creates the list on the first call and returns the live instance. There is no setter, so the
	 * order and content of the entries change only through this list. deepEquals treats a list
	 * that was never read as equal to an empty one.
	 */
	public List<Rafale> getRafale() {
		if (rafale == null) {
			rafale = new ArrayList<Rafale>();
		}
		return this.rafale;
	}

	public MapTransducerPositionning getMapTransducerPositionning() {
		return mapTransducerPositionning;
	}

	public void setMapTransducerPositionning(MapTransducerPositionning value) {
		this.mapTransducerPositionning = value;
	}

	public EnumOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(EnumOrientation value) {
		this.orientation = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
