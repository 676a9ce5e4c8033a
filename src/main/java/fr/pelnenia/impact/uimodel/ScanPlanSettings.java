package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanPlanSettings")
public class ScanPlanSettings extends Pojo {

	protected boolean cameraAutoResetActivated;
	protected EnumDbDropThreshold dbDropThreshold;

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
}
