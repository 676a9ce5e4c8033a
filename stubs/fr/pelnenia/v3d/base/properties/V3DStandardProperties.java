// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.properties): visibility, opacity, highlight, interactivity and representation.
package fr.pelnenia.v3d.base.properties;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import fr.pelnenia.v3d.base.services.IRepresentationModifiable;

public class V3DStandardProperties implements IV3DProperties {
	private final List<WeakReference<PropertyChangeListener>> listeners = new ArrayList<>();
	private boolean visible = true;
	private double opacity = 1.0;
	private boolean highlighted;
	private boolean interactive = true;
	private IRepresentationModifiable.Representation representation = IRepresentationModifiable.Representation.SURFACE;

	public V3DStandardProperties() {
	}

	protected V3DStandardProperties(double opacity) {
		this.opacity = opacity;
	}

	@Override
	public synchronized void addWeakPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(new WeakReference<>(listener));
	}

	@Override
	public synchronized void removeWeakPropertyChangeListener(PropertyChangeListener listener) {
		listeners.removeIf(r -> r.get() == null || r.get() == listener);
	}

	protected void fire(String property, Object oldValue, Object newValue) {
		if (Objects.equals(oldValue, newValue)) {
			return;
		}
		PropertyChangeEvent evt = new PropertyChangeEvent(this, "V3d_" + property + "_changed", oldValue, newValue);
		List<PropertyChangeListener> current = new ArrayList<>();
		synchronized (this) {
			listeners.removeIf(r -> r.get() == null);
			for (WeakReference<PropertyChangeListener> r : listeners) {
				current.add(r.get());
			}
		}
		for (PropertyChangeListener l : current) {
			if (l != null) {
				l.propertyChange(evt);
			}
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setVisible(boolean visible) {
		boolean old = this.visible;
		this.visible = visible;
		fire("visible", old, visible);
	}

	@Override
	public double getOpacity() {
		return opacity;
	}

	@Override
	public void setOpacity(double opacity) {
		double old = this.opacity;
		this.opacity = opacity;
		fire("opacity", old, opacity);
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public void setHighlighted(boolean highlighted) {
		boolean old = this.highlighted;
		this.highlighted = highlighted;
		fire("highlighted", old, highlighted);
	}

	@Override
	public boolean isInteractive() {
		return interactive;
	}

	@Override
	public void setInteractive(boolean interactive) {
		boolean old = this.interactive;
		this.interactive = interactive;
		fire("interactive", old, interactive);
	}

	@Override
	public IRepresentationModifiable.Representation getRepresentation() {
		return representation;
	}

	@Override
	public void setRepresentation(IRepresentationModifiable.Representation representation) {
		IRepresentationModifiable.Representation old = this.representation;
		this.representation = representation;
		fire("representation", old, representation);
	}
}
