/*
 * One job field: an enum field type, a localized name string and a string value.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "JobField")
public class JobField extends Pojo {

	protected EnumJobFieldType fieldType;
	protected String localizedName;
	/**
	 * The value is kept as text whatever the fieldType is. No conversion or check happens here.
	 */
	protected String fieldValue;

	public EnumJobFieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(EnumJobFieldType value) {
		this.fieldType = value;
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String value) {
		this.localizedName = value;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String value) {
		this.fieldValue = value;
	}
}
