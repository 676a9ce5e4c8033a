// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): listens to nodes; each change event goes to
// handlePropertyChangeEvent, and when it marked the listener as changing, postProcessTransaction runs.
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ANodeListener implements PropertyChangeListener {
	private final List<IDataNode> nodes = new ArrayList<>();
	private boolean changing;

	public void listenTo(IDataNode node) {
		if (node != null && !nodes.contains(node)) {
			nodes.add(node);
			node.addPropertyChangeListener(this);
		}
	}

	public void stopListening(IDataNode node) {
		if (node != null && nodes.remove(node)) {
			node.removePropertyChangeListener(this);
		}
	}

	public void stopAllListening() {
		for (IDataNode node : new ArrayList<>(nodes)) {
			stopListening(node);
		}
	}

	/** Marks the listener as changing; postProcessTransaction then runs at the end of the event. */
	protected void setChanging() {
		changing = true;
	}

	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		setChanging();
	}

	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		handlePropertyChangeEvent(evt);
		if (changing) {
			changing = false;
			try {
				postProcessTransaction();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (UnavailableInstanceException e) {
				Logger.getLogger(ANodeListener.class.getName()).log(Level.FINE, "value not available", e);
			}
		}
	}
}
