package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public class PieceNode<T extends Piece> extends APropertyNode<T> {
	public PieceNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Value of the node (typed as the model class bound also when the node is used as a raw type). */
	@Override
	public T getValue() {
		return super.getValue();
	}

	/** Deep copy of the value (null without value). */
	public T cloneValue() { return ModelCopy.deepCopy(getValue()); }
	/** True when the step is validated. */
	public boolean isValidEtape() { return getEtatNode().getValue() == EnumEtatEtape.VALIDE; }
	public PieceParametriqueNode getPieceParametriqueNode() { return (PieceParametriqueNode) getChildNode(PieceParametrique.class); }
	public GeometrieNode getGeometrieNode() { return (GeometrieNode) getChildNode("geometrie", Geometrie.class); } //$NON-NLS-1$
	public MateriauNode getMateriauNode() { return (MateriauNode) getChildNode("materiau", Materiau.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public INode<String> getIdNomNode() { return getChildNode("idNom", String.class); } //$NON-NLS-1$
}
