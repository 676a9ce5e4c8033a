// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.controllers): controller of a 3D object.
package fr.pelnenia.v3d.base.controllers;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

public interface IV3DController {
	IInteractionManager getInteractionManager();
}
