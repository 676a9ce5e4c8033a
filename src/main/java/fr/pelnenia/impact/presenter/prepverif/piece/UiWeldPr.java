package fr.pelnenia.impact.presenter.prepverif.piece;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiWeld;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.TeeWeld;

/**
 * Presenter of the weld tab of the specimen (the weld edition popup opens for a nozzle, the tee weld
 * card shows for a tee weld), and the rules of a nozzle weld against the nozzle it lies on.
 */
public class UiWeldPr extends APresenter<UiWeld> {

	public UiWeldPr(IGlobalContext context, UiWeld component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	public void install() {
		super.install();
		PieceParametriqueNode pieceNode = getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext().getPieceParametriqueNode();
		addGuiConstraint(getComponent().getBtnModify(), GuiConstraintType.Visible, isNode(pieceNode.getGeometrieNode(), Nozzle.class));
		addGuiConstraint(getComponent().getUiTeeWeldParameters(), GuiConstraintType.Visible, isNode(pieceNode.getWeldNode(), TeeWeld.class));
		addAction("Equipment_WeldTab_ModifyWeld", getComponent().getBtnModify());
	}

	/** True while the value of the node is of the class. */
	private static IRONode<Boolean> isNode(IRONode<?> node, Class<?> cl) {
		return new AComputeNode<Boolean>(Boolean.class, node) {
			@Override
			protected Boolean computePropertyValue() {
				return cl.isInstance(node.getValue());
			}
		};
	}

	/** The tee weld card is entered with the tab. */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getComponent().getUiTeeWeldParameters().doShow();
	}

	@EventTopicSubscriber(topic = "Equipment_WeldTab_ModifyWeld")
	public void onModifyWeld(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiModifyWeld());
	}

	/** Wall thickness of the nozzle (its second cylinder), or NaN when unknown. */
	static double getNozzleThickness(Nozzle nozzle) {
		if (nozzle == null) return Double.NaN;
		if (nozzle.getSecondCylinder() != null && nozzle.getSecondCylinder().getEpaisseur() > 0) return nozzle.getSecondCylinder().getEpaisseur();
		return nozzle.getEpaisseur() > 0 ? nozzle.getEpaisseur() : Double.NaN;
	}

	/** Heel (root face) of the chamfer of a nozzle weld, NaN when the weld has no chamfer. */
	static double getHeel(NozzleWeld weld) {
		if (weld instanceof NozzleWeldK && ((NozzleWeldK) weld).getChamfer() != null) return ((NozzleWeldK) weld).getChamfer().getS();
		if (weld instanceof NozzleWeldV && ((NozzleWeldV) weld).getChamfer() != null) return ((NozzleWeldV) weld).getChamfer().getS();
		return Double.NaN;
	}

	/** Valid when the heel of the weld is positive and does not exceed the wall of the nozzle. */
	public static IValidatorNode<NozzleWeld> buildNozzleWeldHeelValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, final IRONode<Nozzle> nozzleNode) {
		return new AValidatorNode<NozzleWeld>(nozzleWeldNode) {
			{
				addDependency(nozzleNode);
			}

			@Override
			public boolean verify(NozzleWeld weld) {
				double heel = getHeel(weld);
				if (Double.isNaN(heel)) return true;
				double e = getNozzleThickness(nozzleNode.getValue());
				return heel >= 0 && (Double.isNaN(e) || heel <= e);
			}
		};
	}

	/** Valid when the height of the K chamfer is positive and does not exceed the wall of the nozzle. */
	public static IValidatorNode<NozzleWeld> buildNozzleWeldHeightValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, final IRONode<Nozzle> nozzleNode) {
		return new AValidatorNode<NozzleWeld>(nozzleWeldNode) {
			{
				addDependency(nozzleNode);
			}

			@Override
			public boolean verify(NozzleWeld weld) {
				if (!(weld instanceof NozzleWeldK) || ((NozzleWeldK) weld).getChamfer() == null) return true;
				double h = ((NozzleWeldK) weld).getChamfer().getH();
				double e = getNozzleThickness(nozzleNode.getValue());
				return h >= 0 && (Double.isNaN(e) || h <= e);
			}
		};
	}
}
