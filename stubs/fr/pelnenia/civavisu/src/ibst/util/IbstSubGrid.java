// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a sub-grid of an acquisition grid
// (start indices and grid definition).
package fr.pelnenia.civavisu.src.ibst.util;

public class IbstSubGrid {

	private final int[] start;
	private final int[] gridDef;

	public IbstSubGrid(int[] start, int[] gridDef) {
		this.start = start.clone();
		this.gridDef = gridDef == null ? new int[0] : gridDef.clone();
	}

	public int[] getStart() { return start.clone(); }
	public int[] getGridDef() { return gridDef.clone(); }
}
