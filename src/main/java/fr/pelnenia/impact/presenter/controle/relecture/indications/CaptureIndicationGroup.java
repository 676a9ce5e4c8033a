package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Groupes d'indications : une indication maitre et ses enfants, par identifiant. */
public class CaptureIndicationGroup implements ICaptureIndicationGroup {

	private final HashMap<String, List<String>> links = new HashMap<>();
	private final INode<Boolean> activableNode = new ANode<Boolean>(Boolean.class) {
	};

	public CaptureIndicationGroup() {
		activableNode.setValue(false);
	}

	/** Indication d'identifiant donne parmi la liste, null si absente. */
	public static ICaptureIndication fromIdentifiant(String identifiant, List<ICaptureIndication> indications) {
		for (ICaptureIndication indication : indications) {
			if (identifiant != null && identifiant.equals(indication.getIdentifiant())) {
				return indication;
			}
		}
		return null;
	}

	@Override
	public INode<Boolean> getActivableNode() {
		return activableNode;
	}

	@Override
	public HashMap<String, List<String>> getLink() {
		final HashMap<String, List<String>> copy = new HashMap<>();
		for (Map.Entry<String, List<String>> e : links.entrySet()) {
			copy.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		return copy;
	}

	/** Ajoute les liens donnes ; le groupement devient actif des qu'un lien existe. */
	@Override
	public void createLink(HashMap<String, List<String>> newLinks) {
		for (Map.Entry<String, List<String>> e : newLinks.entrySet()) {
			links.put(e.getKey(), new ArrayList<>(e.getValue()));
		}
		activableNode.setValue(!links.isEmpty());
	}

	@Override
	public void reset() {
		links.clear();
		activableNode.setValue(false);
	}

	/** L'indication est l'enfant d'un groupe. */
	public boolean hasParent(ICaptureIndication indication) {
		for (List<String> childs : links.values()) {
			if (childs.contains(indication.getIdentifiant())) {
				return true;
			}
		}
		return false;
	}

	/** Retire une indication des groupes (comme maitre ou comme enfant). */
	void remove(ICaptureIndication indication) {
		links.remove(indication.getIdentifiant());
		for (List<String> childs : links.values()) {
			childs.remove(indication.getIdentifiant());
		}
		activableNode.setValue(!links.isEmpty());
	}
}
