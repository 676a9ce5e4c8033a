/*
 * Shows three gain labels stacked in one column, each created empty on first access by its getter.
 * This panel never sets their text, so it is filled by whoever holds the getters.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.swing.panel.APanel;

import java.awt.GridLayout;

import javax.swing.JLabel;

/** Navigation panel of the analysis: the gains (analog, digital sum, adjustment) at the cursor position. */
public class UiNavigationRelectureParameters extends APanel {

	private JLabel lblGainAna;
	private JLabel lblGainNumSomme;
	private JLabel lblGainAjustement;

	public UiNavigationRelectureParameters() {
		super();
	}

	@Override
	public void initIHM() {
		setOpaque(false);
		// Three rows and one column, with 2 px between rows, in the order analog, digital sum,
		// adjustment.
		setLayout(new GridLayout(3, 1, 0, 2));
		add(getLblGainAna());
		add(getLblGainNumSomme());
		add(getLblGainAjustement());
	}

	public JLabel getLblGainAna() {
		if (lblGainAna == null) {
			lblGainAna = new JLabel();
		}
		return lblGainAna;
	}

	public JLabel getLblGainNumSomme() {
		if (lblGainNumSomme == null) {
			lblGainNumSomme = new JLabel();
		}
		return lblGainNumSomme;
	}

	public JLabel getLblGainAjustement() {
		if (lblGainAjustement == null) {
			lblGainAjustement = new JLabel();
		}
		return lblGainAjustement;
	}
}
