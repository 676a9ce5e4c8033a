package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.INode;

import java.util.HashMap;
import java.util.List;

/** Regroupement d'indications : identifiant maitre -> identifiants enfants. */
public interface ICaptureIndicationGroup {

	INode<Boolean> getActivableNode();

	HashMap<String, List<String>> getLink();

	void createLink(HashMap<String, List<String>> links);

	void reset();

	/** L'indication est l'enfant d'un groupe. */
	boolean hasParent(ICaptureIndication indication);
}
