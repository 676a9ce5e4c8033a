/*
 * Presenter for the set-in K nozzle-weld card. Its static validator combines the length, throat,
 * both chamfer angles, spacing, height and heel checks. UiNozzleWeldPr uses that validator when
 * the current weld is a SetInK. install adds two-way bindings to the base class's visibility and
 * format wiring: distances pass through mm/inch conversion nodes, while angles are bound directly.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldSetInKNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldProfile;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeldSetInK;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.NozzleWeld;

public class UiNozzleWeldSetInKPr extends UiNozzleWeldProfilePr<UiNozzleWeldSetInK> {
	public UiNozzleWeldSetInKPr(UiNozzleWeldSetInK component) {
		super(component);
	}
	
	/**
	 * Adds the checks of seven nodes to one multi-validator. The height and heel checks also take
	 * the nozzle node, since they come from UiWeldPr helpers that are given it.
	 */
	public static IMultiValidatorNode buildValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, NozzleNode nozzleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		NozzleWeldSetInKNode nozzleWeldSetInKNode = nozzleWeldNode.getNozzleWeldKNode().getNozzleWeldSetInKNode();
		validatorNode.addValidatorNode(nozzleWeldSetInKNode.getLengthNode().getValidatorNode());
		validatorNode.addValidatorNode(nozzleWeldSetInKNode.getThroatNode().getValidatorNode());
		ChamferKNode<ChamferK> chamferKNode = nozzleWeldSetInKNode.getChamferNode();
		validatorNode.addValidatorNode(chamferKNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferKNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeightValidatorNode(nozzleWeldNode, nozzleNode));
		validatorNode.addValidatorNode(UiWeldPr.buildNozzleWeldHeelValidatorNode(nozzleWeldNode, nozzleNode));
		return validatorNode;
	}

	@Override
	public void install() {
		super.install();
		UiNozzleWeldProfile ui = getComponent();
		ChamferKNode<ChamferK> chamferKNode = getChamferNode();
		// Angles are bound straight to their nodes, because they do not depend on the distance
		// unit.
		addSynchro(chamferKNode.getAngle1Node().createSynchro(ui.getFtfAngle1(), "value"));
		addSynchro(chamferKNode.getAngle2Node().createSynchro(ui.getFtfAngle2(), "value"));
		// Distance nodes are wrapped in a mm/inch node, so the value shown matches the unit label
		// set by the base class.
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getSpacingNode()).createSynchro(ui.getFtfGap(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getHNode()).createSynchro(ui.getFtfHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(chamferKNode.getSNode()).createSynchro(ui.getFtfHeel(), "value"));
		NozzleWeldSetInKNode nozzleWeldSetInKNode = getNozzleWeldSetInKNode();
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInKNode.getLengthNode()).createSynchro(ui.getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(nozzleWeldSetInKNode.getThroatNode()).createSynchro(ui.getFtfThroat(), "value"));
		// Height colouring is added only here, since the set-in V card has no height check; heel
		// colouring comes from the base class.
		addSynchro(UiWeldPr.buildNozzleWeldHeightValidatorNode(getNozzleWeldNode(), getContext().getGeometrieNode().getNozzleNode()).createUniColorSynchro(ui.getFtfHeight()));
	}
	
	protected NozzleWeldSetInKNode getNozzleWeldSetInKNode() {
		// K-type chain: set-in K values hang under the nozzle weld's K node.
		return getNozzleWeldKNode().getNozzleWeldSetInKNode();
	}

	protected ChamferKNode<ChamferK> getChamferNode() {
		// The chamfer node comes from the K node, not from the set-in K node, which is the same
		// source the base class uses for visibility.
		return getNozzleWeldKNode().getChamferNode();
	}
}
