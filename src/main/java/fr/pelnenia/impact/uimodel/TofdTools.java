/*
 * Ties TOFD tools to a salvo and a gate by their integer ids, with a straightening and a
 * CalibrationTofdConv. Both ids default to 0 and the two nested objects to null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TofdTools")
public class TofdTools extends Pojo {

	/**
	 * Stores an id only, not a reference, and nothing here checks that a salvo with this id
	 * exists.
	 */
	protected int salvoId;
	protected int gateId;
	protected TofdStraightening straightening;
	protected CalibrationTofdConv calibration;

	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		this.salvoId = value;
	}

	public int getGateId() {
		return gateId;
	}

	public void setGateId(int value) {
		this.gateId = value;
	}

	public TofdStraightening getStraightening() {
		return straightening;
	}

	public void setStraightening(TofdStraightening value) {
		this.straightening = value;
	}

	public CalibrationTofdConv getCalibration() {
		return calibration;
	}

	public void setCalibration(CalibrationTofdConv value) {
		this.calibration = value;
	}
}
