package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Beam")
public class Beam extends Pojo {

	protected int shotId;

	public int getShotId() {
		return shotId;
	}

	public void setShotId(int value) {
		this.shotId = value;
	}
}
