package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;

/**
 * Rules of the TOFD conventional calibration (its wizard screen is not part of the program).
 */
public class UiCalibrationTofdConvPr {

	private UiCalibrationTofdConvPr() {
	}

	/**
	 * Validity of the TOFD calibration of the salvo: valid when the salvo has none, otherwise the
	 * probe centre separation (PCS) must be positive and the time delay not negative.
	 */
	public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode) {
		final CalibrationTofdConvNode node = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationTirsNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Object value = rafaleNode.getCalibrationTirsNode().getValue();
				if (!(value instanceof CalibrationTofdConv)) return true;
				Double pcs = node.getPCSNode().getValue();
				Double td = node.getTDNode().getValue();
				return pcs != null && pcs > 0 && (td == null || td >= 0);
			}
		});
		return result;
	}
}
