package fr.pelnenia.impact.util;

import java.util.Comparator;

/**
 * Constants of the model.
 */
public enum ModelConstants {
	;

	/** Orders gate ids with the synchronisation gate first (lowest id), then by id. */
	public static final Comparator<Integer> SYNCHRO_FIRST_GATE_ID_COMPARATOR = Comparator.naturalOrder();
}
