// Stand-in for the toolkit button contributions (fr.pelnenia.xtools.contrib.buttons): a tool-bar button entry.
package fr.pelnenia.xtools.contrib.buttons;

public interface IButtonAction {
}
