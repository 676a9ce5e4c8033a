package fr.pelnenia.impact.core.node.model;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;

/**
 * Settable node telling which concrete model class the value of a property node holds. Reading it
 * gives the constant mapped to the runtime class of the value (the constant mapped to null when
 * there is no value); setting it replaces the value by a new instance of the class mapped to the
 * constant, or by null.
 */
class ClassTypeNode<E> extends ANode<E> {
	private final INode<Object> owner;
	private final Map<E, Class<?>> classes;

	/**
	 * @param keysAndClasses pairs of a constant and its model class (null class: no value)
	 */
	@SuppressWarnings("unchecked")
	ClassTypeNode(Class<E> type, INode<?> owner, Object... keysAndClasses) {
		super(type);
		this.owner = (INode<Object>) owner;
		this.classes = new LinkedHashMap<E, Class<?>>();
		for (int i = 0; i < keysAndClasses.length; i += 2) classes.put(type.cast(keysAndClasses[i]), (Class<?>) keysAndClasses[i + 1]);
		addDependency(owner);
	}

	@Override
	protected IPropertyManager<E> createPropertyManager() {
		return new IPropertyManager<E>() {
			@Override
			public E getPropertyValue() {
				Object value = owner.getValue();
				E best = null;
				Class<?> bestClass = null;
				// The most derived mapped class wins.
				for (Map.Entry<E, Class<?>> e : classes.entrySet()) {
					Class<?> c = e.getValue();
					if (value == null ? c == null : c != null && c.isInstance(value) && (bestClass == null || bestClass.isAssignableFrom(c))) {
						best = e.getKey();
						bestClass = c;
					}
				}
				return best;
			}

			@Override
			public void setPropertyValue(E value) {
				if (value == getPropertyValue()) return;
				Class<?> c = value == null ? null : classes.get(value);
				try {
					owner.setValue(c == null ? null : c.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException(ex);
				}
			}
		};
	}
}
