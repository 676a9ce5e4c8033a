package fr.pelnenia.impact.core.node;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.BasicIntegerValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Builds the nodes: standalone nodes, constants, property and list nodes of the model, mm/inch
 * views and multi-validators.
 * <p>
 * Property nodes: the node class of a model class is the one registered with registerNodeClass,
 * else, by name, core.node.model.[SimpleName]Node for the class or its nearest superclass
 * (Gain -> GainNode, BalayageSectoriel -> BalayageSectorielNode; for an interface I[Name]: [Name]Node),
 * with a constructor (IRONode parentNode, IRONode keyNode, Class modelClass). Double, Integer,
 * Boolean and lists get their typed nodes; any other class a plain property node.
 */
public final class NodeFactory {
	private static final NodeFactory INSTANCE = new NodeFactory();
	private static final String MODEL_NODE_PACKAGE = "fr.pelnenia.impact.core.node.model.";

	private final Map<Class<?>, Constructor<?>> constructors = new ConcurrentHashMap<>();
	private final Map<Class<?>, Class<?>> registered = new ConcurrentHashMap<>();
	private final IRONode<Boolean> trueNode = createConstNode(Boolean.TRUE);
	private final IRONode<Boolean> falseNode = createConstNode(Boolean.FALSE);
	private final IRONode<Double> zeroNode = createConstNode(0.);
	private final IRONode<Double> oneNode = createConstNode(1.);
	private final IRONode<Double> zeroOneNode = createConstNode(0.1);
	private final IRONode<Double> zeroZeroOneNode = createConstNode(0.01);

	private NodeFactory() {
	}

	public static NodeFactory getInstance() {
		return INSTANCE;
	}

	// STANDALONE NODES

	/** Node set only by its callers, starting at initialValue. */
	@SuppressWarnings("unchecked")
	public <T> ANode<T> createExternalNode(T initialValue) {
		ANode<T> node = new ANode<T>(initialValue == null ? (Class<T>) Object.class : (Class<T>) initialValue.getClass()) {
		};
		node.getPropertyManager().setPropertyValue(initialValue);
		return node;
	}

	/** Standalone node of the given type, without value. */
	@SuppressWarnings("unchecked")
	public <T> ANode<T> createExternalNode(Class<T> type) {
		return new ANode<T>(type == null ? (Class<T>) Object.class : type) {
		};
	}

	/** Standalone node starting at initialValue; when not settable, setValue is refused. */
	public <T> ANode<T> createExternalNode(T initialValue, boolean settable) {
		if (settable) return createExternalNode(initialValue);
		return createConstNode(initialValue);
	}

	/** Node whose value never changes. */
	@SuppressWarnings("unchecked")
	<T> ANode<T> createConstNode(T value) {
		return new ANode<T>(value == null ? (Class<T>) Object.class : (Class<T>) value.getClass()) {
			@Override
			protected IPropertyManager<T> createPropertyManager() {
				return new IPropertyManager<T>() {
					@Override
					public T getPropertyValue() {
						return value;
					}

					@Override
					public void setPropertyValue(T v) {
						throw new UnsupportedOperationException("constant node");
					}
				};
			}

			@Override
			public boolean isSettable() {
				return false;
			}
		};
	}

	public IRONode<Boolean> getTrueConstNode() {
		return trueNode;
	}

	public IRONode<Boolean> getFalseConstNode() {
		return falseNode;
	}

	public IRONode<Double> getZeroConstNode() {
		return zeroNode;
	}

	public IRONode<Double> getOneConstNode() {
		return oneNode;
	}

	public IRONode<Double> getZeroOneConstNode() {
		return zeroOneNode;
	}

	public IRONode<Double> getZeroZeroOneConstNode() {
		return zeroZeroOneNode;
	}

	/** The mm value of mmNode in the preferred length unit (mm or inch); setting it writes mm. */
	public INumberNode<Double> createMmInchNode(INode<Double> mmNode) {
		return new MmInchValidatedNode(mmNode, 2, 3, null);
	}

	public IMultiValidatorNode createMultiValidatorNode() {
		return new MultiValidatorNode();
	}

	// MODEL NODES

	/** Registers the node class built for a model class (and its subclasses without their own). */
	public void registerNodeClass(Class<?> modelClass, Class<?> nodeClass) {
		registered.put(modelClass, nodeClass);
		constructors.clear();
	}

