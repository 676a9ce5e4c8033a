package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indicator;

public class IndicatorNode extends APropertyNode<Indicator> {
	public IndicatorNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Indicator> cl) {
		super(parentNode, keyProperty, cl);
	}

	@SuppressWarnings("unchecked")
	public INode<Object> getCursorTypeNode() { return (INode<Object>) getChildNode("cursorType", Object.class); } //$NON-NLS-1$
	@SuppressWarnings("unchecked")
	public INode<Double> getValueNode() { return (INode<Double>) getChildNode("value", Double.class); } //$NON-NLS-1$
	public IntegerPropertyNode getSalvoNode() { return getIntegerNode("salvo"); } //$NON-NLS-1$
	@SuppressWarnings("unchecked")
	public INode<EnumAlgoType> getAlgoTypeNode() { return (INode<EnumAlgoType>) getChildNode("algoType", EnumAlgoType.class); } //$NON-NLS-1$
	@SuppressWarnings("unchecked")
	public INode<EnumDataType> getDataTypeNode() { return (INode<EnumDataType>) getChildNode("dataType", EnumDataType.class); } //$NON-NLS-1$
	public IntegerPropertyNode getGateNode() { return getIntegerNode("gate"); } //$NON-NLS-1$
	public BooleanPropertyNode getLockedNode() { return getBooleanNode("locked"); } //$NON-NLS-1$
	@SuppressWarnings("unchecked")
	public INode<EnumUnit> getUnitNode() { return (INode<EnumUnit>) getChildNode("unit", EnumUnit.class); } //$NON-NLS-1$
}
