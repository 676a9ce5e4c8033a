// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the description of a view context,
// read from it.
package fr.pelnenia.visudck.us.ibst.session.desc;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

public final class IbstViewContextDescInstance implements IIbstViewContextDesc {

	private final boolean hasSignals;

	private IbstViewContextDescInstance(boolean hasSignals) {
		this.hasSignals = hasSignals;
	}

	public static IIbstViewContextDesc build(IIbstViewContext viewContext) {
		return new IbstViewContextDescInstance(viewContext.hasSignals());
	}

	@Override
	public boolean hasSignals() {
		return hasSignals;
	}
}
