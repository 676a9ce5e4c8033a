// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the context of a region of interest
// drawn on a view.
package fr.pelnenia.civavisu.us.ibst.roi.session;

import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;

public interface IIbstRoiContext<R extends IRoiInstance> {
}
