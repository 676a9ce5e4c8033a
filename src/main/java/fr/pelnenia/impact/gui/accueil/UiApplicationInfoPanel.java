package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.hal.IHAL;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Band of the home screen: the software version and the instrument in use, and the panel where the
 * home screen puts its library buttons (import, export, new folder...).
 */
@SuppressWarnings("serial")
public class UiApplicationInfoPanel extends APanel {

	private final IHAL hal;
	private JPanel pnlButtons;
	private final JLabel lblInfo;

	public UiApplicationInfoPanel(IHAL hal) {
		this.hal = hal;
		setLayout(new BorderLayout());
		setOpaque(false);
		lblInfo = UiLabelFactory.createUnlocalizedLabelParametre(getInfoText());
		add(lblInfo, BorderLayout.NORTH);
		add(getPnlButtons(), BorderLayout.CENTER);
	}

	private String getInfoText() {
		String version = "";
		try {
			version = getAppProperties().getSoftwareVersionFormatted();
		} catch (RuntimeException e) {
			// no application yet
		}
		String platform = "";
		try {
			platform = hal == null || hal.getPlatform() == null ? "" : String.valueOf(hal.getPlatform());
		} catch (RuntimeException e) {
			// no instrument
		}
		return (version + " " + platform).trim();
	}

	/** Shows the version and the instrument again (after a model is unloaded, an instrument connected). */
	public void updateInfo() {
		lblInfo.setText(getInfoText());
	}

	public JPanel getPnlButtons() {
		if (pnlButtons == null) {
			pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			pnlButtons.setOpaque(false);
		}
		return pnlButtons;
	}
}
