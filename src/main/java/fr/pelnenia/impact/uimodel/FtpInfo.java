/*
 * JAXB-bound holder of four integer counts: pixels and TOF, each along X and Y. Because access is
 * by field, JAXB sets the fields directly and the getters and setters serve only Java callers.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FtpInfo")
public class FtpInfo extends Pojo {

	/**
	 * All four counts start at 0 and stay 0 when the XML omits them. No range is enforced, so a
	 * negative value passes through unchanged.
	 */
	protected int countOfPixelX;
	protected int countOfPixelY;
	protected int countOfTofX;
	protected int countOfTofY;

	public int getCountOfPixelX() {
		return countOfPixelX;
	}

	public void setCountOfPixelX(int value) {
		this.countOfPixelX = value;
	}

	public int getCountOfPixelY() {
		return countOfPixelY;
	}

	public void setCountOfPixelY(int value) {
		this.countOfPixelY = value;
	}

	public int getCountOfTofX() {
		return countOfTofX;
	}

	public void setCountOfTofX(int value) {
		this.countOfTofX = value;
	}

	public int getCountOfTofY() {
		return countOfTofY;
	}

	public void setCountOfTofY(int value) {
		this.countOfTofY = value;
	}
}
