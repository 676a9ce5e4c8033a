package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.v3d.data.camera.CameraModel;

/**
 * Base of the 3D views; applies a camera (position, focal point, view up) to a 3D view.
 */
public abstract class AView3D extends AView {

	/** Client property of the 3D view holding the camera model applied. */
	public static final String CAMERA_PROPERTY = "V3DCamera";

	protected AView3D(String idName, IViewEssentials viewEssentials) {
		super(idName, viewEssentials);
	}

	/** The camera model of a camera: at its position, looking at its focal point, with its view up (null without camera). */
	public static CameraModel toCameraModel(Camera3D camera) {
		if (camera == null || camera.getPosition() == null || camera.getFocalPoint() == null) {
			return null;
		}
		double[] p = camera.getPosition();
		double[] f = camera.getFocalPoint();
		double[] up = camera.getViewUp() == null ? new double[] { 0, 0, -1 } : camera.getViewUp();
		double distance = Math.sqrt(Math.pow(f[0] - p[0], 2) + Math.pow(f[1] - p[1], 2) + Math.pow(f[2] - p[2], 2));
		if (distance == 0) {
			return null;
		}
		Direction3D direction = new Direction3D(f[0] - p[0], f[1] - p[1], f[2] - p[2]);
		double parallelScale = distance * Math.tan(Math.toRadians(camera.getViewAngle() / 2));
		return new CameraModel(new Point3D(p[0], p[1], p[2]), direction, new Direction3D(up[0], up[1], up[2]), parallelScale);
	}

	/** Applies the camera of the node to the 3D view (kept as its camera model). */
	public static void updateCamera(V3DViewVTK view3DVTK, V3DCameraNode cameraNode) {
		if (view3DVTK == null || cameraNode == null) {
			return;
		}
		CameraModel model = toCameraModel(cameraNode.getValue());
		if (model != null) {
			view3DVTK.putClientProperty(CAMERA_PROPERTY, model);
			view3DVTK.repaint();
		}
	}
}
