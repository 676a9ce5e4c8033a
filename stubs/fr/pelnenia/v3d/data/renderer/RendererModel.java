// Stand-in for the 3D scene framework (fr.pelnenia.v3d.data.renderer): camera and size of a renderer.
package fr.pelnenia.v3d.data.renderer;

import fr.pelnenia.v3d.data.camera.CameraModel;

public class RendererModel {
	private final CameraModel camera;
	private final int width;
	private final int height;

	public RendererModel(CameraModel camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public CameraModel getCamera() {
		return camera;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
