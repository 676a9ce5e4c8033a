package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.uimodel.ColorMap;

/**
 * The colour palette of a 2D view, for its colour scale and its algorithm: the colour map, the
 * values of its first and last colours, what selects it (key), and whether the palette is shown.
 */
public interface IColorScaleGrObjNodeProvider extends IReleaseResources {

	IRONode<ColorMap> getColorMapNode();

	IRONode<Double> getMinNode();

	IRONode<Double> getMaxNode();

	/** Node changing when another colour map is selected (its key). */
	IRONode<?> getKeyNode();

	INode<Boolean> getPaletteShowedNode();
}
