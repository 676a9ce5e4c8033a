/*
 * Stores viewer options: a camera auto-reset switch, an EnumDbDropThreshold choice, and switches
 * for angle, cutting plane, length and element-reference annotations. Each switch is an
 * independent boolean, and no link between them is enforced.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanPlanSettings")
public class ScanPlanSettings extends Pojo {

	protected boolean cameraAutoResetActivated;
	/**
	 * Enum fields stay null when never set or absent from the XML, while the boolean switches
	 * default to false.
	 */
	protected EnumDbDropThreshold dbDropThreshold;
	/**
	 * The angle switch and its EnumAngleAnnotation are stored separately, so the chosen annotation
	 * is kept while the switch is off; setting one never changes the other.
	 */
	protected boolean angleAnnotationActivated;
	protected EnumAngleAnnotation angleAnnotation;
	protected boolean cuttingPlaneActivated;
	protected boolean lengthAnnotationActivated;
	protected boolean elementRefAnnotationActivated;

	public boolean isCameraAutoResetActivated() {
		return cameraAutoResetActivated;
	}

	public void setCameraAutoResetActivated(boolean value) {
		this.cameraAutoResetActivated = value;
	}

	public EnumDbDropThreshold getDbDropThreshold() {
		return dbDropThreshold;
	}

	public void setDbDropThreshold(EnumDbDropThreshold value) {
		this.dbDropThreshold = value;
	}

	public boolean isAngleAnnotationActivated() {
		return angleAnnotationActivated;
	}

	public void setAngleAnnotationActivated(boolean value) {
		this.angleAnnotationActivated = value;
	}

	public EnumAngleAnnotation getAngleAnnotation() {
		return angleAnnotation;
	}

	public void setAngleAnnotation(EnumAngleAnnotation value) {
		this.angleAnnotation = value;
	}

	public boolean isCuttingPlaneActivated() {
		return cuttingPlaneActivated;
	}

	public void setCuttingPlaneActivated(boolean value) {
		this.cuttingPlaneActivated = value;
	}

	public boolean isLengthAnnotationActivated() {
		return lengthAnnotationActivated;
	}

	public void setLengthAnnotationActivated(boolean value) {
		this.lengthAnnotationActivated = value;
	}

	public boolean isElementRefAnnotationActivated() {
		return elementRefAnnotationActivated;
	}

	public void setElementRefAnnotationActivated(boolean value) {
		this.elementRefAnnotationActivated = value;
	}
}
