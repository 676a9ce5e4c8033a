// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.actions.menus): the view a context menu is opened in.
package fr.pelnenia.v3d.base.actions.menus;

public interface IMenuActionDestinationView {
}
