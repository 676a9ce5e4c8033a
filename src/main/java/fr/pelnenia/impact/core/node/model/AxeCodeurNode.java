package fr.pelnenia.impact.core.node.model;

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
	public INode<IPositionExtractor> getPositionExtractorNode() { return getChildNode("positionExtractor", IPositionExtractor.class); } //$NON-NLS-1$
	public AxeBoutonCodeurNode getAxeBoutonCodeurNode() { return (AxeBoutonCodeurNode) getChildNode(AxeBoutonCodeur.class); }
}
