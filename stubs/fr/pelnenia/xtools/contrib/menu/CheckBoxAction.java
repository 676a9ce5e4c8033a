// Stand-in for the toolkit menu contributions (fr.pelnenia.xtools.contrib.menu): a check-box menu entry running
// an action.
package fr.pelnenia.xtools.contrib.menu;

import javax.swing.Action;

public class CheckBoxAction implements IMenuAction {
	private final Action action;
	private final boolean selected;

	public CheckBoxAction(Action action, boolean selected) {
		this.action = action;
		this.selected = selected;
	}
}
