package fr.pelnenia.impact.core.node;

import java.beans.Introspector;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Node of the model tree. Its value is taken from the value of its parent node according to its
 * key node:
 * <ul>
 * <li>no parent: the node holds its value (root of a tree, set by callers);</li>
 * <li>key value is a String: the bean property of that name of the parent value;</li>
 * <li>parent value is a List and key value an Integer: the element at that index;</li>
 * <li>parent value is a Map: the entry of the key value;</li>
 * <li>no key: the parent value seen as class cl (null when it is not an instance of cl), or, when
 * cl is not a subtype of the parent's type, the bean property named after cl (Sabot.class:
 * "sabot").</li>
 * </ul>
 * Child nodes are built on first request through NodeFactory (model class -> node class) and kept.
 * Setting a value writes it into the parent value and invalidates the parent, so the invalidation
 * goes up to the root and back down to every node built under it; replacing a parent value thus
 * invalidates its whole subtree.
 */
public abstract class APropertyNode<T> extends ANode<T> {
	private static final Map<String, Method> ACCESSORS = new ConcurrentHashMap<>();
	private static final Method NONE;
	static {
		try {
			NONE = Object.class.getMethod("toString");
		}
		catch (NoSuchMethodException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final IRONode<?> parentNode;
	private final IRONode<?> keyNode;
	private final String classPropertyName;
	private final Map<Object, INode<?>> children = new HashMap<>();
	private T savedValue;
	private boolean saved;

	public APropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(cl);
		this.parentNode = parentNode;
		this.keyNode = keyProperty;
		Class<?> parentType = parentNode == null ? null : parentNode.getType();
		boolean castView = parentType == null || cl == null || parentType.isAssignableFrom(cl) || cl.isAssignableFrom(parentType) || parentType == Object.class;
		this.classPropertyName = keyProperty == null && !castView ? Introspector.decapitalize(cl.getSimpleName()) : null;
		addDependency(parentNode);
		addDependency(keyProperty);
	}

	public IRONode<?> getParentNode() {
		return parentNode;
	}

	public IRONode<?> getKeyNode() {
		return keyNode;
	}

	/** Name of the bean property this node reads, null when it is not a bean property. */
	protected String getPropertyName() {
		if (classPropertyName != null) return classPropertyName;
		Object key = keyNode == null ? null : keyNode.getValue();
		return key instanceof String ? (String) key : null;
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		if (parentNode == null) return super.createPropertyManager();
		return new IPropertyManager<T>() {
			@SuppressWarnings("unchecked")
			@Override
			public T getPropertyValue() {
				return (T) read();
			}

			@Override
			public void setPropertyValue(T value) {
				write(value);
			}
		};
	}

	@SuppressWarnings("rawtypes")
	private Object read() {
		Object parent = parentNode.getValue();
		if (parent == null) return null;
		Object key = keyNode == null ? null : keyNode.getValue();
		String property = getPropertyName();
		if (property != null) return readProperty(parent, property);
		if (keyNode == null) return getType().isInstance(parent) ? parent : null;
		if (parent instanceof List && key instanceof Integer) {
			int i = (Integer) key;
			return i >= 0 && i < ((List) parent).size() ? ((List) parent).get(i) : null;
		}
		if (parent instanceof Map) return ((Map) parent).get(key);
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void write(Object value) {
		Object parent = parentNode.getValue();
		Object key = keyNode == null ? null : keyNode.getValue();
		String property = getPropertyName();
		if (property == null && keyNode == null) {
			if (parentNode instanceof INode && ((INode) parentNode).isSettable()) ((INode) parentNode).setValue(value);
		}
		else if (parent == null) {
			return;
		}
		else if (property != null) {
			writeProperty(parent, property, value);
		}
		else if (parent instanceof List && key instanceof Integer) {
			int i = (Integer) key;
			if (i >= 0 && i < ((List) parent).size()) ((List) parent).set(i, value);
		}
		else if (parent instanceof Map) {
			((Map) parent).put(key, value);
		}
	}

	/**
	 * Writes the value into the parent value, then invalidates the top of the tree, so that every
	 * node of the tree (this one included) is notified (this node alone while the tree notifies, see
	 * invalidateTree). A view of the parent as a subclass sets the
	 * parent, which does the same.
	 */
	@Override
	public void setValue(T value) {
		getPropertyManager().setPropertyValue(value);
		if (parentNode == null || keyNode != null || classPropertyName != null) invalidateTree();
	}

	/**
	 * Invalidates the top of the tree (see setValue), after a change made inside the value. While the
	 * top is notifying a change of the tree (a synchro writing a state into it), this node is
	 * invalidated instead, so that the nodes that read it since hear of the new value.
	 */
	void invalidateTree() {
		IRONode<?> top = getTopNode();
		if (top instanceof ANode<?> && ((ANode<?>) top).isNotifying()) invalidate();
		else top.invalidate();
	}

	/** The highest node above this one through property node parents (a computed parent stops the walk). */
	private IRONode<?> getTopNode() {
		IRONode<?> top = this;
		while (top instanceof APropertyNode<?> && ((APropertyNode<?>) top).parentNode != null && !(((APropertyNode<?>) top).parentNode instanceof AComputeNode<?>)) {
			top = ((APropertyNode<?>) top).parentNode;
		}
		return top;
	}

	// CHILD NODES

	@SuppressWarnings("unchecked")
	private <N extends INode<?>> N child(Object cacheKey, java.util.function.Supplier<N> builder) {
		INode<?> node = children.get(cacheKey);
		if (node == null) {
			node = builder.get();
			children.put(cacheKey, node);
		}
		return (N) node;
	}

	private IRONode<String> nameNode(String property) {
		return NodeFactory.getInstance().createConstNode(property);
	}

	/** Child node of this value seen as class cl (or property named after cl, see class comment). */
	public <C> INode<C> getChildNode(Class<C> cl) {
		return child(cl, () -> NodeFactory.getInstance().createPropertyNode(this, null, cl));
	}

	/** Child node of the bean property of this value, of model class cl. */
	public <C> INode<C> getChildNode(String property, Class<C> cl) {
		return child(Arrays.asList(property, cl), () -> NodeFactory.getInstance().createPropertyNode(this, nameNode(property), cl));
	}

	public DoublePropertyNode getDoubleNode(String property) {
		return child(Arrays.asList(property, Double.class), () -> new DoublePropertyNode(this, nameNode(property), Double.class));
	}

	public IntegerPropertyNode getIntegerNode(String property) {
		return child(Arrays.asList(property, Integer.class), () -> new IntegerPropertyNode(this, nameNode(property), Integer.class));
	}

	public BooleanPropertyNode getBooleanNode(String property) {
		return child(Arrays.asList(property, Boolean.class), () -> new BooleanPropertyNode(this, nameNode(property), Boolean.class));
	}

	public ListPropertyNode<Double> getDoubleListNode(String property) {
		return getChildListNode(property, Double.class);
	}

	public <C> ListPropertyNode<C> getChildListNode(String property, Class<C> cl) {
		return child(Arrays.asList(property, List.class, cl), () -> new ListPropertyNode<C>(this, nameNode(property), cl));
	}

	// SAVED VALUES

	/** Remembers the current values of this subtree (e.g. before an edition that may be compared with them). */
	public void save() {
		savedValue = getValue();
		saved = true;
		for (INode<?> n : children.values()) if (n instanceof APropertyNode<?>) ((APropertyNode<?>) n).save();
	}

	/** Whether the current value is equivalent to the one saved by save() (always false if nothing was saved). */
	public boolean isEquivalentToSavedValue(IValueComparator<T> comparator) {
		return saved && comparator.areEquivalent(getValue(), savedValue);
	}

	/** Forgets the values saved in this subtree. */
	public void clearLastValues() {
		savedValue = null;
		saved = false;
		for (INode<?> n : children.values()) if (n instanceof APropertyNode<?>) ((APropertyNode<?>) n).clearLastValues();
	}

	@Override
	public void close() {
		for (INode<?> n : children.values()) n.close();
		children.clear();
		super.close();
	}

	// BEAN ACCESS

	private static Method accessor(Class<?> type, String prefix, String property, int params) {
		String key = type.getName() + '#' + prefix + property + '/' + params;
		Method m = ACCESSORS.get(key);
		if (m == null) {
			m = NONE;
			for (String p : prefix.split(",")) for (Method cand : type.getMethods()) {
				if (cand.getParameterCount() == params && cand.getName().equalsIgnoreCase(p + property)) {
					m = cand;
					break;
				}
			}
			ACCESSORS.put(key, m);
		}
		return m == NONE ? null : m;
	}

	static Object readProperty(Object bean, String property) {
		Method getter = accessor(bean.getClass(), "get,is", property, 0);
		try {
			return getter == null ? null : getter.invoke(bean);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot read " + property + " of " + bean.getClass().getName(), e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void writeProperty(Object bean, String property, Object value) {
		try {
			Method setter = accessor(bean.getClass(), "set", property, 1);
			if (setter != null) {
				if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, value);
				return;
			}
			Object current = readProperty(bean, property);
			if (current instanceof List && current != value) {
				((List) current).clear();
				if (value != null) ((List) current).addAll((Collection) value);
			}
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot write " + property + " of " + bean.getClass().getName(), e);
		}
	}
}
