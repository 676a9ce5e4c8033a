package fr.pelnenia.impact.gui.calibration.calibamp.manual;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCellList;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Manual TCG tab of the amplitude calibration: the TCG points are entered by hand (one curve for
 * every shot), in the list of points with its add, edit, delete and apply buttons.
 */
public class UiCalibrationAmplitudeManual extends APanel {

	private UiCellList cellList;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout(0, 5));
		add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("TCG manual")), BorderLayout.NORTH);
		add(getUiCellList(), BorderLayout.CENTER);
	}

	public UiCellList getUiCellList() {
		if (cellList == null) cellList = new UiCellList();
		return cellList;
	}
}
