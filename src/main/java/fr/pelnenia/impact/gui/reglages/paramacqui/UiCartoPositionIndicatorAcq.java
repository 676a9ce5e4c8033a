package fr.pelnenia.impact.gui.reglages.paramacqui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.SwingUtilities;

import fr.pelnenia.impact.presenter.reglages.paramacqui.UiCartoPositionIndicatorBasePr;

/**
 * Scanner position indicator of the acquisition screen: live axis values (typed values set the
 * coders), index step buttons, reset and scanner initialisation; driven by a position indicator
 * presenter sharing the motion context. The bottom bar of the screen may be narrower than its row
 * (extra coders shown): its flow then wraps, and it asks for the height of the rows it lays out.
 */
@SuppressWarnings("serial")
public class UiCartoPositionIndicatorAcq extends UiCartoPositionIndicatorBase {

	public UiCartoPositionIndicatorAcq() {
		new UiCartoPositionIndicatorBasePr<UiCartoPositionIndicatorAcq>(this);
	}

	/** Bottom of the lowest component shown, as the flow laid them out, and its gap. */
	private int rowsHeight() {
		int bottom = 0;
		for (Component c : getComponents()) {
			if (c.isVisible()) bottom = Math.max(bottom, c.getY() + c.getHeight());
		}
		return bottom + ((FlowLayout) getLayout()).getVgap();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.height = Math.max(size.height, rowsHeight());
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.height = Math.max(size.height, rowsHeight());
		return size;
	}

	@Override
	public void doLayout() {
		int height = rowsHeight();
		super.doLayout();
		if (rowsHeight() != height) SwingUtilities.invokeLater(this::revalidate); // once the layout under way is done
	}
}
