// Stand-in for the toolkit menu contributions (fr.pelnenia.xtools.contrib.menu): gathers the entries of its
// child contributors, in the order they were added.
package fr.pelnenia.xtools.contrib.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MenuManager<F> extends AMenuContributor<F> {
	private final List<IMenuContributor<F>> children = new ArrayList<>();

	public MenuManager() {
	}

	public void addChild(IMenuContributor<F> child) {
		children.add(child);
	}

	@Override
	public IMenuAction[] getMenuActions(String menuKey, F frame) {
		List<IMenuAction> actions = new ArrayList<>();
		for (IMenuContributor<F> child : children) {
			IMenuAction[] a = child.getMenuActions(menuKey, frame);
			if (a != null) {
				actions.addAll(Arrays.asList(a));
			}
		}
		return actions.toArray(new IMenuAction[0]);
	}

	@Override
	public String[] getMenuKeys() {
		Set<String> keys = new LinkedHashSet<>();
		for (IMenuContributor<F> child : children) {
			keys.addAll(Arrays.asList(child.getMenuKeys()));
		}
		return keys.toArray(new String[0]);
	}
}
