package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

import javax.swing.JComponent;

/**
 * Profile panel of a nozzle weld of type SetOnV: the fields of UiNozzleWeldProfile but the throat
 * and the length, which a set-on weld does not have.
 */
public class UiNozzleWeldSetOnV extends UiNozzleWeldProfile {

	@Override
	public void initIHM() {
		super.initIHM();
		for (JComponent c : new JComponent[] { getLblThroat(), getFtfThroat(), getLblUnitThroat(), getLblLength(), getFtfLength(), getLblUnitLength() }) c.setVisible(false);
	}
}
