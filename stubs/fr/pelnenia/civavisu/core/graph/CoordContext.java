// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the coordinate context of a view,
// i.e. the transform from user (data) coordinates to drawing (pixel) coordinates.
package fr.pelnenia.civavisu.core.graph;

import java.awt.geom.AffineTransform;

public class CoordContext {

	private final AffineTransform user2Draw = new AffineTransform();

	/** Copies the user-to-drawing transform into the given one (or a new one when null) and returns it. */
	public AffineTransform getUser2DrawTransform(AffineTransform out) {
		AffineTransform res = out == null ? new AffineTransform() : out;
		res.setTransform(user2Draw);
		return res;
	}
}
