// Stand-in for the toolkit menu contributions (fr.pelnenia.xtools.contrib.menu): base of the menu contributors.
package fr.pelnenia.xtools.contrib.menu;

public abstract class AMenuContributor<F> implements IMenuContributor<F> {
	@Override
	public String[] getMenuKeys() {
		return new String[] { defaultMenuKey };
	}
}
