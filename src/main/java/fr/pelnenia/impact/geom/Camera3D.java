package fr.pelnenia.impact.geom;

/**
 * A 3D camera: where it is, what it looks at, which way is up, and its view angle (degrees).
 */
public class Camera3D {

	private final double[] position;
	private final double[] focalPoint;
	private final double[] viewUp;
	private final double viewAngle;

	public Camera3D(double[] position, double[] focalPoint, double[] viewUp, double viewAngle) {
		this.position = position.clone();
		this.focalPoint = focalPoint.clone();
		this.viewUp = viewUp.clone();
		this.viewAngle = viewAngle;
	}

	public double[] getPosition() {
		return position.clone();
	}

	public double[] getFocalPoint() {
		return focalPoint.clone();
	}

	public double[] getViewUp() {
		return viewUp.clone();
	}

	public double getViewAngle() {
		return viewAngle;
	}
}
