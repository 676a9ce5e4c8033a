package fr.pelnenia.impact.app.viewEssentials.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;

/**
 * Base of the view essentials of the review (analysis) views: the view context of the data and
 * the salvo shown; the name of a view is made of its type and salvo.
 */
public abstract class CommonRelectureViewEssentialsBase implements IViewEssentialsBase<IIbstViewContext> {

	private final IIbstViewContext viewContext;
	private final int salvoId;

	protected CommonRelectureViewEssentialsBase(IIbstViewContext viewContext, int salvoId) {
		this.viewContext = viewContext;
		this.salvoId = salvoId;
	}

	@Override
	public IIbstViewContext getViewContext() {
		return viewContext;
	}

	public int getSalvoId() {
		return salvoId;
	}

	/** Name of the views built: "type_salvo" (e.g. "CScanBalMecNumTir_0"). */
	public String getIdName() {
		IViewType viewType = getViewType();
		return (viewType == null ? getClass().getSimpleName() : viewType.toViewType().name()) + "_" + salvoId;
	}

	/** Whether the regions of interest can be managed on the views (all but the curves by default). */
	public boolean isManagerRoiAvailable() {
		return true;
	}
}
