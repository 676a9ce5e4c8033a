/*
 * Aperture given by a first element index and an element count.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StandardAperture")
public class StandardAperture extends Aperture {

	/**
	 * Neither int is checked, so a count of 0 or a negative index is stored as given. With
	 * firstElement 8 and elementCount 16, the last element covered is 8 + 16 - 1 = 23.
	 */
	protected int firstElement;
	protected int elementCount;

	public int getFirstElement() {
		return firstElement;
	}

	public void setFirstElement(int value) {
		this.firstElement = value;
	}

	public int getElementCount() {
		return elementCount;
	}

	public void setElementCount(int value) {
		this.elementCount = value;
	}
}
