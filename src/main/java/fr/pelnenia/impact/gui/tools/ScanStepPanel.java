package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.m2m.resources.ILocalizedString;

import javax.swing.JComponent;

/**
 * Step screen (see PanneauEtapeScan) of the calibration steps built around a scan view.
 *
 * @param <N> the navigation parameters panel
 */
public abstract class ScanStepPanel<N extends JComponent & ILazyPanel> extends PanneauEtapeScan<N> {

	protected ScanStepPanel(ILocalizedString title) {
		super(title);
	}
}
