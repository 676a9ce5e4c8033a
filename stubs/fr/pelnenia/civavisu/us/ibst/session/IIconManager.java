// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the coloured icon identifying a view context.
package fr.pelnenia.civavisu.us.ibst.session;

import java.awt.Color;

import javax.swing.Icon;

import fr.pelnenia.xtools.dn.IValueNode;

public interface IIconManager {

	IValueNode<Icon> getIconNode();

	Color getColorIcon();

	void changeColorIconNode(Color color);
}
