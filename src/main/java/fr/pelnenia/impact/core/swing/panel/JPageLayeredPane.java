/*
 * Lays out a row of pages, of which at most nbVisiblePages are shown, starting at firstPage. Pages
 * hidden with setVisible(false) leave the row. pages and widths are parallel lists kept in step by
 * addPageWidth. Each change goes through update(), which refreshes the navigation viewer and
 * requests a layout. doLayout then clamps firstPage again, gives fixed-width pages their width,
 * splits what is left among shared pages and collapses off-window pages to zero size. The viewer's
 * buttons call previous() and next(), which move by nbPagesScrolled.
 */
package fr.pelnenia.impact.core.swing.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Pages laid side by side, of which a number are visible at once; the others are reached with
 * the page navigation viewer (previous / next and one dot per position), which the screen places
 * where it wants. A page has its own width (addPageWidth) or shares the width left.
 */
public class JPageLayeredPane extends JLayeredPane {

	private final List<JComponent> pages = new ArrayList<>();
	private final List<Integer> widths = new ArrayList<>();
	private final int nbVisiblePages;
	private final int gap;
	/**
	 * How many positions next() and previous() move; setNbPagesScrolled keeps it at least 1.
	 */
	private int nbPagesScrolled = 1;
	private int firstPage;
	private final NavigationViewer navigationViewer = new NavigationViewer();

	public JPageLayeredPane(int nbVisiblePages) {
		this(nbVisiblePages, true, 0);
	}

	public JPageLayeredPane(int nbVisiblePages, boolean showNavigation, int gap) {
		// A zero or negative count still shows one page.
		this.nbVisiblePages = Math.max(1, nbVisiblePages);
		this.gap = gap;
		navigationViewer.setVisible(showNavigation);
		setOpaque(false);
	}

	public void addPage(JComponent page) {
		addPageWidth(page, pages.size(), -1, true);
	}

	/** Adds a page at the position index with a fixed width (-1: shares the remaining width). */
	public void addPageWidth(JComponent page, int index, int width, boolean visible) {
		// The index is clamped: -5 inserts at the front, and an index past the end appends.
		int i = Math.max(0, Math.min(index, pages.size()));
		pages.add(i, page);
		widths.add(i, width);
		page.setVisible(visible);
		add(page, JLayeredPane.DEFAULT_LAYER);
		update();
	}

	public void setNbPagesScrolled(int nbPagesScrolled) {
		this.nbPagesScrolled = Math.max(1, nbPagesScrolled);
	}

	/** Shows the pages from first (kept in range). */
	public void setFirstVisiblePage(int first) {
		// The highest first position is the shown count minus the visible count. With 5 shown
		// pages and 2 visible, first stays in 0..3, so next() from 3 stays at 3; with no more
		// shown pages than visible, first is 0.
		firstPage = Math.max(0, Math.min(first, Math.max(0, shown().size() - nbVisiblePages)));
		update();
	}

	/** The pages laid out: those not hidden (setVisible(false) takes a page out of the row). */
	private List<JComponent> shown() {
		List<JComponent> shown = new ArrayList<>();
		for (JComponent p : pages) if (p.isVisible()) shown.add(p);
		return shown;
	}

	private int width(JComponent page) {
		return widths.get(pages.indexOf(page));
	}

	/** Scrolls so that the page holding the component is visible. */
	public void showPageOf(Component c) {
		List<JComponent> pages = shown();
		for (int i = 0; i < pages.size(); i++) {
			if (javax.swing.SwingUtilities.isDescendingFrom(c, pages.get(i))) {
				// A page before the window becomes the first one, and a page after it becomes the
				// last visible one: with 2 visible and first 0, page 4 sets first to 3. A page
				// already in the window, or a component in no shown page, changes nothing.
				if (i < firstPage || i >= firstPage + nbVisiblePages) {
					setFirstVisiblePage(i < firstPage ? i : i - nbVisiblePages + 1);
				}
				return;
			}
		}
	}

	public void next() {
		setFirstVisiblePage(firstPage + nbPagesScrolled);
	}

	public void previous() {
		setFirstVisiblePage(firstPage - nbPagesScrolled);
	}

