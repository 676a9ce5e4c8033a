/*
 * Shows a red window holding a 300 by 300 panel whose five buttons are visible only through an
 * antialiased circular mask, so red shows around a soft-edged disc. The masking happens in
 * paintChildren, which draws the children into an offscreen translucent image and then copies that
 * image to the screen.
 */
package fr.pelnenia.impact.test;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Testsoftclipping {
	public static void main(String[] args) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				JFrame jf = new JFrame();

				JPanel cp = UiPanelFactoryUtils.createBasicPanel();
				jf.setContentPane(cp);
				cp.setLayout(new FlowLayout());
				cp.setBackground(Color.red);

				JPanel jp = new JPanel() {
					// Reporting the panel as not opaque makes Swing paint the red parent beneath
					// it, and the mask leaves that red visible around the disc.
					public boolean isOpaque() {
						return false;
					}

					@Override
					public Dimension getPreferredSize() {
						return new Dimension(300, 300);
					}

					@Override
					protected void paintChildren(Graphics g1) {
						Graphics2D g = (Graphics2D) g1;
						int width = getWidth();
						int height = getHeight();

						GraphicsConfiguration gc = g.getDeviceConfiguration();
						BufferedImage img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
						Graphics2D g2 = img.createGraphics();

						// Clear resets every pixel to fully transparent, so the only pixels that
						// gain alpha are the ones under the oval drawn next.
						g2.setComposite(AlphaComposite.Clear);
						g2.fillRect(0, 0, width, height);
						g2.setComposite(AlphaComposite.Src);

						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
						g2.setColor(Color.WHITE);
						// For a 300 by 300 panel this draws a 150 by 150 disc at (75, 75);
						// antialiasing gives its rim partial alpha.
						g2.fillOval(width / 4, height / 4, width / 2, height / 2);

						// SrcAtop keeps the image's existing alpha, so the children land only
						// inside the disc and fade out at its antialiased rim.
						g2.setComposite(AlphaComposite.SrcAtop);
						super.paintChildren(g2);
						g2.dispose();
						g.drawImage(img, 0, 0, null);
					}

				};
				cp.add(jp);
				jp.setLayout(new BorderLayout());
				JButton jb1 = new JButton("toto");
				JButton jb2 = new JButton("tata");
				JButton jb3 = new JButton("titi");
				JButton jb4 = new JButton("toto");
				JButton jb5 = new JButton("tata");
				jb1.setOpaque(false);
				jb2.setOpaque(false);
				jb3.setOpaque(false);
				jb4.setOpaque(false);

				jp.add(jb1, BorderLayout.EAST);
				jp.add(jb2, BorderLayout.SOUTH);
				jp.add(jb3, BorderLayout.NORTH);
				jp.add(jb4, BorderLayout.WEST);
				jp.add(jb5, BorderLayout.CENTER);

				jf.setSize(400, 400);
				jf.setVisible(true);

			}
		};

		SwingUtilities.invokeLater(run);

	}
}
