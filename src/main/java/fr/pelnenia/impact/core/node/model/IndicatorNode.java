/*
 * Exposes the properties of one Indicator as child nodes. The value, cursor type, algorithm type,
 * data type and unit come back as typed generic nodes. Salvo, gate and locked come back as integer
 * or boolean property nodes. Each getter asks the base node for the child by its property name, so
 * renaming a model field means changing the matching string here.
 */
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

	/**
	 * This node is typed with Object, so readers of cursorType get no compile-time type and must
	 * cast the value themselves.
	 */
	public INode<Object> getCursorTypeNode() { return getChildNode("cursorType", Object.class); } //$NON-NLS-1$
	public INode<Double> getValueNode() { return getChildNode("value", Double.class); } //$NON-NLS-1$
	public IntegerPropertyNode getSalvoNode() { return getIntegerNode("salvo"); } //$NON-NLS-1$
	public INode<EnumAlgoType> getAlgoTypeNode() { return getChildNode("algoType", EnumAlgoType.class); } //$NON-NLS-1$
	public INode<EnumDataType> getDataTypeNode() { return getChildNode("dataType", EnumDataType.class); } //$NON-NLS-1$
	public IntegerPropertyNode getGateNode() { return getIntegerNode("gate"); } //$NON-NLS-1$
	public BooleanPropertyNode getLockedNode() { return getBooleanNode("locked"); } //$NON-NLS-1$
	public INode<EnumUnit> getUnitNode() { return getChildNode("unit", EnumUnit.class); } //$NON-NLS-1$
}
