package fr.pelnenia.impact.gui.calibration.calibamp.avg;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * AVG tab of the amplitude calibration (reference computed from the probe's AVG/DGS diagram).
 */
public class UiAvg extends APanel {

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("AVG")), BorderLayout.NORTH);
	}
}
