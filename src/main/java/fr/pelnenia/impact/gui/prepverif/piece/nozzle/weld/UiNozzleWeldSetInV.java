package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Profile panel of a nozzle weld of type SetInV: the fields of UiNozzleWeldProfile, and the
 * penetration of the weld below the length in the right-hand group.
 */
public class UiNozzleWeldSetInV extends UiNozzleWeldProfile {

	@Override
	public void initIHM() {
		super.initIHM();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 5);
		gbc.gridy = 4;
		gbc.gridx = 3;
		gbc.anchor = GridBagConstraints.EAST;
		add(getLblPenetration(), gbc);
		gbc.gridx = 4;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		add(getFtfPenetration(), gbc);
		gbc.gridx = 5;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		add(getLblUnitPenetration(), gbc);
	}
}
