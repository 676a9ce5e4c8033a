package fr.pelnenia.impact.core.swing.panel;

/**
 * Image panel whose image is set later by the screen (summary pictures of the probe, wedge...).
 */
public class ImpactImageSettablePanel extends ImpactImagePanel {

	public ImpactImageSettablePanel() {
		super();
	}
}
