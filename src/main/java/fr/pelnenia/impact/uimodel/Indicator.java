/*
 * One indicator value tied to a salvo and an optional gate, with its cursor type, data type, unit,
 * algorithm type and a lock flag.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Indicator")
public class Indicator extends Pojo {

	/**
	 * salvo is a primitive defaulting to 0, whereas gate and value are boxed. They stay null when
	 * unset and are then left out of the XML.
	 */
	protected int salvo;
	protected Integer gate;
	protected Double value;
	/**
	 * Declared as Object but written to XML as a string. The adapter converts the value in both
	 * directions, so whatever is stored here must be a type that adapter accepts.
	 */
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(EnumValueAdapter.class)
	protected Object cursorType;
	/**
	 * These enum fields may be null when unset.
	 */
	protected EnumDataType dataType;
	protected EnumUnit unit;
	protected EnumAlgoType algoType;
	protected boolean locked;

	public int getSalvo() {
		return salvo;
	}

	public void setSalvo(int value) {
		this.salvo = value;
	}

	public Integer getGate() {
		return gate;
	}

	public void setGate(Integer value) {
		this.gate = value;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public Object getCursorType() {
		return cursorType;
	}

	public void setCursorType(Object value) {
		this.cursorType = value;
	}

	public EnumDataType getDataType() {
		return dataType;
	}

	public void setDataType(EnumDataType value) {
		this.dataType = value;
	}

	public EnumUnit getUnit() {
		return unit;
	}

	public void setUnit(EnumUnit value) {
		this.unit = value;
	}

	public EnumAlgoType getAlgoType() {
		return algoType;
	}

	public void setAlgoType(EnumAlgoType value) {
		this.algoType = value;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean value) {
		this.locked = value;
	}
}
