/*
 * AxeCodeur subtype adding one Action run on a long press; it may hold any Action subtype, such as
 * ActionReset, or null.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AxeBoutonCodeur")
public class AxeBoutonCodeur extends AxeCodeur {

	protected Action longPressAction;

	public Action getLongPressAction() {
		return longPressAction;
	}

	public void setLongPressAction(Action value) {
		this.longPressAction = value;
	}
}
