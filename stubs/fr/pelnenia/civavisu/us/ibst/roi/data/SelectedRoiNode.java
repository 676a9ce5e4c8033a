// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the regions of interest selected in
// a view context.
package fr.pelnenia.civavisu.us.ibst.roi.data;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.us.ibst.roi.session.IIbstRoiContext;
import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;
import fr.pelnenia.visudck.us.ibst.oper.RoiContextManager;
import fr.pelnenia.xtools.dn.ValueNode;

public class SelectedRoiNode extends ValueNode<List<IIbstRoiContext<? extends IRoiInstance>>> {

	private final RoiContextManager manager;

	public SelectedRoiNode(RoiContextManager manager) {
		super(new ArrayList<IIbstRoiContext<? extends IRoiInstance>>());
		this.manager = manager;
	}
}
