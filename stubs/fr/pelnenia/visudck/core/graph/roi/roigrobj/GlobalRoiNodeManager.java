// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): keeps the regions of interest
// selected across all views.
package fr.pelnenia.visudck.core.graph.roi.roigrobj;

import java.util.HashSet;
import java.util.Set;

import fr.pelnenia.visudck.core.graph.roi.IRoiInstance;

public final class GlobalRoiNodeManager {

	private static final Set<IRoiInstance> SELECTED = new HashSet<>();

	private GlobalRoiNodeManager() {
	}

	/** Unselects every region of interest except the given one (all of them when null). */
	public static synchronized void unselectAll(IRoiInstance except) {
		SELECTED.removeIf(roi -> roi != except);
	}
}
