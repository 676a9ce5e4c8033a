// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.services): gives the context-menu entries of an object.
package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.base.actions.menus.IMenuActionDestinationView;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;

public interface IMenuActionProvider {
	String[] getMenuKeys();

	IMenuAction[] getMenuActions(String menuKey, IMenuActionDestinationView view);
}
