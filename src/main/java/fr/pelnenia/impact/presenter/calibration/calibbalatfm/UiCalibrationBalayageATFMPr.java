package fr.pelnenia.impact.presenter.calibration.calibbalatfm;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of the ATFM wizard: the fields of the ATFM tab are bound to the ATFM scan of the
 * current salvo (inspection and profile zones, profile gain).
 */
public class UiCalibrationBalayageATFMPr extends APresenter<UiCalibrationBalayageATFM> {

	public UiCalibrationBalayageATFMPr(IGlobalContext context, UiCalibrationBalayageATFM component) {
		super(context, component);
	}

	private ATFMNode getATFMNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	}

	@Override
	public void install() {
		super.install();
		UiATFM ui = getComponent().getUiATFM();
		ATFMNode n = getATFMNode();
		addSynchro(n.getZoneInspectionWidthNode().createSynchro(ui.getTxtZoneInspectionWidth(), "value"));
		addSynchro(n.getZoneInspectionHeightNode().createSynchro(ui.getTxtZoneInspectionHeight(), "value"));
		addSynchro(n.getZoneInspectionXOffsetNode().createSynchro(ui.getTxtZoneInspectionXOffset(), "value"));
		addSynchro(n.getZoneProfileWidthNode().createSynchro(ui.getTxtZoneProfileWidth(), "value"));
		addSynchro(n.getZoneProfileXOffsetNode().createSynchro(ui.getTxtZoneProfileXOffset(), "value"));
		addSynchro(n.getGainNumZoneProfileNode().createSynchro(ui.getTxtGainNumZoneProfile(), "value"));
	}

	/** An ATFM scan needs inspection and profile zones of positive size. */
	public static boolean isATFMValid(ATFM atfm) {
		return atfm != null && atfm.getZoneInspectionWidth() > 0 && atfm.getZoneInspectionHeight() > 0 && atfm.getZoneProfileWidth() > 0;
	}

	/** Validity of the ATFM settings of the salvo (valid when its scan is not ATFM). */
	public static IMultiValidatorNode getValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationTirsNode()) {
			@Override
			protected Boolean computePropertyValue() {
				if (rafaleNode.getValue() == null || !ImpactTools.isBalayageATFM(rafaleNode.getValue())) return true;
				return isATFMValid((ATFM) ImpactTools.getBalayage(rafaleNode.getValue()));
			}
		});
		return result;
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
