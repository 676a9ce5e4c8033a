package fr.pelnenia.impact.v3d.colornodes;

import java.awt.Color;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * Colours of the 3D data of a palette: its values between the minimum and the maximum of the colour
 * map go from blue to red, with an opacity going from the minimum to the maximum opacity (values
 * below the minimum are transparent). Follows the colour map and the opacity nodes.
 */
public class V3DColorMapNode extends AComputeNode<ColorMap> {

	private final ColorMapNode colorMapNode;
	private final IRONode<Double> minOpacityNode;
	private final IRONode<Double> maxOpacityNode;

	public V3DColorMapNode(ColorMapNode colorMapNode, IRONode<Double> minOpacityNode, IRONode<Double> maxOpacityNode) {
		super(ColorMap.class);
		this.colorMapNode = colorMapNode;
		this.minOpacityNode = minOpacityNode;
		this.maxOpacityNode = maxOpacityNode;
		if (colorMapNode != null) {
			addDependency(colorMapNode);
		}
		if (minOpacityNode != null) {
			addDependency(minOpacityNode);
		}
		if (maxOpacityNode != null) {
			addDependency(maxOpacityNode);
		}
	}

	@Override
	protected ColorMap computePropertyValue() {
		return colorMapNode == null ? null : colorMapNode.getValue();
	}

	public double getMin() {
		ColorMap map = getValue();
		return map == null ? 0 : map.getMin();
	}

	public double getMax() {
		ColorMap map = getValue();
		return map == null ? 100 : map.getMax();
	}

	public double getMinOpacity() {
		Double v = minOpacityNode == null ? null : minOpacityNode.getValue();
		return v == null ? 1 : v;
	}

	public double getMaxOpacity() {
		Double v = maxOpacityNode == null ? null : maxOpacityNode.getValue();
		return v == null ? 1 : v;
	}

	/**
	 * Colour and opacity (r, g, b, a between 0 and 1) of a value (in % of the maximum of the palette
	 * scale): NaN and values below the minimum are transparent.
	 */
	public double[] getRGBA(double value) {
		double min = getMin();
		double max = getMax();
		if (Double.isNaN(value) || value < min) {
			return new double[] { 0, 0, 0, 0 };
		}
		double r = max > min ? Math.min(1, (value - min) / (max - min)) : 1;
		Color c = Color.getHSBColor((float) (2.0 / 3.0 * (1 - r)), 1f, 1f);
		double alpha = getMinOpacity() + r * (getMaxOpacity() - getMinOpacity());
		return new double[] { c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0, alpha };
	}
}
