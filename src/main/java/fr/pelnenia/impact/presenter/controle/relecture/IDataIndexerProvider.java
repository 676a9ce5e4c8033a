package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.indexer.IDataIndexer;

/** Builds the data indexer of a view (on demand, the data may change). */
public interface IDataIndexerProvider {

	IDataIndexer buildDataIndexer();
}
