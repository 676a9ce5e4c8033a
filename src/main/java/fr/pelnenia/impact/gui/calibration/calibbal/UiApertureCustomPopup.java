/*
 * Builds a popup with two integer fields, first element and element count, each beside its label
 * in a two-row matrix. Both buttons only detach the popup from its frame: neither reads nor checks
 * the values, which stay in the fields for whoever holds the getters. The fields are created by
 * their getters on first use, so a caller gets the same instances whether it fetches them before
 * or after initIHM.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * Popup of a custom aperture of the sector scan: first element and element count.
 * Cancel and validate close the popup (its presenter reads the fields).
 */
public class UiApertureCustomPopup extends EmptyImpactPopupCancelValid {
	/**
	 * Created on first call to its getter; read it through the getter, since the field stays null
	 * until then.
	 */
	private NumberImpactTextField<Integer> txtFirstElement;
	private NumberImpactTextField<Integer> txtElementCount;

	public NumberImpactTextField<Integer> getTxtFirstElement() {
		if (txtFirstElement == null) txtFirstElement = UiFactory.createIntegerTextField();
		return txtFirstElement;
	}

	public NumberImpactTextField<Integer> getTxtElementCount() {
		if (txtElementCount == null) txtElementCount = UiFactory.createIntegerTextField();
		return txtElementCount;
	}

	public UiApertureCustomPopup() {
		super(new LocalizedStringConstant("Custom aperture"));
	}

	@Override
	public void initIHM() {
		super.initIHM();
		ImpactMatrixPanel p = new ImpactMatrixPanel(new int[] { 0, 0 }, new int[] { 0, 0 });
		// Column 0 holds the labels and column 1 the fields; the second index is the row, one row
		// per parameter.
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("First element")), 0, 0);
		p.addComponent(getTxtFirstElement(), 1, 0);
		p.addComponent(UiLabelFactory.createLabelParametre(new LocalizedStringConstant("Element count")), 0, 1);
		p.addComponent(getTxtElementCount(), 1, 1);
		getContentPanel().add(p, BorderLayout.CENTER);
		// Cancel and validate act the same here: each only removes the popup, leaving the entered
		// numbers in place.
		getBtnAnnuler().addActionListener(e -> close());
		getBtnValider().addActionListener(e -> close());
	}

	/**
	 * Does nothing when getFrameImpact() returns null; otherwise the popup is removed as a
	 * component of that frame.
	 */
	private void close() {
		if (getFrameImpact() != null) getFrameImpact().removePanel((JComponent) this);
	}
}
