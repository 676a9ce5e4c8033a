// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.piece.data): extrusion of a 2D specimen profile along a length.
package fr.pelnenia.v3d.scene.piece.data;

public class ProfileExtrusion {
	private final double length;

	public ProfileExtrusion(double length) {
		this.length = length;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ProfileExtrusion && ((ProfileExtrusion) o).length == length;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(length);
	}
}
