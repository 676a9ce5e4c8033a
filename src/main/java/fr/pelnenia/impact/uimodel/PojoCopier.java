package fr.pelnenia.impact.uimodel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlIDREF;

import fr.pelnenia.impact.core.Pojo;

/**
 * Deep copy and deep comparison of model beans, field by field over the class hierarchy. Beans and
 * lists are copied; values (strings, numbers, enums) and non-model objects (binary fields such as
 * ray paths or buffers) are shared. A reference to another bean of the model (IDREF, e.g. the
 * transducers of a salvo) is kept as is in a copy.
 */
final class PojoCopier {

	private PojoCopier() {
	}

	@SuppressWarnings("unchecked")
	static <T> T deepClone(T source) {
		return (T) copy(source);
	}

	/** A list not yet created equals an empty one (the getters of the model create their lists when read). */
	static boolean deepEquals(Object a, Object b) {
		if (a == b || a == null && b instanceof List<?> && ((List<?>) b).isEmpty() || b == null && a instanceof List<?> && ((List<?>) a).isEmpty())
			return true;
		if (a == null || b == null)
			return false;
		if (a instanceof List<?> && b instanceof List<?>) {
			List<?> la = (List<?>) a, lb = (List<?>) b;
			if (la.size() != lb.size())
				return false;
			for (int i = 0; i < la.size(); i++)
				if (!deepEquals(la.get(i), lb.get(i)))
					return false;
			return true;
		}
		if (!(a instanceof Pojo))
			return Objects.equals(a, b);
		if (a.getClass() != b.getClass())
			return false;
		try {
			for (Field f : fields(a.getClass()))
				if (!deepEquals(f.get(a), f.get(b)))
					return false;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	private static Object copy(Object source) {
		if (source == null)
			return null;
		if (source instanceof List<?>) {
			List<Object> result = new ArrayList<Object>();
			for (Object o : (List<?>) source)
				result.add(copy(o));
			return result;
		}
		if (!(source instanceof Pojo))
			return source;
		try {
			Object result = source.getClass().getDeclaredConstructor().newInstance();
			for (Field f : fields(source.getClass())) {
				Object value = f.get(source);
				f.set(result, f.isAnnotationPresent(XmlIDREF.class) ? value : copy(value));
			}
			return result;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
		}
	}

	private static List<Field> fields(Class<?> cl) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = cl; c != null && c != Pojo.class && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()))
					continue;
				f.setAccessible(true);
				result.add(f);
			}
		}
		return result;
	}
}
