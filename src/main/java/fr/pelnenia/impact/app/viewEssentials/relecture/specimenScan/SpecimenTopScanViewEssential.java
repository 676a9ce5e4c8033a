package fr.pelnenia.impact.app.viewEssentials.relecture.specimenScan;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.old_view2d.ViewScan2DCivaAdapter;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Top view of a plane specimen: the data projected on the inspected surface (scan and index axes).
 * The view is a view of the visualisation library (specimen view of the data of the view context).
 */
public class SpecimenTopScanViewEssential extends CommonRelectureViewEssentialsBase {

	private final ViewType viewType;

	public SpecimenTopScanViewEssential(ViewType viewType, IIbstViewContext viewContext, int salvoId) {
		super(viewContext, salvoId);
		this.viewType = viewType;
	}

	@Override
	public IViewType getViewType() {
		return viewType;
	}

	@Override
	public IView createView() {
		return new ViewScan2DCivaAdapter(getIdName(), this, EIbstTypeView.BalMecTpsScan);
	}
}
