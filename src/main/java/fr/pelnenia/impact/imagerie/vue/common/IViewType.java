package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Type of a view: the scan it shows, its own view type and the matching type of the visualisation library.
 */
public interface IViewType {

	EnumScanType getScanType();

	ViewType toViewType();

	EIbstTypeView toCivaType();
}