	/** Property node of model class cl under parentNode (null for a root), see APropertyNode. */
	@SuppressWarnings("unchecked")
	public <T> INode<T> createPropertyNode(IRONode<?> parentNode, IRONode<?> keyNode, Class<T> cl) {
		if (cl == Double.class) return (INode<T>) new DoublePropertyNode(parentNode, keyNode, Double.class);
		if (cl == Integer.class) return (INode<T>) new IntegerPropertyNode(parentNode, keyNode, Integer.class);
		if (cl == Boolean.class) return (INode<T>) new BooleanPropertyNode(parentNode, keyNode, Boolean.class);
		if (cl != null && List.class.isAssignableFrom(cl)) return (INode<T>) new ListPropertyNode<Object>(parentNode, keyNode, Object.class);
		Constructor<?> ctor = cl == null ? null : constructors.computeIfAbsent(cl, this::findConstructor);
		if (ctor == null || ctor.getDeclaringClass() == PropertyNode.class) return new PropertyNode<>(parentNode, keyNode, cl);
		try {
			return (INode<T>) ctor.newInstance(parentNode, keyNode, cl);
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot build the node of " + cl.getName(), e);
		}
	}

	private Constructor<?> findConstructor(Class<?> modelClass) {
		for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
			Constructor<?> ctor = constructorOf(registered.get(c));
			if (ctor == null) ctor = constructorOf(byName(c));
			if (ctor != null) return ctor;
		}
		for (Class<?> i : modelClass.getInterfaces()) {
			Constructor<?> ctor = constructorOf(registered.get(i));
			if (ctor == null) ctor = constructorOf(byName(i));
			if (ctor != null) return ctor;
		}
		return PropertyNode.CONSTRUCTOR;
	}

	private static Class<?> byName(Class<?> modelClass) {
		String name = modelClass.getSimpleName();
		if (modelClass.isInterface() && name.length() > 1 && name.charAt(0) == 'I' && Character.isUpperCase(name.charAt(1))) name = name.substring(1);
		try {
			return Class.forName(MODEL_NODE_PACKAGE + name + "Node");
		}
		catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}

	private static Constructor<?> constructorOf(Class<?> nodeClass) {
		if (nodeClass == null || nodeClass.isInterface() || Modifier.isAbstract(nodeClass.getModifiers()) || !INode.class.isAssignableFrom(nodeClass)) return null;
		try {
			return nodeClass.getConstructor(IRONode.class, IRONode.class, Class.class);
		}
		catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** Standalone list node holding list. */
	public <T> IListPropertyNode<T> createListNode(ObservableListCore<T> list, Class<T> elementClass) {
		return new ListPropertyNode<>(list, elementClass);
	}

	// NUMBER VALIDATORS

	/**
	 * Range configured for the property of a number node (by the model facade, from the constraint
	 * files) in the class of the parent value or a superclass, else the unbounded default (also
	 * when no application is running).
	 */
	@SuppressWarnings("unchecked")
	<N extends Number> INumberValidator<N> getNumberValidator(APropertyNode<N> node, Class<N> numberType) {
		INumberValidator<N> fallback = (INumberValidator<N>) (numberType == Integer.class ? BasicIntegerValidator.defaultValidator : BasicDoubleValidator.defaultValidator);
		String property = node.getPropertyName();
		Object parent = node.getParentNode() == null ? null : node.getParentNode().getValue();
		Class<?> modelClass = parent != null ? parent.getClass() : node.getParentNode() == null ? null : node.getParentNode().getType();
		if (property == null || modelClass == null) return fallback;
		try {
			IFacade facade = GekkoUtil.getApplication().getImpactModelFacade();
			for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
				INumberValidator<N> validator = facade.getNumberValidator(c, property, numberType);
				if (validator != null && validator != fallback) return validator;
			}
		}
		catch (RuntimeException e) {
			// no application or facade
		}
		return fallback;
	}

	/** Property node of a model class without node class of its own. */
	static final class PropertyNode<T> extends APropertyNode<T> {
		static final Constructor<?> CONSTRUCTOR = PropertyNode.class.getDeclaredConstructors()[0];

		PropertyNode(IRONode<?> parentNode, IRONode<?> keyNode, Class<T> cl) {
			super(parentNode, keyNode, cl);
		}
	}

	/** AND of the added validators. */
	private static final class MultiValidatorNode extends AValidatorNode<Void> implements IMultiValidatorNode {
		private final List<IRONode<Boolean>> validators = new java.util.concurrent.CopyOnWriteArrayList<>();

		MultiValidatorNode() {
			super(null);
		}

		@Override
		public void addValidatorNode(IRONode<Boolean> validatorNode) {
			validators.add(validatorNode);
			addDependency(validatorNode);
			invalidate();
		}

		@Override
		public boolean verify(Void value) {
			for (IRONode<Boolean> v : validators) if (!Boolean.TRUE.equals(v.getValue())) return false;
			return true;
		}
	}
}
