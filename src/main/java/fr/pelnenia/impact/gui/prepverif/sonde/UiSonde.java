package fr.pelnenia.impact.gui.prepverif.sonde;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotGeometrie;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Probe screen of the current transducer: configuration (frequency, filter), dicing, wedge and
 * reference tabs.
 */
public class UiSonde extends APanel {

	private JTabbedPane tabs;
	private UiConfigurationSonde uiConfigurationSonde;
	private UiDecoupage uiDecoupage;
	private UiSabotGeometrie uiSabotGeometrie;
	private UiRepere uiRepere;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getTabs(), BorderLayout.CENTER);
	}

	@Override
	public void doShow() {
		super.doShow();
		getUiConfigurationSonde().doShow();
		getUiDecoupage().doShow();
		getUiSabotGeometrie().doShow();
		getUiRepere().doShow();
	}

	public JTabbedPane getTabs() {
		if (tabs == null) {
			tabs = new JTabbedPane();
			tabs.addTab("1", getUiConfigurationSonde());
			tabs.addTab("2", getUiDecoupage());
			tabs.addTab("3", getUiSabotGeometrie());
			tabs.addTab("4", getUiRepere());
		}
		return tabs;
	}

	public UiConfigurationSonde getUiConfigurationSonde() {
		if (uiConfigurationSonde == null) uiConfigurationSonde = UiFactory.createUi(UiConfigurationSonde.class);
		return uiConfigurationSonde;
	}

	public UiDecoupage getUiDecoupage() {
		if (uiDecoupage == null) uiDecoupage = UiFactory.createUi(UiDecoupage.class);
		return uiDecoupage;
	}

	public UiSabotGeometrie getUiSabotGeometrie() {
		if (uiSabotGeometrie == null) uiSabotGeometrie = UiFactory.createUi(UiSabotGeometrie.class);
		return uiSabotGeometrie;
	}

	public UiRepere getUiRepere() {
		if (uiRepere == null) uiRepere = UiFactory.createUi(UiRepere.class);
		return uiRepere;
	}
}
