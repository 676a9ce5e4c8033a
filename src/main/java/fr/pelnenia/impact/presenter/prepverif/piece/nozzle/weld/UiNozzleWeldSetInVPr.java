/*
 * Presenter for the set-in V nozzle-weld card. Its static validator combines the penetration,
 * length, throat, chamfer spacing, chamfer angle and heel checks, with no height check.
 * UiNozzleWeldPr uses it for SetInV welds. install binds the Y-chamfer and set-in V nodes two-way:
 * distances go through mm/inch conversion and the angle is bound directly.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetInVNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetInV;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.uimodel.NozzleWeld;

public class UiNozzleWeldSetInVPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetInV> {
	public UiNozzleWeldSetInVPr(UiNozzleWeldSetInV component) {
		super(component);
	}

	/**
	 * Six checks go into one multi-validator. Only the heel check needs the nozzle node, because
	 * it comes from the UiWeldPr helper.
	 */
	public static IMultiValidatorNode buildValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, NozzleNode nozzleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		NozzleWeldSetInVNode nozzleWeldSetInVNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetInVNode();
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getPenetrationNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getLengthNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInVNode.getThroatNode().getValidatorNode());
		ChamferYNode chamferYNode = nozzleWeldSetInVNode.getChamferNode();
		validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	@Override
	public void install() {
		super.install();
		UiNozzleWeldProfile ui = getComponent();
		ChamferYNode chamferYNode = getChamferNode();
		// Gap and heel are distances, so they are wrapped in mm/inch nodes to match the unit
		// labels the base class sets.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferYNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		// The chamfer angle is bound without conversion, since angles do not change with the
		// distance unit.
		addSynchro(chamferYNode.getAngleNode().createSynchro(ui.getFtfAngle(), "value"));
		NozzleWeldSetInVNode nozzleWeldSetInVNode = getNozzleWeldSetInVNode();
		// Penetration, length and throat are the set-in V node's own distances and are converted
		// the same way as the chamfer ones.
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getPenetrationNode()).createSynchro(ui.getFtfPenetration(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getLengthNode()).createSynchro(ui.getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInVNode.getThroatNode()).createSynchro(ui.getFtfThroat(), "value"));
	}
	
	protected NozzleWeldSetInVNode getNozzleWeldSetInVNode() {
		// V-type chain: set-in V values hang under the nozzle weld's V node.
		return getNozzleWeldVNode().getNozzleWeldSetInVNode();
	}

	protected ChamferYNode getChamferNode() {
		// The Y chamfer is taken from the V node, the same node whose existence controls the
		// penetration and angle visibility in the base class.
		return getNozzleWeldVNode().getChamferNode();
	}
}
