// Stand-in for the toolkit menu contributions (fr.pelnenia.xtools.contrib.menu): gives the menu entries for a
// menu key and the frame (event) that opened the menu.
package fr.pelnenia.xtools.contrib.menu;

public interface IMenuContributor<F> {
	String defaultMenuKey = "default";

	IMenuAction[] getMenuActions(String menuKey, F frame);

	String[] getMenuKeys();
}
