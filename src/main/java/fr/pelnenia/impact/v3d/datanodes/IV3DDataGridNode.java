package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.v3d.data.V3DDataGrid;

/** Node of a 3D grid of data shown in the 3D scene (null while not available). */
public interface IV3DDataGridNode extends IRONode<V3DDataGrid> {

	/** True while the grid is being computed. */
	IRONode<Boolean> getComputingNode();
}
