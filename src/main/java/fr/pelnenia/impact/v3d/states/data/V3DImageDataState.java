package fr.pelnenia.impact.v3d.states.data;

import fr.pelnenia.impact.v3d.colornodes.V3DColorMapNode;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * State of a 2D image of data in the 3D scene: the image (null while not computed), where its plane
 * is (transformation), its colours, the dynamic of its values and whether it is shown.
 */
public class V3DImageDataState implements IV3DState {

	private final V3DDataImage image;
	private final Transformation3D transformation;
	private final V3DColorMapNode colorMapNode;
	private final double dynamic;
	private final boolean visible;

	public V3DImageDataState(V3DDataImage image, Transformation3D transformation, V3DColorMapNode colorMapNode, double dynamic, boolean visible) {
		this.image = image;
		this.transformation = transformation;
		this.colorMapNode = colorMapNode;
		this.dynamic = dynamic;
		this.visible = visible;
	}

	public V3DDataImage getImage() {
		return image;
	}

	public Transformation3D getTransformation() {
		return transformation;
	}

	public V3DColorMapNode getColorMapNode() {
		return colorMapNode;
	}

	public double getDynamic() {
		return dynamic;
	}

	/** Shown when asked and the image is computed. */
	public boolean isVisible() {
		return visible && image != null;
	}

	/** Colour (r, g, b, a in [0, 1]) of a value of the image: the value times the dynamic, in % (100 for 1). */
	public double[] getRGBA(float value) {
		if (colorMapNode == null) {
			return new double[] { 1, 1, 1, Float.isNaN(value) ? 0 : 1 };
		}
		return colorMapNode.getRGBA(value * dynamic * 100);
	}
}
