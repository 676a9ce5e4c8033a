package fr.pelnenia.impact.imagerie.vue.common;

/**
 * View essentials typed by their view context, able to build their view.
 *
 * @param <C> type of the view context
 */
public interface IViewEssentialsBase<C> extends IViewEssentials {

	@Override
	C getViewContext();

	/** Builds a new view of these essentials. */
	IView createView();
}
