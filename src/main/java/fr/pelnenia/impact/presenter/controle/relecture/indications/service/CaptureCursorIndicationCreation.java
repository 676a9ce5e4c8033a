package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

/** Modes de creation d'indication aux curseurs. */
public enum CaptureCursorIndicationCreation {
	CURSORS, GATE;

	/** Creation sur toute l'etendue de la consigne (sans restriction aux curseurs), pendant l'assistant d'analyse. */
	public static boolean MODE_FULL = false;
}
