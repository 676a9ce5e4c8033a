package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

/**
 * A service added to a scan pane (cursor handling, measures, overlays...). The pane installs it
 * when it is added and uninstalls it when it is removed; subclasses hook their listeners there.
 */
public class ScanService {

	private IScanLayeredPane pane;

	public void install(IScanLayeredPane pane) {
		this.pane = pane;
	}

	public void uninstall() {
		this.pane = null;
	}

	/** The pane the service is installed on, or null. */
	public IScanLayeredPane getPane() {
		return pane;
	}
}
