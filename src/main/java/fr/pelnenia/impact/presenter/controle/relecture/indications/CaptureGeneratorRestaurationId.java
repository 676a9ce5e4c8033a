package fr.pelnenia.impact.presenter.controle.relecture.indications;

/** Numeros des indications restaurees d'un fichier : 1, 2, 3... dans l'ordre de lecture. */
public class CaptureGeneratorRestaurationId {

	private int next = 1;

	public int nextId() {
		return next++;
	}
}
