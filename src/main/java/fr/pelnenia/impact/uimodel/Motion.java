/*
 * Bundles one motion's MotionTrajectory, its MotionReferences and an EnumEtatEtape value. The
 * nested objects are built and attached separately, since the getters do not create them.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Motion")
public class Motion extends Pojo {

	protected MotionTrajectory trajectory;
	protected MotionReferences references;
	/**
	 * Unlike the list getters elsewhere in this package, none of these three getters creates a
	 * default, so each one returns null until its setter runs.
	 */
	protected EnumEtatEtape etat;

	public MotionTrajectory getTrajectory() {
		return trajectory;
	}

	public void setTrajectory(MotionTrajectory value) {
		this.trajectory = value;
	}

	public MotionReferences getReferences() {
		return references;
	}

	public void setReferences(MotionReferences value) {
		this.references = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
