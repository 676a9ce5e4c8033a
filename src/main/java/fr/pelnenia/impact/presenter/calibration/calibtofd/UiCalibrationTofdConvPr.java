package fr.pelnenia.impact.presenter.calibration.calibtofd;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibtofd.UiCalibrationTofdConv;
import fr.pelnenia.impact.presenter.infos.InfoCalibrationTofdConvResume;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;

/**
 * Presenter of the TOFD conventional calibration step: the window and TD fields edit the TOFD
 * calibration of the current salvo, the PCS field the positioning of its emission probe (the PCS
 * the device, the summary and the review use); its summary follows; and the rule of that calibration.
 */
public class UiCalibrationTofdConvPr extends APresenter<UiCalibrationTofdConv> {

	public UiCalibrationTofdConvPr(IGlobalContext context, UiCalibrationTofdConv component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		CalibrationTofdConvNode node = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
		addSynchro(node.getDepartNode().createSynchro(getComponent().getFtfDepart(), "value"));
		addSynchro(node.getProfondeurNode().createSynchro(getComponent().getFtfProfondeur(), "value"));
		addSynchro(getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().getPcsNode().createSynchro(getComponent().getFtfPcs(), "value"));
		addSynchro(node.getTDNode().createSynchro(getComponent().getFtfTd(), "value"));
		addSynchro(InfoFactory.createInfoSynchro(this, InfoCalibrationTofdConvResume.class, node, getComponent().getEditorPane()));
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * Validity of the TOFD calibration of the salvo: valid when the salvo has none, otherwise the
	 * probe centre separation (PCS of its emission probe's positioning) must be positive and the time delay not negative.
	 */
	public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode) {
		final CalibrationTofdConvNode node = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
		final IRONode<Double> pcsNode = rafaleNode.getTransducerEmissionNode().getTransducerPositionningNode().getPcsNode();
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationTirsNode(), pcsNode) {
			@Override
			protected Boolean computePropertyValue() {
				Object value = rafaleNode.getCalibrationTirsNode().getValue();
				if (!(value instanceof CalibrationTofdConv)) return true;
				Double pcs = pcsNode.getValue();
				Double td = node.getTDNode().getValue();
				return pcs != null && pcs > 0 && (td == null || td >= 0);
			}
		});
		return result;
	}
}
