// Stand-in for the toolkit menu contributions (fr.pelnenia.xtools.contrib.menu): an entry of a context menu.
package fr.pelnenia.xtools.contrib.menu;

public interface IMenuAction {
}
