/*
 * Keeps view contexts in a map keyed by salvo and gate packed into one long. It also creates, on
 * first request, one child manager per skew id, each sharing the same presenter. Every method
 * locks on the manager, and clear() empties each child before dropping them.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr;

import java.util.HashMap;
import java.util.Map;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;

/**
 * View contexts of the acquisition screen, kept by salvo and gate.
 */
public class DefaultViewContextManager implements IViewContextManager {

	private final UiAcquisitionDepartPr presenter;
	private final Map<Long, IIbstViewContext> contexts = new HashMap<>();
	private final Map<Integer, IViewContextManager> skewManagers = new HashMap<>();

	public DefaultViewContextManager(UiAcquisitionDepartPr presenter) {
		this.presenter = presenter;
	}

	public UiAcquisitionDepartPr getPresenter() {
		return presenter;
	}

	/**
	 * The salvo id fills the high 32 bits and the gate id the low 32. Masking the gate stops a
	 * negative gate from sign-extending over the salvo bits, so (1, 2) gives 0x1_00000002 and (1,
	 * -1) gives 0x1_FFFFFFFF, with no collision.
	 */
	private static long key(int salvoId, int gateId) {
		return ((long) salvoId << 32) | (gateId & 0xffffffffL);
	}

	@Override
	public synchronized IIbstViewContext getViewContext(int salvoId, int gateId) {
		return contexts.get(key(salvoId, gateId));
	}

	@Override
	public synchronized void putViewContext(int salvoId, int gateId, IIbstViewContext viewContext) {
		// A null context removes the entry, so a later get returns null, just as for a view never
		// built.
		if (viewContext == null) contexts.remove(key(salvoId, gateId));
		else contexts.put(key(salvoId, gateId), viewContext);
	}

	@Override
	public synchronized IViewContextManager getMultiPlanFixedViewContextManager(int skewId) {
		// Repeated calls with the same skew id return the same child manager.
		return skewManagers.computeIfAbsent(skewId, s -> new DefaultViewContextManager(presenter));
	}

	@Override
	public synchronized void clear() {
		contexts.clear();
		for (IViewContextManager m : skewManagers.values()) m.clear();
		skewManagers.clear();
	}
}
