// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): base of the session view
// contexts; a view context on ultrasound data is an IIbstViewContext.
package fr.pelnenia.civavisu.core.session;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

public abstract class AViewContext implements IIbstViewContext {

	/** Adds the menu contributors registered for this kind of context. */
	public abstract void addExternalContributors();
}
