/*
 * Builds, in its constructor, a scrolling single-selection ImpactSliderList of BeamRenderer above
 * a left-aligned row of add, edit and delete buttons. Every part is created on the first call of
 * its getter and kept, and the constructor calls them, so later calls return the components
 * already on screen. No listeners are attached here.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.swing.jlist.ImpactSliderList;
import fr.pelnenia.impact.swing.button.UiButtonFactory;

/**
 * List of the beams to balance, with the add, edit and delete buttons.
 */
public class UiBeamList extends JPanel {

	private ImpactSliderList<BeamRenderer> list;
	/**
	 * Held in a field so that getRenderer returns the same renderer the list draws with.
	 */
	private UiBeamListRenderer renderer;
	private JButton btnAddBeam;
	private JButton btnEditBeam;
	private JButton btnDelete;

	public UiBeamList() {
		super(new BorderLayout(0, 5));
		setOpaque(false);
		add(new JScrollPane(getList()), BorderLayout.CENTER);
		// Buttons sit 5 px apart with no vertical gap.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttons.setOpaque(false);
		buttons.add(getBtnAddBeam());
		buttons.add(getBtnEditBeam());
		buttons.add(getBtnDelete());
		add(buttons, BorderLayout.SOUTH);
	}

	public ImpactSliderList<BeamRenderer> getList() {
		if (list == null) {
			list = new ImpactSliderList<>();
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// getRenderer creates the renderer if needed, and its rows show each BeamRenderer's
			// text.
			list.setCellRenderer(getRenderer());
		}
		return list;
	}

	public UiBeamListRenderer getRenderer() {
		if (renderer == null) renderer = new UiBeamListRenderer();
		return renderer;
	}

	public JButton getBtnAddBeam() {
		if (btnAddBeam == null) btnAddBeam = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Add"));
		return btnAddBeam;
	}

	public JButton getBtnEditBeam() {
		if (btnEditBeam == null) btnEditBeam = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Edit"));
		return btnEditBeam;
	}

	public JButton getBtnDelete() {
		if (btnDelete == null) btnDelete = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Delete"));
		return btnDelete;
	}
}
