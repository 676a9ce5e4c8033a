package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.app.IbstAppAdapterNode;

/** Configures the application adapter node of a view source. */
public interface IAppAdapterNodeConfigurator {

	void configure(IbstAppAdapterNode appAdapterNode);
}
