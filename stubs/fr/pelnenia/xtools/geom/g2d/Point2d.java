// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g2d): a 2D point.
package fr.pelnenia.xtools.geom.g2d;

public class Point2d {
	private final double x;
	private final double y;

	public Point2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
