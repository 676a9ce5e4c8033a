/*
 * Stacks three pages in a CardLayout whose cards are named "0", "1" and "2", and shows one at a
 * time through showPage. Page 1 wraps the navigation panel given to the constructor. Pages 2 and 3
 * each build a row of IndicatorDisplay panels, numbered 1 to 8 and 9 to 12. The previous and next
 * buttons are created here with no listener, so whoever wires them calls showPage. initIHM must
 * run before use: it initialises the three pages, which initialise their displays, and then shows
 * page 0.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Navigation bar of the acquisition and analysis screens, three pages shown one at a time (previous / next on the
 * right): the navigation parameters (page 1), indicators 1 to 8 (page 2), indicators 9 to 12 (page 3), side by side.
 */
public class UiNavigationSwitcher extends APanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Bounds the clamp in showPage and the enabling of the buttons; it must match the three cards
	 * added in getPages.
	 */
	public static final int PAGE_COUNT = 3;

	/**
	 * Final and built in the constructor because it needs the navigation panel; the other two
	 * pages are created lazily.
	 */
	private final Acq1 acq1;
	private Acq2 acq2;
	private Acq3 acq3;
	private JPanel pages;
	private JButton btnPrevious;
	private JButton btnNext;
	/**
	 * Zero-based index of the visible card, which is also its card name.
	 */
	private int page;

	/** @param uiNavigation the navigation parameters panel of the screen (page 1) */
	public UiNavigationSwitcher(APanel uiNavigation) {
		// uiNavigation may be null; Acq1 then adds nothing and page 1 stays empty.
		acq1 = new Acq1(uiNavigation);
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout(4, 0));
		// The first call to getPages creates all three pages, so the getAcq calls below return
		// those same instances.
		add(getPages(), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 0));
		buttons.setOpaque(false);
		buttons.add(getBtnPrevious());
		buttons.add(getBtnNext());
		add(buttons, BorderLayout.EAST);
		getAcq1().init();
		getAcq2().init();
		getAcq3().init();
		// Starting on page 0 leaves previous disabled and next enabled.
		showPage(0);
	}

	/** Narrowed to the width its container leaves, its indicators sharing it. */
	@Override
	public Dimension getMinimumSize() {
		// A zero minimum width lets the layout shrink the bar, while its preferred height is kept.
		return new Dimension(0, getPreferredSize().height);
	}

	public JPanel getPages() {
		if (pages == null) {
			// Card names are the page index as a string, which showPage rebuilds with
			// Integer.toString.
			pages = new JPanel(new CardLayout());
			pages.setOpaque(false);
			pages.add(getAcq1(), "0");
			pages.add(getAcq2(), "1");
			pages.add(getAcq3(), "2");
		}
		return pages;
	}

	/** Shows page index (0 to 2, kept in range) and enables previous / next accordingly. */
	public void showPage(int index) {
		// Out-of-range values clamp instead of wrapping: showPage(5) gives min(2, 5) = 2, and
		// showPage(-1) gives 0.
		page = Math.max(0, Math.min(PAGE_COUNT - 1, index));
		((CardLayout) getPages().getLayout()).show(getPages(), Integer.toString(page));
		getBtnPrevious().setEnabled(page > 0);
		getBtnNext().setEnabled(page < PAGE_COUNT - 1);
	}

	public int getPage() {
		return page;
	}

	public JButton getBtnPrevious() {
		if (btnPrevious == null) btnPrevious = new JButton("<");
		return btnPrevious;
	}

	public JButton getBtnNext() {
		if (btnNext == null) btnNext = new JButton(">");
		return btnNext;
	}

	/** The navigation parameters panel (page 1). */
	public APanel getUiNavigation() {
		// Null when the switcher was built without a navigation panel.
		return getAcq1().getUiNavigation();
	}

	public Acq1 getAcq1() {
		return acq1;
	}

	public Acq2 getAcq2() {
		if (acq2 == null) acq2 = new Acq2();
		return acq2;
	}

	public Acq3 getAcq3() {
		if (acq3 == null) acq3 = new Acq3();
		return acq3;
	}

	/** Display of indicator index (0 to 11): 0 to 7 on page 2, 8 to 11 on page 3. */
	public IndicatorDisplay getIndicatorDisplay(int index) {
		// Example: index 9 reads acq3.displays[1], titled "#10". An index outside 0 to 11 throws
		// from the array access.
		return index < 8 ? getAcq2().displays[index] : getAcq3().displays[index - 8];
	}

	/** The display of one indicator: its title and its value. */
	public static class IndicatorDisplay extends APanel {

		private static final long serialVersionUID = 1L;
		/**
		 * One-based number, shown in the title.
		 */
		private final int number;
		private JLabel lblTitle;
		private JLabel lblValue;

		public IndicatorDisplay(int number) {
			this.number = number;
		}

		@Override
		public void initIHM() {
			setOpaque(false);
			setLayout(new GridLayout(2, 1));
			add(getLblTitle());
			add(getLblValue());
		}

		public int getNumber() {
			return number;
		}

		public JLabel getLblTitle() {
			// The title is "#" plus the number, for example "#10"; the value label is separate.
			if (lblTitle == null) lblTitle = new JLabel("#" + number, SwingConstants.LEFT);
			return lblTitle;
		}

		public JLabel getLblValue() {
			// Empty until a caller sets its text.
			if (lblValue == null) lblValue = new JLabel("", SwingConstants.RIGHT);
			return lblValue;
		}
	}

	/** Page 1: the navigation parameters. */
	public static class Acq1 extends APanel {

		private static final long serialVersionUID = 1L;
		private final APanel uiNavigation;

		Acq1(APanel uiNavigation) {
			this.uiNavigation = uiNavigation;
		}

		@Override
		public void initIHM() {
			setOpaque(false);
			setLayout(new BorderLayout());
			if (uiNavigation != null) add(uiNavigation, BorderLayout.CENTER);
		}

		public APanel getUiNavigation() {
			return uiNavigation;
		}
	}

	/** Pages of indicators, numbered from first. */
	abstract static class AIndicatorPage extends APanel {

		private static final long serialVersionUID = 1L;
		/**
		 * Package-private so the switcher reads it directly in getIndicatorDisplay.
		 */
		final IndicatorDisplay[] displays;

		AIndicatorPage(int first, int count) {
			displays = new IndicatorDisplay[count];
			// Numbers run on from first: (9, 4) gives 9, 10, 11 and 12.
			for (int i = 0; i < count; i++) displays[i] = new IndicatorDisplay(first + i);
		}

		@Override
		public void initIHM() {
			setOpaque(false);
			// One row with 0 columns gives as many equal columns as there are displays, with 4 px
			// gaps.
			setLayout(new GridLayout(1, 0, 4, 0));
			for (IndicatorDisplay d : displays) {
				// Each display is initialised before it is added to the row.
				d.init();
				add(d);
			}
		}
	}

	/** Page 2: indicators 1 to 8. */
	public static class Acq2 extends AIndicatorPage {

		private static final long serialVersionUID = 1L;

		Acq2() {
			// Eight displays numbered 1 to 8, at array slots 0 to 7.
			super(1, 8);
		}

		public IndicatorDisplay getIndicatorDisplay1() { return displays[0]; }
		public IndicatorDisplay getIndicatorDisplay2() { return displays[1]; }
		public IndicatorDisplay getIndicatorDisplay3() { return displays[2]; }
		public IndicatorDisplay getIndicatorDisplay4() { return displays[3]; }
		public IndicatorDisplay getIndicatorDisplay5() { return displays[4]; }
		public IndicatorDisplay getIndicatorDisplay6() { return displays[5]; }
		public IndicatorDisplay getIndicatorDisplay7() { return displays[6]; }
		public IndicatorDisplay getIndicatorDisplay8() { return displays[7]; }
	}

	/** Page 3: indicators 9 to 12. */
	public static class Acq3 extends AIndicatorPage {

		private static final long serialVersionUID = 1L;

		Acq3() {
			// Four displays numbered 9 to 12, at array slots 0 to 3.
			super(9, 4);
		}

		public IndicatorDisplay getIndicatorDisplay9() { return displays[0]; }
		public IndicatorDisplay getIndicatorDisplay10() { return displays[1]; }
		public IndicatorDisplay getIndicatorDisplay11() { return displays[2]; }
		public IndicatorDisplay getIndicatorDisplay12() { return displays[3]; }
	}
}
