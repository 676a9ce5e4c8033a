// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g2d): an axis-aligned rectangle.
package fr.pelnenia.xtools.geom.g2d;

public class RectangularArea {
	private final double xMin;
	private final double yMin;
	private final double xMax;
	private final double yMax;

	public RectangularArea(double xMin, double yMin, double xMax, double yMax) {
		this.xMin = xMin;
		this.yMin = yMin;
		this.xMax = xMax;
		this.yMax = yMax;
	}
}
