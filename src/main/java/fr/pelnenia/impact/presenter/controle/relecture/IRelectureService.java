package fr.pelnenia.impact.presenter.controle.relecture;

/** Service of the analysis recomputed on demand. */
public interface IRelectureService {

	void compute();

	void uninstall();
}
