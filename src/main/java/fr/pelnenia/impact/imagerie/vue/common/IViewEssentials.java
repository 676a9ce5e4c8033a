package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * What a view is built from: its type and its view context (the data source and cursors).
 */
public interface IViewEssentials {

	IViewType getViewType();

	/** The view context of the data (an IIbstViewContext for the CIVA views), or null. */
	Object getViewContext();

	/** The scan shown, that of the view type (null without type). */
	default EnumScanType getScanType() {
		IViewType viewType = getViewType();
		return viewType == null ? null : viewType.getScanType();
	}
}
