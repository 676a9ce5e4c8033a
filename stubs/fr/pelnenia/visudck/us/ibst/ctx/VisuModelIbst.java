// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the saved state (cursor values) of a
// view context.
package fr.pelnenia.visudck.us.ibst.ctx;

import java.util.HashMap;
import java.util.Map;

public class VisuModelIbst {

	private final Map<Integer, Double> cursors = new HashMap<>();

	public Map<Integer, Double> getCursors() {
		return cursors;
	}
}
