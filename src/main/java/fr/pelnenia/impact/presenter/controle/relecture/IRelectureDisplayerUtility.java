package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.imagerie.vue.common.IView;

/** What the analysis screen gives to the view utilities: views by id, their salvo / gate, view contexts. */
public interface IRelectureDisplayerUtility {

	IIbstViewContext getViewContext(int numRafale, int numPorte);

	IView getViewFromId(String idView);

	String getIdFromView(IView view);

	int getSalvoIdFromView(IView view);

	int getGateIdFromView(IView view);

	RelectureViewUtilities getRelectureViewUtilities();
}
