package fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;

/**
 * The view contexts of the acquisition views, by salvo and gate (one manager per fixed skew of a multi-plan
 * display).
 */
public interface IViewContextManager {

	/** null when no view of that salvo and gate has been built */
	IIbstViewContext getViewContext(int salvoId, int gateId);

	void putViewContext(int salvoId, int gateId, IIbstViewContext viewContext);

	/** The manager of the views of a fixed skew (multi-plan display), created on first use. */
	IViewContextManager getMultiPlanFixedViewContextManager(int skewId);

	/** Forgets every context (and those of the skew managers). */
	void clear();
}
