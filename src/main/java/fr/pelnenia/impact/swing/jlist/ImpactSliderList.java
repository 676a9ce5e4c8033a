package fr.pelnenia.impact.swing.jlist;

import fr.pelnenia.impact.core.swing.list.JSliderList;

/**
 * List of items shown in a slider pane (scrolled by dragging).
 */
public class ImpactSliderList<T> extends JSliderList<T> {

	public ImpactSliderList() {
		super();
	}
}
