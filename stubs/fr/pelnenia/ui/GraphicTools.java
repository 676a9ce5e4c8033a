// Stand-in for the CIVA graphic settings (fr.pelnenia.ui): holds the colour used to draw profiles.
package fr.pelnenia.ui;

import java.awt.Color;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class GraphicTools {

	private static final GraphicTools INSTANCE = new GraphicTools();

	private final IValueNode<Color> colorProfilNode = new ValueNode<Color>(Color.BLACK);

	public static GraphicTools getInstance() {
		return INSTANCE;
	}

	public IValueNode<Color> getColorProfilNode() {
		return colorProfilNode;
	}
}
