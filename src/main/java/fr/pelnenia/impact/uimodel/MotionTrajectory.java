/*
 * Describes a motion trajectory over up to two TrajectoryAxis values, with two boolean flags, a
 * trigger, an orientation and a trajectory type. deepClone delegates to PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MotionTrajectory")
public class MotionTrajectory extends Pojo {

	/**
	 * Both axes are null until set. Nothing requires the second axis, so a trajectory may carry
	 * only firstAxis.
	 */
	protected TrajectoryAxis firstAxis;
	protected TrajectoryAxis secondAxis;
	/**
	 * Both flags start as false. JAXB also leaves them false when a document omits the matching
	 * elements.
	 */
	protected boolean auto;
	protected boolean autoStop;
	/**
	 * The declared type is the abstract MotionTrigger, so the stored object is one of its concrete
	 * subtypes. JAXB marks which subtype with xsi:type when writing.
	 */
	protected MotionTrigger trigger;
	protected EnumOrientation orientation;
	protected EnumTypeTrajectory typeTrajectory;

	public TrajectoryAxis getFirstAxis() {
		return firstAxis;
	}

	public void setFirstAxis(TrajectoryAxis value) {
		this.firstAxis = value;
	}

	public TrajectoryAxis getSecondAxis() {
		return secondAxis;
	}

	public void setSecondAxis(TrajectoryAxis value) {
		this.secondAxis = value;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean value) {
		this.auto = value;
	}

	public boolean isAutoStop() {
		return autoStop;
	}

	public void setAutoStop(boolean value) {
		this.autoStop = value;
	}

	public MotionTrigger getTrigger() {
		return trigger;
	}

	public void setTrigger(MotionTrigger value) {
		this.trigger = value;
	}

	public EnumOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(EnumOrientation value) {
		this.orientation = value;
	}

	public EnumTypeTrajectory getTypeTrajectory() {
		return typeTrajectory;
	}

	public void setTypeTrajectory(EnumTypeTrajectory value) {
		this.typeTrajectory = value;
	}

	/**
	 * The copy is made by PojoCopier and returned as a MotionTrajectory so callers need no cast.
	 */
	public MotionTrajectory deepClone() {
		return PojoCopier.deepClone(this);
	}
}
