/*
 * Groups three references into one XML node: a motion trajectory, a map analysis transducer
 * reference and a group reference. Each is held and returned as given, with no checks or copying.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AnalysisOffset")
public class AnalysisOffset extends Pojo {

	/**
	 * Any of the three may be null, and JAXB leaves a null field out when marshalling, so code
	 * reading this object must handle each one being absent.
	 */
	protected MotionTrajectory trajectory;
	protected MapAnalysisTransducerReference mapTransducerReference;
	protected GroupReference groupReference;

	public MotionTrajectory getTrajectory() {
		return trajectory;
	}

	public void setTrajectory(MotionTrajectory value) {
		this.trajectory = value;
	}

	public MapAnalysisTransducerReference getMapTransducerReference() {
		return mapTransducerReference;
	}

	public void setMapTransducerReference(MapAnalysisTransducerReference value) {
		this.mapTransducerReference = value;
	}

	public GroupReference getGroupReference() {
		return groupReference;
	}

	public void setGroupReference(GroupReference value) {
		this.groupReference = value;
	}
}
