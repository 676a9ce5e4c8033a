package fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider;

import java.awt.Color;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

/**
 * The section of the specimen in the plane of a view, for its graphic object: segments
 * {x0, y0, x1, y1} in user coordinates, and their colour. Released with the views of the screen.
 */
public interface ISpecimenSectionGrObjNodeProvider extends IReleaseResources {

	IRONode<double[][]> getSegmentsNode();

	IRONode<Color> getColorNode();
}
