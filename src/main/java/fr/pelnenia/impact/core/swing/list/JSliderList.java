package fr.pelnenia.impact.core.swing.list;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * List shown in a JSliderLayeredPane (scrolled by dragging): single selection, transparent.
 */
public class JSliderList<T> extends JList<T> {

	public JSliderList() {
		super(new DefaultListModel<T>());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setOpaque(false);
	}
}
