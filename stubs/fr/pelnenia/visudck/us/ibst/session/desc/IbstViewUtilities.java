// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the view types a view context can show.
package fr.pelnenia.visudck.us.ibst.session.desc;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

public final class IbstViewUtilities {

	private IbstViewUtilities() {
	}

	/** Every view type (the 3D view only when there are signals); a new, modifiable set. */
	public static Set<EIbstTypeView> getAllScansList(IIbstViewContextDesc desc) {
		Set<EIbstTypeView> res = EnumSet.allOf(EIbstTypeView.class);
		if (!desc.hasSignals()) {
			res.remove(EIbstTypeView.View3D);
		}
		return res;
	}

	/** The view types derived from a scan; none here. */
	public static Set<EIbstTypeView> getChildrenOfScan(IIbstViewContext viewContext, EIbstTypeView scan) {
		return Collections.emptySet();
	}
}
