// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.controllers): controller without interaction of its own.
package fr.pelnenia.v3d.base.controllers;

import fr.pelnenia.v3d.base.interaction.IInteractionManager;

public class V3DDefaultController implements IV3DController {
	private final IInteractionManager interactionManager = new IInteractionManager() {
	};

	public V3DDefaultController() {
	}

	@Override
	public IInteractionManager getInteractionManager() {
		return interactionManager;
	}
}
