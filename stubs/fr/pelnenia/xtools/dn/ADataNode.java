// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): base node; keeps its listeners, listens to other
// nodes, and by default reports their changes as a change of its own content.
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class ADataNode implements IDataNode {
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private final ANodeListener listener = new ANodeListener() {
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			ADataNode.this.handlePropertyChangeEvent(evt);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			ADataNode.this.postProcessTransaction();
		}
	};

	protected ADataNode() {
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	protected void listenTo(IDataNode node) {
		listener.listenTo(node);
	}

	protected void stopListening(IDataNode node) {
		listener.stopListening(node);
	}

	protected void setChanging() {
		listener.setChanging();
	}

	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		setChanging();
	}

	/** Runs after a change of a listened node; by default the change is passed on. */
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		fireContentChanged(null, null);
	}

	protected void fireContentChanged(Object oldValue, Object newValue) {
		support.firePropertyChange(new PropertyChangeEvent(this, CONTENT, oldValue, newValue));
	}
}
