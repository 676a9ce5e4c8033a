package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider;

import java.awt.Color;

import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

/**
 * The nodes describing one cursor for the graphic objects: its value (in the unit of its
 * dimension), its dimension and unit, its state (selected, selectable, editable, visible) and colours.
 */
public interface ICursorGrObjNodeProvider {

	IAdjustableNode<Double> getValueNode();

	IRONode<EnumDimension> getCursorTypeNode();

	IImpactUnitNode getUnitNode();

	INode<Boolean> getSelectedNode();

	IRONode<Boolean> getSelectableNode();

	IRONode<Boolean> getEditableNode();

	IRONode<Color> getColorNode();

	IRONode<Color> getColorBisNode();

	IRONode<Boolean> getVisibleNode();

	void releaseResources();
}
