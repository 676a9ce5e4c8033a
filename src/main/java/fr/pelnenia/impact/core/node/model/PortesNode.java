/*
 * Node of the set of gates of a salvo and its shared settings: the porte list, etat, linearize,
 * depart, profondeur, gain and a porteSynchro gate. getGateNode and getGateIds read the model's
 * gate list directly, and getGateNode maps an identifier to a position in the list node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import java.util.ArrayList;
import java.util.List;

public class PortesNode extends APropertyNode<Portes> {
	public PortesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Portes> cl) {
		super(parentNode, keyProperty, cl);
	}

	/** Node of the gate of the salvo with the given identifier (a node without value when there is none). */
	public PorteNode getGateNode(int gateId) {
		// -1 remains the index when the salvo has no value or no gate carries gateId, and it is
		// then passed to getNodeAt as is.
		int index = -1;
		if (getValue() != null) {
			List<Porte> portes = getListPorteNode().getValue();
			// The index < 0 test stops the scan at the first match, so with duplicate ids the
			// earliest gate wins: ids [3, 7, 7] with gateId 7 give index 1.
			for (int i = 0; i < portes.size() && index < 0; i++) if (portes.get(i).getId() == gateId) index = i;
		}
		return getListPorteNode().getNodeAt(Porte.class, index);
	}
	public ListPropertyNode<Porte> getListPorteNode() { return getChildListNode("porte", Porte.class); } //$NON-NLS-1$
	public EnumEtatEtapeNode getEtatNode() { return (EnumEtatEtapeNode) getChildNode("etat", EnumEtatEtape.class); } //$NON-NLS-1$
	public BooleanPropertyNode getLinearizeNode() { return getBooleanNode("linearize"); } //$NON-NLS-1$
	public DoublePropertyNode getDepartNode() { return getDoubleNode("depart"); } //$NON-NLS-1$
	public DoublePropertyNode getProfondeurNode() { return getDoubleNode("profondeur"); } //$NON-NLS-1$
	public GainNode getGainNode() { return (GainNode) getChildNode("gain", Gain.class); } //$NON-NLS-1$
	/**
	 * porteSynchro is its own child typed Porte, outside the porte list; getGateNode searches only
	 * that list.
	 */
	public PorteNode getPorteSynchroNode() { return (PorteNode) getChildNode("porteSynchro", Porte.class); } //$NON-NLS-1$
	public BooleanPropertyNode getEnregistrementPorteNumNode() { return getBooleanNode("enregistrementPorteNum"); } //$NON-NLS-1$
	/** Identifiers of the gates of the salvo, in list order. */
	public Iterable<Integer> getGateIds() {
		// A new list is built on each call, so the result is a snapshot that later changes to the
		// gates do not update; it is empty when the salvo has no value.
		List<Integer> ids = new ArrayList<Integer>();
		if (getValue() != null) for (Porte porte : getListPorteNode().getValue()) ids.add(porte.getId());
		return ids;
	}
}
