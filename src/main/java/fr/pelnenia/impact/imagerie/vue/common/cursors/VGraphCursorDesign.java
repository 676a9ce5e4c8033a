package fr.pelnenia.impact.imagerie.vue.common.cursors;

import java.awt.Color;

import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Vertical cursor of a 2D view: a line from top to bottom at the abscissa of the cursor value (user
 * coordinates), with its label on its right or left. Same rules as the horizontal cursor.
 */
public class VGraphCursorDesign extends HGraphCursorDesign {

	public VGraphCursorDesign(IValueNode<Double> curseurNode, IUnitNode unitNode, Color color, boolean isLabelVisible, boolean dashed, int[] axisQte) {
		super(true, curseurNode, unitNode, color, isLabelVisible, dashed, axisQte);
	}
}
