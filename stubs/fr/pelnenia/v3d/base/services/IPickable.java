// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.services): what a picked object offers.
package fr.pelnenia.v3d.base.services;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

public interface IPickable {
	IMenuActionProvider getMenuActionProvider();

	IInteractionManager getInteractionManager();

	IHighlightable getHighlightable();
}
