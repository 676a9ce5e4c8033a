/*
 * Builds, for one indication, a lookup service that maps an operator class to an operator bound to
 * that indication; only the segmentation operator is registered.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperator;

import java.util.HashMap;
import java.util.Map;

/** Operateurs attaches a chaque indication (segmentation). */
public class CaptureOperatorsFactory {

	public ICaptureIndication.IOperatorService build(final ICaptureIndication indication) {
		// A new map is made on each call, so each indication gets its own segmentation operator.
		final Map<Class<?>, Object> operators = new HashMap<>();
		operators.put(CaptureSegmentationOperator.class, new CaptureSegmentationOperator(indication));
		return new ICaptureIndication.IOperatorService() {
			@Override
			public <T> T getOperator(Class<T> operatorClass) {
				// The lookup uses the exact class object, so any other key returns null (the cast
				// of null is null).
				return operatorClass.cast(operators.get(operatorClass));
			}
		};
	}
}
