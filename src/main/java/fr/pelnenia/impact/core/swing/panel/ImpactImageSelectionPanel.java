/*
 * Adds click selection to the fitted image panel. A click on a panel that is enabled and whose
 * feature is available sets selected to true and fires a "selected" property change. Painting then
 * lays a translucent white wash over a disabled or unavailable panel and a 3-pixel highlight frame
 * over a selected one. A click never clears the selection, so deselecting is left to callers of
 * setSelected(false).
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Image that can be selected by a click (one choice of an ImpactImageGroup). The selected image
 * is framed; an unavailable feature is shown greyed and cannot be selected. Bean property
 * "selected".
 */
public class ImpactImageSelectionPanel extends ImpactImagePanel {

	private boolean selected;
	private boolean featureAvailable = true;

	public ImpactImageSelectionPanel(Image image) {
		super(image);
		// The 3-pixel empty border shrinks the area the image is fitted into, so the 3-pixel
		// selection frame along the edges does not cover the image.
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEnabled() && featureAvailable) {
					setSelected(true);
				}
			}
		});
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		boolean old = this.selected;
		this.selected = selected;
		repaint();
		// The old and new values are both passed so that listeners are told only of a real change:
		// calling setSelected(true) twice fires once.
		firePropertyChange("selected", old, selected);
	}

	public void setFeatureAvailable(boolean featureAvailable) {
		this.featureAvailable = featureAvailable;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		if (!featureAvailable || !isEnabled()) {
			// Painted after the image, so white at alpha 150 greys the image out instead of hiding
			// it.
			g2.setColor(new Color(255, 255, 255, 150));
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		if (selected) {
			g2.setColor(UiColorFactory.General.Selection.HIGHLIGHT);
			g2.setStroke(new BasicStroke(3f));
			// A 3-pixel stroke is centred on its path, so the inset rectangle keeps the whole line
			// inside the bounds: a panel 100 wide gets a frame from x=1 to x=98.
			g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		}
		g2.dispose();
	}
}
