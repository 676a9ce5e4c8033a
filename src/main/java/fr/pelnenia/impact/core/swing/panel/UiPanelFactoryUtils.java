/*
 * Static factory methods that build the screens' basic panels with their transparency, background,
 * font or paint already set. The image and page methods only forward their arguments to the
 * matching constructors. The class holds no state and its constructor is private, so it is only
 * used through these methods.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;

/**
 * Basic panels of the screens.
 */
public final class UiPanelFactoryUtils {

	private UiPanelFactoryUtils() {
	}

	/** Transparent panel (the usual container of a screen part). */
	public static JPanel createNonOpaquePanel() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		return p;
	}

	/** Opaque panel with the background of the screens. */
	public static JPanel createBasicPanel() {
		JPanel p = new JPanel();
		p.setOpaque(true);
		p.setBackground(UiColorFactory.IMPACT_WHITE);
		return p;
	}

	public static JPanelWithConstraint createNonOpaquePanelWithConstraint() {
		return new JPanelWithConstraint();
	}

	/** Read-only HTML pane in the instruction font. */
	public static JEditorPane createEditorPane() {
		return new ImpactEditorPane(FontType.FONT_INSTRUCTIONS);
	}

	public static ImpactImagePanel createImagePanel() {
		return new ImpactImagePanel();
	}

	public static ImpactImagePanel createImagePanel(Image image) {
		return new ImpactImagePanel(image);
	}

	public static ImpactImageSettablePanel createSettableImagePanel() {
		return new ImpactImageSettablePanel();
	}

	public static JPageLayeredPane createPageLayeredPane(int nbVisiblePages) {
		return new JPageLayeredPane(nbVisiblePages);
	}

	public static JPageLayeredPane createPageLayeredPane(int nbVisiblePages, boolean showNavigation, int gap) {
		return new JPageLayeredPane(nbVisiblePages, showNavigation, gap);
	}

	/** Thin horizontal ribbon painted with the theme gradient. */
	public static JPanel createImpactGradientRibbon() {
		JPanel p = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D) g.create();
				// The gradient runs horizontally, from c1 at the left edge to c2 at the right. It
				// is rebuilt on each paint, so it follows the current width.
				Color c1 = UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
				Color c2 = UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
				g2.setPaint(new GradientPaint(0, 0, c1, getWidth(), 0, c2));
				// super.paintComponent is not called, so this fill is the whole drawing. The panel
				// stays non-opaque, but every pixel of it is painted.
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.dispose();
			}
		};
		p.setOpaque(false);
		// The 4-pixel preferred height gives the ribbon its thickness.
		p.setPreferredSize(new java.awt.Dimension(10, 4));
		return p;
	}
}
