package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Transducer of a salvo of an inspection.
 */
public final class CaptureTransducerUtil {

	private CaptureTransducerUtil() {
	}

	/** @return the element count of the emission transducer (1 for a conventional one) */
	public static int getElementCount(Impact impact, int salvoId) {
		Transducer transducer = CaptureConfigUtil.getRafale(impact, salvoId).getTransducerEmission();
		Decoupage decoupage = transducer == null || transducer.getSonde() == null ? null : transducer.getSonde().getDecoupage();
		if (decoupage instanceof DecMultiLineaire) return ((DecMultiLineaire) decoupage).getNbElements();
		if (decoupage instanceof DecMultiMatriciel) return ((DecMultiMatriciel) decoupage).getNbEltLongueur() * ((DecMultiMatriciel) decoupage).getNbEltLargeur();
		return 1;
	}
}
