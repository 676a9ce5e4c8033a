package fr.pelnenia.impact.gui.prepverif.cale;

import java.awt.FlowLayout;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;

/**
 * Material velocity calibration on a block: the transducer used is loaded from the library.
 */
public class UiCalibrationTemps extends APanel {

	private JShapedButton btnLoadProbe;
	private UiChoixTraducteurTemps uiChoixTraducteurTemps;

	@Override
	public void initIHM() {
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(getBtnLoadProbe());
	}

	public JShapedButton getBtnLoadProbe() {
		if (btnLoadProbe == null) btnLoadProbe = UiButtonFactory.createImpactButtonIcon("open.png");
		return btnLoadProbe;
	}

	/** Library chooser of the transducer of the measurement. */
	public UiChoixTraducteurTemps getUiChoixTraducteurTemps() {
		if (uiChoixTraducteurTemps == null) uiChoixTraducteurTemps = UiFactory.createUi(UiChoixTraducteurTemps.class);
		return uiChoixTraducteurTemps;
	}
}
