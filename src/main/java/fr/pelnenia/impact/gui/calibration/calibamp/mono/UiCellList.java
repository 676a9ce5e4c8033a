/*
 * Builds, in its constructor, a scrolling single-selection list of IDacPoint above a left-aligned
 * row of add, edit, delete and apply buttons. Each part is created on the first call of its getter
 * and kept, and the constructor calls every getter, so later calls return the components already
 * placed. No listeners are attached here; the list and buttons are reached through the getters.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * List of the points of the mono-element DAC curve, with the add, edit, delete and apply buttons.
 */
public class UiCellList extends JPanel {

	private JList<IDacPoint> list;
	/**
	 * Kept so the list and getRenderer share one renderer, which writes each point as time of
	 * flight and gain; for example, 12.5 and 6 become "12.50 µs  6.0 dB".
	 */
	private UiCellListRenderer renderer;
	private JButton btnAddPoint;
	private JButton btnEditPoint;
	private JButton btnDelete;
	private JButton btnApply;

	public UiCellList() {
		super(new BorderLayout(0, 5));
		setOpaque(false);
		add(new JScrollPane(getList()), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttons.setOpaque(false);
		buttons.add(getBtnAddPoint());
		buttons.add(getBtnEditPoint());
		buttons.add(getBtnDelete());
		buttons.add(getBtnApply());
		add(buttons, BorderLayout.SOUTH);
	}

	public JList<IDacPoint> getList() {
		if (list == null) {
			list = new JList<>();
			// At most one point is selected at a time.
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(getRenderer());
		}
		return list;
	}

	public UiCellListRenderer getRenderer() {
		if (renderer == null) renderer = new UiCellListRenderer();
		return renderer;
	}

	public JButton getBtnAddPoint() {
		if (btnAddPoint == null) btnAddPoint = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Add"));
		return btnAddPoint;
	}

	public JButton getBtnEditPoint() {
		if (btnEditPoint == null) btnEditPoint = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Edit"));
		return btnEditPoint;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) btnDelete = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Delete"));
		return btnDelete;
	}

	public JButton getBtnApply() {
		if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
		return btnApply;
	}
}
