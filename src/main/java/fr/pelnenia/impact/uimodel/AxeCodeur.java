/*
 * Settings of one AxeCodeur: input number, resolution, axis type, an inversion flag, a mode and
 * whether the resolution was calibrated. The class is not abstract, so it is used directly.
 * @XmlSeeAlso also lets a field of this type hold an AxeBoutonCodeur.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AxeCodeur")
@XmlSeeAlso({AxeBoutonCodeur.class})
public class AxeCodeur extends Pojo {

	protected int input;
	// Stored as given, with no check for zero or a negative value; setting it leaves
	// resolutionCalibrated unchanged, so callers must update that flag themselves.
	protected double resolution;
	protected EnumTypeAxe type;
	protected boolean inverted;
	protected EnumMode mode;
	protected boolean resolutionCalibrated;

	public int getInput() {
		return input;
	}

	public void setInput(int value) {
		this.input = value;
	}

	public double getResolution() {
		return resolution;
	}

	public void setResolution(double value) {
		this.resolution = value;
	}

	public EnumTypeAxe getType() {
		return type;
	}

	public void setType(EnumTypeAxe value) {
		this.type = value;
	}

	public boolean isInverted() {
		return inverted;
	}

	public void setInverted(boolean value) {
		this.inverted = value;
	}

	public EnumMode getMode() {
		return mode;
	}

	public void setMode(EnumMode value) {
		this.mode = value;
	}

	public boolean isResolutionCalibrated() {
		return resolutionCalibrated;
	}

	public void setResolutionCalibrated(boolean value) {
		this.resolutionCalibrated = value;
	}
}
