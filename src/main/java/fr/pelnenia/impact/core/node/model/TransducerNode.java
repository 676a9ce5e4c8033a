/*
 * Gives typed access to a Transducer's parts (Sonde, Sabot, hardware settings, RepereTransducer,
 * the two Sabot verifications, the zero calibration and Equilibrage) through child nodes of the
 * APropertyNode base. It also links the transducer to the rest of the model. Positioning is
 * resolved by climbing the parent chain to the nearest RafalesNode or ImpactNode and asking its
 * positioning map for this transducer's element. It falls back to the transducer's own property
 * only when neither ancestor is found. The salvo list reads instead from the global context's
 * Impact node, whatever this node's ancestors are.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;
import fr.pelnenia.impact.uimodel.ZeroCalibration;

/**
 * Node of a transducer: probe, wedge, hardware settings and the wedge verifications.
 */
public class TransducerNode extends APropertyNode<Transducer> {
	public TransducerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Transducer> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Deep copy of the value (null without value). */
	public Transducer cloneValue() { return ModelCopy.deepCopy(getValue()); }

	public SondeNode getSondeNode() { return (SondeNode) getChildNode("sonde", Sonde.class); } //$NON-NLS-1$
	public SabotNode getSabotNode() { return (SabotNode) getChildNode("sabot", Sabot.class); } //$NON-NLS-1$
	public ReglageHardTransducerNode getReglageHardTransducerNode() { return (ReglageHardTransducerNode) getChildNode("reglageHardTransducer", ReglageHardTransducer.class); } //$NON-NLS-1$
	public RepereTransducerNode getRepereTransducerNode() { return (RepereTransducerNode) getChildNode("repereTransducer", RepereTransducer.class); } //$NON-NLS-1$
	public VerificationSabotVitesseNode getVerificationSabotVitesseNode() { return (VerificationSabotVitesseNode) getChildNode("verificationSabotVitesse", VerificationSabotVitesse.class); } //$NON-NLS-1$
	public VerificationSabotAngleHauteurNode getVerificationSabotAngleHauteurNode() { return (VerificationSabotAngleHauteurNode) getChildNode("verificationSabotAngleHauteur", VerificationSabotAngleHauteur.class); } //$NON-NLS-1$
	public ZeroCalibrationNode getZeroCalibrationNode() { return (ZeroCalibrationNode) getChildNode("zeroCalibration", ZeroCalibration.class); } //$NON-NLS-1$
	public EquilibrageNode getEquilibrageNode() { return (EquilibrageNode) getChildNode("equilibrage", Equilibrage.class); } //$NON-NLS-1$
	public BooleanPropertyNode getAutoFirFilterNode() { return getBooleanNode("autoFirFilter"); } //$NON-NLS-1$
	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
	public INode<Object> getTransducerIdNode() { return getChildNode("transducerID", Object.class); } //$NON-NLS-1$
	/**
	 * Shortcut through the repereTransducer child, so the enum node comes from that child rather
	 * than from a property of the transducer itself.
	 */
	public INode<EnumRepereSabot> getEnumRepereSabotNode() { return getRepereTransducerNode().getEnumRepereSabotNode(); }

	/**
	 * Positioning of this transducer: its element in the positioning map of the salvoes of the
	 * model this node belongs to (the salvoes above it, or those of the Impact root), else the
	 * transducer's own positioning.
	 */
	public TransducerPositionningNode getTransducerPositionningNode() {
		// Parent links are followed only while the current node is an APropertyNode. Any other
		// kind of parent gives null and ends the climb.
		for (IRONode<?> n = getParentNode(); n != null; n = n instanceof APropertyNode ? ((APropertyNode<?>) n).getParentNode() : null) {
			// At each level both ancestor kinds are tested, so whichever of RafalesNode or
			// ImpactNode is met first while climbing decides the map. getElementNode(this) then
			// picks this transducer's element in that map.
			if (n instanceof RafalesNode) return ((RafalesNode) n).getMapTransducerPositionningNode().getElementNode(this);
			// From the Impact root, the same kind of map is reached through the calibration's
			// salvoes.
			if (n instanceof ImpactNode) return ((ImpactNode) n).getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(this);
		}
		// Reached when the climb ends without meeting either ancestor; the positioning then comes
		// from the transducer's own transducerPositionning property.
		return (TransducerPositionningNode) getChildNode("transducerPositionning", TransducerPositionning.class); //$NON-NLS-1$
	}

	/**
	 * Salvoes of the calibration emitting with this transducer (snapshot at call time).
	 */
	public IListPropertyNode<Rafale> getRafaleListNode() {
		// A new list is filled on every call. Later changes to the salvoes or their emitters do
		// not reach it, so callers must call again to see them.
		ObservableListCore<Rafale> list = new ObservableListCore<Rafale>();
		Transducer transducer = getValue();
		// Compares against the salvoes of the global context's calibration, not those of this
		// node's ancestors.
		for (Rafale rafale : DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getValue()) {
			// Matching is by identity: a salvo counts only if its emitting transducer is this very
			// object, so an equal copy such as one from cloneValue matches none. Without a value,
			// every salvo is skipped and the list stays empty.
			if (transducer != null && rafale.getTransducerEmission() == transducer) list.add(rafale);
		}
		// The snapshot is wrapped in a list node built by the NodeFactory singleton, typed for
		// Rafale elements.
		return NodeFactory.getInstance().createListNode(list, Rafale.class);
	}
}
