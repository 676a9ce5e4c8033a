/*
 * Saves and restores whether an indication's segmentation has finished. Saving yields an empty
 * result only once the operator's processing node is true. Restoring clears the operator's
 * processing mode, which sets that node to true without running the segmentation again.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

/** Sauvegarde / restauration du resultat de segmentation d'une indication. */
public class CaptureSegmentationOperatorUtil {

	private CaptureSegmentationOperatorUtil() {
	}

	/** Resultat a sauvegarder, null quand l'indication n'a pas ete segmentee. */
	public static OperatorSegmentationResult buildSavingOpSegmentationResult(ICaptureIndication indication) {
		final CaptureSegmentationOperator operator = indication.getOperatorService() == null ? null
				: indication.getOperatorService().getOperator(CaptureSegmentationOperator.class);
		// A null node value counts as not finished, so a segmentation still running or never
		// started saves nothing.
		if (operator == null || !Boolean.TRUE.equals(operator.getProcessingNode().getValue())) {
			return null;
		}
		return new OperatorSegmentationResult();
	}

	public static void restoreOpSegmentationResult(ICaptureIndication indication, OperatorSegmentationResult result) {
		// Without a saved result the operator is left untouched.
		if (result == null || indication.getOperatorService() == null) {
			return;
		}
		final CaptureSegmentationOperator operator = indication.getOperatorService().getOperator(CaptureSegmentationOperator.class);
		if (operator != null) {
			operator.setIProcessingMode(null);
		}
	}
}
