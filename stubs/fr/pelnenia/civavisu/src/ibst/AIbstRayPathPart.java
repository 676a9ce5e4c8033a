// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): base of the ray-path parts; holds
// the grid part and cuts sub-grids of it.
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;

public abstract class AIbstRayPathPart implements IIBSTRayPath {

	private final IIbstGridPart grid;

	protected AIbstRayPathPart(IIbstGridPart grid) {
		this.grid = grid;
	}

	/** The sub-grid at the given line, salvo, sequence and shot, spanning the given grid definition. */
	protected IbstSubGrid buildSubGrid(int numLig, int numRaf, int numSeq, int numTir, int[] gridDef) {
		return new IbstSubGrid(new int[] { numLig, numRaf, numSeq, numTir }, gridDef);
	}
}
