/*
 * Subclasses supply computeUnit, and computePropertyValue hands its result to AComputeNode, which
 * is built on the dependency nodes given to the constructor. getUnitTypeNode builds a second
 * compute node that depends on this one and maps the unit's name back to an EnumUnit.
 * Property-change listeners from the visualisation are wrapped as invalidation listeners on this
 * node.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.IdentityHashMap;
import java.util.Map;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.xtools.dn.IDataNode;

import javafx.beans.InvalidationListener;

/**
 * Base of the unit nodes: the unit is computed from the dependencies (computeUnit) and computed
 * again when one of them changes; visualisation listeners get a content change then.
 */
public abstract class AImpactUnitNode extends AComputeNode<IUnit> implements IImpactUnitNode {

	/**
	 * Compared by identity, so removal finds the wrapper made for that exact listener; adding the
	 * same listener twice replaces its entry, and one remove then detaches only the latest
	 * wrapper.
	 */
	private final Map<PropertyChangeListener, InvalidationListener> dataListeners = new IdentityHashMap<>();
	private IRONode<EnumUnit> unitTypeNode;

	protected AImpactUnitNode(INodeBinding<?>... dependencies) {
		super(IUnit.class, dependencies);
	}

	protected abstract IUnit computeUnit();

	@Override
	protected IUnit computePropertyValue() {
		return computeUnit();
	}

	@Override
	public IRONode<EnumUnit> getUnitTypeNode() {
		// Built on the first call and reused, so every caller shares one node.
		if (unitTypeNode == null) {
			unitTypeNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				@Override
				protected EnumUnit computePropertyValue() {
					IUnit unit = AImpactUnitNode.this.getValue();
					// Null when there is no unit, no name, or no EnumUnit whose toString equals
					// the name.
					if (unit == null || unit.getName() == null) return null;
					for (EnumUnit u : EnumUnit.values()) {
						if (u.toString().equals(unit.getName())) return u;
					}
					return null;
				}
			};
		}
		return unitTypeNode;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The event has null old and new values, so a listener must read the unit again from this
		// node.
		InvalidationListener l = o -> listener.propertyChange(new PropertyChangeEvent(this, IDataNode.CONTENT, null, null));
		dataListeners.put(listener, l);
		addListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		InvalidationListener l = dataListeners.remove(listener);
		if (l != null) {
			removeListener(l);
		}
	}
}
