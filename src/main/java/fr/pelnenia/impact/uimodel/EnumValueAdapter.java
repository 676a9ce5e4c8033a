package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Writes a constant of any enum as "enum class name#constant name" and reads it back; used where the
 * model stores a value typed by code outside the model (the cursor type of an indicator).
 */
public class EnumValueAdapter extends XmlAdapter<String, Object> {

	@Override
	public Object unmarshal(String value) throws ClassNotFoundException {
		if (value == null || value.indexOf('#') < 0)
			return null;
		int i = value.indexOf('#');
		Class<?> type = Class.forName(value.substring(0, i));
		for (Object constant : type.getEnumConstants())
			if (((Enum<?>) constant).name().equals(value.substring(i + 1)))
				return constant;
		return null;
	}

	@Override
	public String marshal(Object value) {
		if (!(value instanceof Enum<?>))
			return null;
		return ((Enum<?>) value).getDeclaringClass().getName() + "#" + ((Enum<?>) value).name();
	}
}
