// Stand-in for the 3D geometry library (fr.pelnenia.math.geom3d): the three axes of a frame.
package fr.pelnenia.math.geom3d;

import java.util.Objects;

public class Orientation3D {
	private final Direction3D dx;
	private final Direction3D dy;
	private final Direction3D dz;

	public Orientation3D(Direction3D dx, Direction3D dy, Direction3D dz) {
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
	}

	public Direction3D getDx() {
		return dx;
	}

	public Direction3D getDy() {
		return dy;
	}

	public Direction3D getDz() {
		return dz;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Orientation3D)) {
			return false;
		}
		Orientation3D r = (Orientation3D) o;
		return dx.equals(r.dx) && dy.equals(r.dy) && dz.equals(r.dz);
	}

	@Override
	public int hashCode() {
		return Objects.hash(dx, dy, dz);
	}
}
