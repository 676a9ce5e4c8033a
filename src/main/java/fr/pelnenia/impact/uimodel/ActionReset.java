/*
 * Action carrying one integer, axeCodeurIdx, bound straight from the field; the setter stores any
 * value, negative included, with no range check.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionReset")
public class ActionReset extends Action {

	protected int axeCodeurIdx;

	public int getAxeCodeurIdx() {
		return axeCodeurIdx;
	}

	public void setAxeCodeurIdx(int value) {
		this.axeCodeurIdx = value;
	}
}
