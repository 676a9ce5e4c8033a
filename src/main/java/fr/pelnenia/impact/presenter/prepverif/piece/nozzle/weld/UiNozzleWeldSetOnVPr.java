/*
 * Presenter for the set-on V weld profile panel: it binds the gap, heel and angle of the Y chamfer
 * and the variable-angle checkbox. buildValidatorNode groups the checks a set-on V weld must pass.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetOnVNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetOnV;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.uimodel.NozzleWeld;

/**
 * Presenter for the set-on V profile panel: gap, heel and angle of the V chamfer, and whether the
 * angle varies around the nozzle.
 */
public class UiNozzleWeldSetOnVPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetOnV> {
	public UiNozzleWeldSetOnVPr(UiNozzleWeldSetOnV component) {
		super(component);
	}

	/** Set-on V welds: chamfer spacing, angle and the nozzle-dependent heel check. */
	public static IMultiValidatorNode buildValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, NozzleNode nozzleNode) {
		// Gathers three checks; the weld is valid only when all of them pass.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The chamfer is reached through the V weld node and then its set-on V node, the same path
		// install uses.
		ChamferYNode chamferYNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetOnVNode().getChamferNode();
		validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
		// Passes when the weld has no chamfer; otherwise the heel must be ≥ 0 and no more than the
		// nozzle wall when that is known. For example, a heel of 3 on a 2.5 wall fails.
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	@Override
	public void install() {
		super.install();
		UiNozzleWeldProfile ui = getComponent();
		NozzleWeldSetOnVNode nozzleWeldSetOnVNode = getNozzleWeldVNode().getNozzleWeldSetOnVNode();
		ChamferYNode chamferYNode = nozzleWeldSetOnVNode.getChamferNode();
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		// The gap and heel are lengths, so they go through the mm/inch node; the angle below does
		// not.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		addSynchro(chamferYNode.getAngleNode().createSynchro(ui.getFtfAngle(), "value"));
		// Bound to the checkbox's "selected" property rather than "value".
		addSynchro(nozzleWeldSetOnVNode.getVariableAngleNode().createSynchro(ui.getChbVariableAngle(), "selected"));
	}
}
