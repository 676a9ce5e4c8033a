// Stand-in for the 3D scene framework (fr.pelnenia.v3d.objects): a 3D object; its owner gives the view context and an activity flag.
package fr.pelnenia.v3d.objects;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import fr.pelnenia.v3d.base.IV3DViewContext;

public interface IV3DObject {
	class Owner {
		private final IV3DViewContext context;
		private final PropertyChangeSupport support = new PropertyChangeSupport(this);

		public Owner(IV3DViewContext context) {
			this.context = context;
		}

		public boolean isActive() {
			return true;
		}

		public void addActiveListener(PropertyChangeListener l) {
			support.addPropertyChangeListener(l);
		}

		public void removeActiveListener(PropertyChangeListener l) {
			support.removePropertyChangeListener(l);
		}

		public IV3DViewContext getContext() {
			return context;
		}
	}
}
