// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a node whose changes are sent to property-change listeners.
package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeListener;

public interface IDataNode {
	/** Name of the event sent when the content of a node changes. */
	String CONTENT = "DataNodeContent";

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
