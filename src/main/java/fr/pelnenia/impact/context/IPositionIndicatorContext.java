package fr.pelnenia.impact.context;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Context of the scanner position indicator: the trajectory and the mechanical coder, and for each
 * axis (0 = scanning, 1 = increment) its unit, format, the converter from raw coder values to the
 * unit, and the position of the axis in the specimen reference.
 */
public interface IPositionIndicatorContext extends IGlobalContext {

	MotionTrajectoryNode getTrajectoryNode();

	TrajectoryAxisNode getFirstAxisNode();

	TrajectoryAxisNode getSecondAxisNode();

	CodeurMecaNode getCodeurMecaNode();

	IRONode<EnumUnit> getAxisUnitNode(int axis);

	IRONode<DecimalFormat> getAxisUnitFormatNode(int axis);

	IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(int axis);

	IRONode<Double> getSpecimenReferenceAxisPositionNode(int axis);
}