	public JComponent getPageNavigationViewer() {
		return navigationViewer;
	}

	private void update() {
		navigationViewer.refresh();
		revalidate();
		repaint();
	}

	@Override
	public void doLayout() {
		List<JComponent> pages = shown();
		// Clamped again here because a page can be hidden or shown after firstPage was set,
		// without going through setFirstVisiblePage.
		firstPage = Math.max(0, Math.min(firstPage, pages.size() - nbVisiblePages));
		navigationViewer.refresh();
		// Fewer than nbVisiblePages when the window reaches the end of the row.
		int n = Math.min(nbVisiblePages, pages.size() - firstPage);
		int fixed = 0, shared = 0;
		for (int i = firstPage; i < firstPage + n; i++) {
			if (width(pages.get(i)) > 0) fixed += width(pages.get(i));
			else shared++;
		}
		// Example: width 1000, gap 10, a fixed 200 page and two shared ones give n=3 and rest =
		// 1000-200-20 = 780, so each shared page is 390 wide. The remainder of the integer
		// division is left empty at the right.
		int rest = Math.max(0, getWidth() - fixed - gap * Math.max(0, n - 1));
		int x = 0;
		for (int i = 0; i < pages.size(); i++) {
			JComponent p = pages.get(i);
			if (i < firstPage || i >= firstPage + n) {
				// Off-window pages get empty bounds instead of being hidden, because their own
				// visibility is what keeps them in the row.
				p.setBounds(0, 0, 0, 0);
				continue;
			}
			// A width of 0 or less, such as the -1 from addPage, shares the rest.
			int w = width(p) > 0 ? width(p) : (shared > 0 ? rest / shared : 0);
			p.setBounds(x, 0, w, getHeight());
			x += w + gap;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) return super.getPreferredSize();
		List<JComponent> pages = shown();
		int w = 0, h = 0;
		// Sums only the pages of the current window, using the fixed width where one is set and
		// the page's preferred width otherwise. Gaps are not counted, and the height is the
		// tallest page's.
		for (int i = firstPage; i < Math.min(pages.size(), firstPage + nbVisiblePages); i++) {
			Dimension d = pages.get(i).getPreferredSize();
			w += width(pages.get(i)) > 0 ? width(pages.get(i)) : d.width;
			h = Math.max(h, d.height);
		}
		return new Dimension(w, h);
	}

	/** Previous / next buttons around one dot per reachable position. */
	private final class NavigationViewer extends JPanel {
		private final JButton previous = new JButton("<");
		private final JButton next = new JButton(">");
		private final JComponent dots = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				int positions = positions();
				for (int i = 0; i < positions; i++) {
					g2.setColor(i == firstPage ? UiColorFactory.LABEL_TITLE_1 : UiColorFactory.PAINT_SEPARATOR);
					// Dots are 8-pixel circles 14 pixels apart, and the one at index firstPage
					// takes the title colour.
					g2.fillOval(i * 14 + 2, getHeight() / 2 - 4, 8, 8);
				}
				g2.dispose();
			}

			@Override
			public Dimension getPreferredSize() {
				// Keeps room for at least one dot, so the component never collapses to zero width.
				return new Dimension(Math.max(1, positions()) * 14, 16);
			}
		};

		NavigationViewer() {
			super(new FlowLayout(FlowLayout.CENTER, 4, 0));
			setOpaque(false);
			previous.addActionListener(e -> previous());
			next.addActionListener(e -> next());
			add(previous);
			add(dots);
			add(next);
			refresh();
		}

		private int positions() {
			// The number of distinct first positions: 5 shown pages with 2 visible give 4; never
			// below 1.
			return Math.max(0, shown().size() - nbVisiblePages) + 1;
		}

		void refresh() {
			int count = shown().size();
			// The buttons and dots appear only when more pages are shown than fit.
			boolean scrollable = count > nbVisiblePages;
			previous.setVisible(scrollable);
			next.setVisible(scrollable);
			dots.setVisible(scrollable);
			previous.setEnabled(firstPage > 0);
			// Next stays enabled while shown pages remain past the window.
			next.setEnabled(firstPage + nbVisiblePages < count);
			dots.revalidate();
			dots.repaint();
		}
	}
}
