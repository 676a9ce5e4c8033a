package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

import java.util.Arrays;

/**
 * View context whose data domain has some dimensions fixed to one index (e.g. dimension 2, the
 * skew, fixed to the displayed skew).
 */
public class FixedDimentionsViewContext extends AIbstViewContextProxy {

	private final int[] dimensions;
	private final int[] indexes;

	public FixedDimentionsViewContext(IIbstViewContext viewContext, int[] dimensions, int[] indexes) {
		super(viewContext);
		if (dimensions.length != indexes.length) {
			throw new IllegalArgumentException("one index per fixed dimension");
		}
		this.dimensions = dimensions.clone();
		this.indexes = indexes.clone();
	}

	public int[] getFixedDimensions() {
		return dimensions.clone();
	}

	public int[] getFixedIndexes() {
		return indexes.clone();
	}

	/** Index the dimension is fixed to, -1 when it is free. */
	public int getFixedIndex(int dimension) {
		for (int i = 0; i < dimensions.length; i++) {
			if (dimensions[i] == dimension) {
				return indexes[i];
			}
		}
		return -1;
	}

	@Override
	public String toString() {
		return "Fixed" + Arrays.toString(dimensions) + "=" + Arrays.toString(indexes);
	}
}
