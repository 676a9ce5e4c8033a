// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.states): node holding the state of a 3D object; sends "DataNodeContent" events with
// the old and new state when it changes.
package fr.pelnenia.v3d.base.states;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IV3DStateNode<S> extends IDataNode {
	S getState();

	boolean isSettable();

	void setState(S state);

	void close();
}
