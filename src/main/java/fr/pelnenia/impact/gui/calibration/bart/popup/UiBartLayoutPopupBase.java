/*
 * Base for popups with cancel and validate actions whose body is an ImpactMatrixPanel; subclasses
 * fill that matrix through getPanel.
 */
package fr.pelnenia.impact.gui.calibration.bart.popup;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

import java.awt.BorderLayout;
import java.awt.Insets;

public abstract class UiBartLayoutPopupBase extends EmptyImpactPopupCancelValidEx {

	private ImpactMatrixPanel panel;

	@Override
	public void initIHM() {
		super.initIHM();

		// Runs after super.initIHM, so the matrix goes into the content panel the parent set up;
		// getPanel returns null until then.
		initComponents();
	}

	private void initComponents() {
		final int[] columns = { 0, 0, 0, 0 };
		final int[] rows = { 50, 50 };

		this.panel = new ImpactMatrixPanel(columns, rows);
		this.panel.setDefaultInsets(new Insets(2, 5, 2, 5));
		this.getContentPanel().add(this.panel, BorderLayout.CENTER);
	}

	protected ImpactMatrixPanel getPanel() {
		return this.panel;
	}
}
