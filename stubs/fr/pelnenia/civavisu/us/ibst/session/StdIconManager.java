// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): icon manager drawing a square of the
// context colour.
package fr.pelnenia.civavisu.us.ibst.session;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class StdIconManager implements IIconManager {

	private final IIbstViewContext viewContext;
	private final IValueNode<Icon> iconNode = new ValueNode<Icon>();
	private Color color = Color.GRAY;

	public StdIconManager(IIbstViewContext viewContext) {
		this.viewContext = viewContext;
		iconNode.setValue(buildIcon(color));
	}

	private static Icon buildIcon(Color c) {
		BufferedImage img = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 12, 12);
		g.dispose();
		return new ImageIcon(img);
	}

	@Override
	public IValueNode<Icon> getIconNode() {
		return iconNode;
	}

	@Override
	public Color getColorIcon() {
		return color;
	}

	@Override
	public void changeColorIconNode(Color newColor) {
		this.color = newColor;
		iconNode.setValue(buildIcon(newColor));
	}
}
