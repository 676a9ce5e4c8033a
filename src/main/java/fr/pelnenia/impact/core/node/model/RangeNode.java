package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;

/**
 * Range of a gate: sound path, depth, or distance and depth.
 */
public class RangeNode extends APropertyNode<Range> {
	public RangeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Range> cl) {
		super(parentNode, keyProperty, cl);
	}

	public SoundpathRangeNode getSoundpathRangeNode() { return (SoundpathRangeNode) getChildNode(SoundpathRange.class); }
	public DepthRangeNode getDepthRangeNode() { return (DepthRangeNode) getChildNode(DepthRange.class); }
	public DistanceAndDepthRangeNode getDistanceAndDepthRangeNode() { return (DistanceAndDepthRangeNode) getChildNode(DistanceAndDepthRange.class); }
	public static enum RangeType { Soundpath, Depth, DistanceAndDepth }
	private INode<RangeType> typeNode;
	/** Kind of range held; setting it replaces the range by an empty one of that kind. */
	public INode<RangeType> getTypeNode() {
		if (typeNode == null) typeNode = new ClassTypeNode<RangeType>(RangeType.class, this, RangeType.Soundpath, SoundpathRange.class, RangeType.Depth, DepthRange.class, RangeType.DistanceAndDepth, DistanceAndDepthRange.class);
		return typeNode;
	}
}
