// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.properties): display properties of a 3D object; a change sends an event
// named "V3d_<property>_changed" to the listeners (held weakly).
package fr.pelnenia.v3d.base.properties;

import java.beans.PropertyChangeListener;

import fr.pelnenia.v3d.base.services.IRepresentationModifiable;

public interface IV3DProperties {
	void addWeakPropertyChangeListener(PropertyChangeListener listener);

	void removeWeakPropertyChangeListener(PropertyChangeListener listener);

	boolean isVisible();

	void setVisible(boolean visible);

	double getOpacity();

	void setOpacity(double opacity);

	boolean isHighlighted();

	void setHighlighted(boolean highlighted);

	boolean isInteractive();

	void setInteractive(boolean interactive);

	IRepresentationModifiable.Representation getRepresentation();

	void setRepresentation(IRepresentationModifiable.Representation representation);
}
