/*
 * Root element colorMap holding a key, a palette mode, a min and a max value, and an overlay color
 * int. It offers deepClone for duplication.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "colorMap")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorMap")
public class ColorMap extends Pojo {

	protected String key;
	protected EnumApplyPalette applyPalette;
	/**
	 * min and max are stored independently. Nothing here checks that min is below max, so min 5.0
	 * with max 1.0 is kept unchanged.
	 */
	protected double min;
	protected double max;
	/**
	 * A plain int, stored as given and never decoded in this class.
	 */
	protected int overlayColor;

	public String getKey() {
		return key;
	}

	public void setKey(String value) {
		this.key = value;
	}

	public EnumApplyPalette getApplyPalette() {
		return applyPalette;
	}

	public void setApplyPalette(EnumApplyPalette value) {
		this.applyPalette = value;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double value) {
		this.min = value;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double value) {
		this.max = value;
	}

	public int getOverlayColor() {
		return overlayColor;
	}

	public void setOverlayColor(int value) {
		this.overlayColor = value;
	}

	/**
	 * Delegates to PojoCopier.deepClone and returns its result typed as ColorMap.
	 */
	public ColorMap deepClone() {
		return PojoCopier.deepClone(this);
	}
}
