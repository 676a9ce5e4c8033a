package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.OperatorPeakResult;

/**
 * Sauvegarde / restauration des mesures de crete d'une indication. Les mesures sont recalculees a
 * l'ouverture de l'analyse : rien n'est a recopier tant que le resultat sauvegarde ne porte pas de valeur.
 */
public class CapturePeakMeasureOperatorUtil {

	private CapturePeakMeasureOperatorUtil() {
	}

	public static void buildSavingOpPeakResult(ICaptureIndication indication, OperatorPeakResult result) {
		// Le resultat sauvegarde ne porte aucune valeur : il marque seulement la presence de l'operateur.
	}

	public static void restoreOpPeakResult(ICaptureIndication indication, OperatorPeakResult result) {
		// Mesures recalculees par le service de calcul des indications.
	}
}
