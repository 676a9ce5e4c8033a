package fr.pelnenia.impact.core.swing.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Holder of a scrollable view (list, table, HTML pane...) scrolled by dragging: the view is in an
 * ImpactScrollPane (getPane()); a front text can be shown over it while it is empty (e.g. "no item" over a table
 * without rows or a list without items); the scroll
 * bars are shown only while the mouse is over the pane (setMouseEntered).
 */
public class JSliderLayeredPane<C extends JComponent> extends JLayeredPane {

	private final ImpactScrollPane pane = new ImpactScrollPane();
	/** Drawn while the view shows nothing. */
	private final JLabel frontLabel = new JLabel("", SwingConstants.CENTER) {
		@Override
		protected void paintComponent(Graphics g) {
			if (!(view instanceof JTable && ((JTable) view).getRowCount() > 0 || view instanceof JList && ((JList<?>) view).getModel().getSize() > 0)) {
				super.paintComponent(g);
			}
		}
	};
	private C view;
	private boolean mouseEntered;

	public JSliderLayeredPane() {
		this(null);
	}

	public JSliderLayeredPane(C view) {
		pane.setOpaque(false);
		frontLabel.setForeground(Color.GRAY);
		frontLabel.setFont(frontLabel.getFont().deriveFont(Font.BOLD, 14f));
		frontLabel.setVisible(false);
		add(pane, JLayeredPane.DEFAULT_LAYER);
		add(frontLabel, JLayeredPane.PALETTE_LAYER);
		setMouseEntered(false);
		setView(view);
	}

	public ImpactScrollPane getPane() {
		return pane;
	}

	public C getView() {
		return view;
	}

	public void setView(C view) {
		this.view = view;
		pane.setViewportView(view);
		revalidate();
		repaint();
	}

	public void setMouseEntered(boolean mouseEntered) {
		this.mouseEntered = mouseEntered;
		pane.setVerticalScrollBarPolicy(mouseEntered ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		revalidate();
	}

	/** Text shown over the view; null or empty hides it. */
	public void setFrontText(String text) {
		frontLabel.setText(text);
		frontLabel.setVisible(text != null && !text.isEmpty());
	}

	@Override
	public void setOpaque(boolean isOpaque) {
		super.setOpaque(isOpaque);
		pane.setOpaque(isOpaque);
	}

	@Override
	public void doLayout() {
		for (Component c : getComponents()) {
			c.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	@Override
	public java.awt.Dimension getPreferredSize() {
		return isPreferredSizeSet() ? super.getPreferredSize() : pane.getPreferredSize();
	}
}
