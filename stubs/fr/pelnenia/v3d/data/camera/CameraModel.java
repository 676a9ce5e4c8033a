// Stand-in for the 3D scene framework (fr.pelnenia.v3d.data.camera): position and orientation of a camera.
package fr.pelnenia.v3d.data.camera;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;

public class CameraModel {
	private final Point3D position;
	private final Direction3D cameraDirection;
	private final Direction3D viewUp;
	private final double parallelScale;

	public CameraModel(Point3D position, Direction3D cameraDirection, Direction3D viewUp, double parallelScale) {
		this.position = position;
		this.cameraDirection = cameraDirection;
		this.viewUp = viewUp;
		this.parallelScale = parallelScale;
	}

	public Point3D getPosition() {
		return position;
	}

	public Direction3D getCameraDirection() {
		return cameraDirection;
	}

	public Direction3D getViewUp() {
		return viewUp;
	}

	public double getParallelScale() {
		return parallelScale;
	}
}
