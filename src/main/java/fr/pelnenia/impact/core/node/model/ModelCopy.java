/*
 * Copies a value recursively, keeping one identity map from each original to its copy for the
 * whole walk, so an object reached twice is copied once and cycles terminate.
 */
package fr.pelnenia.impact.core.node.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deep copy of model values: beans of the model package are copied field by field, lists element
 * by element; other values (enums, strings, numbers, dates, native data) are shared.
 */
final class ModelCopy {
	private static final String MODEL_PACKAGE = "fr.pelnenia.impact.uimodel"; //$NON-NLS-1$

	private ModelCopy() {
	}

	static <T> T deepCopy(T value) {
		return copy(value, new IdentityHashMap<Object, Object>());
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T value, Map<Object, Object> done) {
		if (value == null) return null;
		Object known = done.get(value);
		// For example, a list holding the same bean twice gets one copy placed in both slots.
		if (known != null) return (T) known;
		if (value instanceof List) {
			List<Object> copy = new ArrayList<Object>();
			// Registering the copy before filling it lets a self-reference resolve to this copy
			// instead of recursing forever.
			done.put(value, copy);
			for (Object e : (List<Object>) value) copy.add(copy(e, done));
			return (T) copy;
		}
		Class<?> type = value.getClass();
		if (type.isEnum() || type.getPackage() == null || !type.getPackage().getName().startsWith(MODEL_PACKAGE)) return value;
		try {
			// Model beans need a no-argument constructor callable from here; any failure surfaces
			// as IllegalStateException naming the class.
			Object copy = type.getDeclaredConstructor().newInstance();
			done.put(value, copy);
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) continue;
					f.setAccessible(true);
					f.set(copy, copy(f.get(value), done));
				}
			}
			return (T) copy;
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("cannot copy " + type.getName(), e); //$NON-NLS-1$
		}
	}
}
