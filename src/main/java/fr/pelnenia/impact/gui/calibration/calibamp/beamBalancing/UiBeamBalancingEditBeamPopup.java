package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Popup editing a beam of the beam balancing list: its shot index.
 * Cancel and validate close the popup (the screen that opens it reads the fields).
 */
public class UiBeamBalancingEditBeamPopup extends EmptyImpactPopupCancelValidEx {
	private NumberImpactTextField<Integer> txtShot;

	public NumberImpactTextField<Integer> getTxtShot() {
		if (txtShot == null) txtShot = UiFactory.createIntegerTextField();
		return txtShot;
	}

	public UiBeamBalancingEditBeamPopup() {
		super(new LocalizedStringConstant("Beam"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().add(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Shot")), BorderLayout.WEST);
		getContentPanel().add(getTxtShot(), BorderLayout.CENTER);
		getBtnAnnuler().addActionListener(e -> close());
		getBtnValider().addActionListener(e -> close());
	}

	private void close() {
		if (getFrameImpact() != null) getFrameImpact().removePanel((JComponent) this);
	}
}
