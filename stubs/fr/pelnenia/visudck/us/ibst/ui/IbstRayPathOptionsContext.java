// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the ray-path display options of a view context.
package fr.pelnenia.visudck.us.ibst.ui;

import java.beans.PropertyVetoException;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.srv.IServiceProvider;

public class IbstRayPathOptionsContext {

	private final IDataNode changeNode = new ADataNode() {
	};
	private final boolean simulated;

	private IbstRayPathOptionsContext(boolean simulated) {
		this.simulated = simulated;
	}

	public static IbstRayPathOptionsContext build(IIBSTSrcNode srcNode, IIntegerNode[] curseurs, IServiceProvider services, boolean simulated)
			throws PropertyVetoException {
		return new IbstRayPathOptionsContext(simulated);
	}

	/** Changes whenever an option changes. */
	public IDataNode getChangeNode() {
		return changeNode;
	}
}
