package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.SoundpathRange;

/**
 * Base of the gate wizards (multi-element and mono/one-shot) and the gate rules they share: a
 * gate's time range must be ordered and, when the gate is not synchronised on another gate, lie in
 * the acquisition window of its salvo.
 */
public abstract class APortesPr<C> extends APresenter<C> {

	public APortesPr(IGlobalContext context, C component) {
		super(context, component);
	}

	/**
	 * Whether the gate fits the window [start, start + range] (times): its soundpath range is
	 * ordered and, for a gate that is not synchronised on another one, inside the window.
	 */
	public static boolean isGateInWindow(Porte porte, double start, double range) {
		if (porte == null || !(porte.getRange() instanceof SoundpathRange)) return true;
		SoundpathRange r = (SoundpathRange) porte.getRange();
		if (r.getStart() >= r.getEnd()) return false;
		if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) return true;
		return r.getStart() >= start && r.getEnd() <= start + range;
	}

	/**
	 * Validity of the gates of the salvo in the gate wizard window (start and range nodes): the
	 * window has a positive range and every gate fits it.
	 */
	public static IMultiValidatorNode getValidatorNode(final RafaleNode rafaleNode, final IRONode<Double> departNode, final IRONode<Double> profondeurNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getPortesNode(), departNode, profondeurNode) {
			@Override
			protected Boolean computePropertyValue() {
				Portes portes = (Portes) rafaleNode.getPortesNode().getValue();
				if (portes == null) return true;
				Double start = departNode.getValue();
				Double range = profondeurNode.getValue();
				if (start == null || range == null || range <= 0) return false;
				for (Porte p : portes.getPorte()) if (!isGateInWindow(p, start, range)) return false;
				return true;
			}
		});
		return result;
	}

	/** Validity of a gate in the acquisition window of its salvo (start and range of the acquisition). */
	public static IRONode<Boolean> buildGateSoundpathRangeValidator(final PorteNode porteNode, final RafaleNode salvoNode) {
		return new AComputeNode<Boolean>(Boolean.class, porteNode, salvoNode.getRafaleParamAcqNode()) {
			@Override
			protected Boolean computePropertyValue() {
				RafaleParamAcq acq = (RafaleParamAcq) salvoNode.getRafaleParamAcqNode().getValue();
				if (acq == null) return true;
				return isGateInWindow((Porte) porteNode.getValue(), acq.getDepart(), acq.getProfondeur());
			}
		};
	}
}
