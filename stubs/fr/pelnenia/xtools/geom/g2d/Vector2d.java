// Stand-in for the toolkit geometry (fr.pelnenia.xtools.geom.g2d): a 2D vector; transforming it applies the
// linear part of the transform (no translation).
package fr.pelnenia.xtools.geom.g2d;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class Vector2d {
	private final double x;
	private final double y;

	public Vector2d(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector2d getTransformed(AffineTransform t) {
		Point2D p = t.deltaTransform(new Point2D.Double(x, y), null);
		return new Vector2d(p.getX(), p.getY());
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
