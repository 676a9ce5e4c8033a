package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumMode;

public class AxeCodeurNode<T extends AxeCodeur> extends APropertyNode<T> {
	private IRONode<IPositionExtractor> positionExtractorNode;

	public AxeCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	public IntegerPropertyNode getInputNode() { return getIntegerNode("input"); } //$NON-NLS-1$
	public DoublePropertyNode getResolutionNode() { return getDoubleNode("resolution"); } //$NON-NLS-1$
	public BooleanPropertyNode getInvertedNode() { return getBooleanNode("inverted"); } //$NON-NLS-1$
	public INode<EnumMode> getModeNode() { return getChildNode("mode", EnumMode.class); } //$NON-NLS-1$
	public BooleanPropertyNode getResolutionCalibratedNode() { return getBooleanNode("resolutionCalibrated"); } //$NON-NLS-1$
	/** Position of the axis in the coder values of a frame: steps / resolution (the device inverts the axis), null without axis. */
	public IRONode<IPositionExtractor> getPositionExtractorNode() {
		if (positionExtractorNode == null) positionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class, this) {
			@Override
			protected IPositionExtractor computePropertyValue() {
				return AxeCodeurNode.this.getValue() == null ? null : GekkoPosUtil.getCoderPositionExtractor(AxeCodeurNode.this.getValue(), true);
			}
		};
		return positionExtractorNode;
	}
	public AxeBoutonCodeurNode getAxeBoutonCodeurNode() { return (AxeBoutonCodeurNode) getChildNode(AxeBoutonCodeur.class); }
}
