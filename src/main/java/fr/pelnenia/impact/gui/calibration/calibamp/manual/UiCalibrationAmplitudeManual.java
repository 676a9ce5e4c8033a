package fr.pelnenia.impact.gui.calibration.calibamp.manual;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Manual TCG tab of the amplitude calibration: the TCG points are entered by hand.
 */
public class UiCalibrationAmplitudeManual extends APanel {

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("TCG manual")), BorderLayout.NORTH);
	}
}
