/*
 * A concrete V nozzle weld whose only field of its own is the variableAngle flag, which is false
 * unless it is set or read as true.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeldSetOnV")
public class NozzleWeldSetOnV extends NozzleWeldV {

	protected boolean variableAngle;

	public boolean isVariableAngle() {
		return variableAngle;
	}

	public void setVariableAngle(boolean value) {
		this.variableAngle = value;
	}
}
