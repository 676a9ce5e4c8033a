// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a range node: bounds [min, max],
// current interval [start, end] and the smallest allowed width.
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.ADataNode;

public class DoubleRangeIntervalleNode extends ADataNode implements IDoubleRangeNode {

	private final double min;
	private final double max;
	private double start;
	private double end;
	private final double minWidth;

	public DoubleRangeIntervalleNode(double min, double max, double start, double end, double minWidth) {
		this.min = min;
		this.max = max;
		this.start = start;
		this.end = end;
		this.minWidth = minWidth;
	}

	public double getMin() { return min; }
	public double getMax() { return max; }
	public double getStart() { return start; }
	public double getEnd() { return end; }
	public double getMinWidth() { return minWidth; }
}
