/*
 * Shows a scrollable single-selection list of Zone2D rows drawn by UiGridVerificationListRenderer,
 * with a delete button under it. It is built entirely in its constructor rather than in an
 * initIHM. The list model and the button's action are both left to the caller.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * List of the zones measured by the TFM grid verification, with the delete button.
 */
public class UiCellListGridVerification extends JPanel {

	private JList<Zone2D> list;
	private UiGridVerificationListRenderer renderer;
	private JButton btnDelete;

	/**
	 * A 5 px vertical gap separates the list from the button row.
	 */
	public UiCellListGridVerification() {
		super(new BorderLayout(0, 5));
		setOpaque(false);
		add(new JScrollPane(getList()), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttons.setOpaque(false);
		buttons.add(getBtnDelete());
		add(buttons, BorderLayout.SOUTH);
	}

	public JList<Zone2D> getList() {
		if (list == null) {
			list = new JList<>();
			// With single selection, getSelectedValue gives at most one zone for the delete button
			// to act on.
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(getRenderer());
		}
		return list;
	}

	public UiGridVerificationListRenderer getRenderer() {
		if (renderer == null) renderer = new UiGridVerificationListRenderer();
		return renderer;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) btnDelete = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Delete"));
		return btnDelete;
	}
}
