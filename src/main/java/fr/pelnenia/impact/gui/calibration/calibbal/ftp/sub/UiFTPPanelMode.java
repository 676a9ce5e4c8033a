package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * TFM mode choice: the wave type (longitudinal, transverse or with mode conversion) on top, and
 * below it the card of the modes of that wave type (UiFTPPanelImageMode).
 */
public class UiFTPPanelMode extends JPanel {

	/** Wave types of the TFM modes: all L, all T, or converted. */
	public enum EnumWaveTypeMode {
		L, T, Convert
	}

	private ImpactButtonGroup groupWaveType;
	private UiFTPPanelImageMode panelImageMode;

	public UiFTPPanelMode() {
		super(new BorderLayout(0, 5));
		setOpaque(false);
		JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		types.setOpaque(false);
		for (EnumWaveTypeMode mode : EnumWaveTypeMode.values()) {
			JRadioButton b = UiButtonFactory.createUnlocalizedRadioButton(mode.name());
			b.addActionListener(e -> getPanelImageMode().setSelectedItem(mode));
			getGroupWaveType().addButtonForKey(mode, b);
			types.add(b);
		}
		add(types, BorderLayout.NORTH);
		add(getPanelImageMode(), BorderLayout.CENTER);
		getGroupWaveType().setSelectedItem(EnumWaveTypeMode.L);
	}

	public ImpactButtonGroup getGroupWaveType() {
		if (groupWaveType == null) groupWaveType = new ImpactButtonGroup();
		return groupWaveType;
	}

	public UiFTPPanelImageMode getPanelImageMode() {
		if (panelImageMode == null) panelImageMode = new UiFTPPanelImageMode();
		return panelImageMode;
	}
}
