package fr.pelnenia.impact.imagerie.ibst;

import java.awt.Color;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Colour table of a view taken from a palette of the program: the palette's colours spread over
 * the domain given by a node, with the ramp shape of a node (SYMETRIC for amplitudes, LINEAR for
 * times of flight and depths).
 */
public class RampColorMapImpactNode implements IRampColorMapNode {

	private final ColorMapNode colorMapNode;
	private final IValueNode<IRampColorMap.RampShape> rampShapeNode;
	private final IROValueNode<Interval> domainNode;

	public RampColorMapImpactNode(ColorMapNode colorMapNode, IValueNode<IRampColorMap.RampShape> rampShapeNode, IROValueNode<Interval> domainNode) {
		this.colorMapNode = colorMapNode;
		this.rampShapeNode = rampShapeNode;
		this.domainNode = domainNode;
	}

	public ColorMapNode getColorMapNode() {
		return colorMapNode;
	}

	public IValueNode<IRampColorMap.RampShape> getRampShapeNode() {
		return rampShapeNode;
	}

	public IROValueNode<Interval> getDomainNode() {
		return domainNode;
	}

	/** Colour of a value: the palette over the domain (ends kept outside it); null for NaN or without palette. */
	public Color getColor(double value) {
		ColorMap colorMap = colorMapNode.getValue();
		Interval domain = domainNode.getValue();
		if (colorMap == null || domain == null) {
			return null;
		}
		Color[] table = PaletteUtil.getPaletteFromColorMap(colorMap);
		return IRampColorMap.getColor(table, domain.getMin(), domain.getMax(), rampShapeNode.getValue(), value);
	}
}
