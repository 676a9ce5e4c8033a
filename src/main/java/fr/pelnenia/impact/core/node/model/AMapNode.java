package fr.pelnenia.impact.core.node.model;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.List;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Base of the nodes over a model "map": a bean holding a list of elements, each element keyed by
 * salvo and gate identifiers, or by transducer identifier. An element node is the node of the list
 * element matching the key when it is requested.
 */
abstract class AMapNode<T> extends APropertyNode<T> {
	AMapNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Node of the element of the list property whose "salvoId" (and "gateId" when given) match the
	 * key (a node without value when none does); elements without such properties are matched by
	 * their position (salvo index).
	 */
	protected Object getElementNode(String listProperty, Class<?> elementClass, int... key) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ListPropertyNode<Object> list = (ListPropertyNode) getChildListNode(listProperty, elementClass);
		int index = key[0];
		List<Object> elements = getValue() == null ? null : list.getValue();
		if (elements != null && !elements.isEmpty() && property(elements.get(0), "salvoId") != null) { //$NON-NLS-1$
			index = -1; // no element for this key: a node without value
			for (int i = 0; i < elements.size(); i++) {
				Object e = elements.get(i);
				Object salvo = property(e, "salvoId"); //$NON-NLS-1$
				Object gate = key.length > 1 ? property(e, "gateId") : null; //$NON-NLS-1$
				if (salvo instanceof Number && ((Number) salvo).intValue() == key[0]
						&& (key.length == 1 || gate instanceof Number && ((Number) gate).intValue() == key[1])) {
					index = i;
					break;
				}
			}
		}
		return list.getNodeAt(cast(elementClass), index);
	}

	/**
	 * Node of the element of the list property whose "transducerID" is the one of the transducer;
	 * the first element when none matches.
	 */
	protected Object getTransducerElementNode(String listProperty, Class<?> elementClass, IRONode<Transducer> transducerNode) {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ListPropertyNode<Object> list = (ListPropertyNode) getChildListNode(listProperty, elementClass);
		Transducer transducer = transducerNode.getValue();
		Object id = transducer == null ? null : property(transducer, "transducerID"); //$NON-NLS-1$
		int index = 0;
		List<Object> elements = getValue() == null ? null : list.getValue();
		if (elements != null && id != null) {
			for (int i = 0; i < elements.size(); i++) {
				if (id.equals(property(elements.get(i), "transducerID"))) { //$NON-NLS-1$
					index = i;
					break;
				}
			}
		}
		return list.getNodeAt(cast(elementClass), index);
	}

	@SuppressWarnings("unchecked")
	private static Class<Object> cast(Class<?> c) {
		return (Class<Object>) c;
	}

	static Object property(Object bean, String name) {
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				if (pd.getName().equalsIgnoreCase(name) && pd.getReadMethod() != null) return pd.getReadMethod().invoke(bean);
			}
		} catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
			// no such property: matched by position
		}
		return null;
	}
}
