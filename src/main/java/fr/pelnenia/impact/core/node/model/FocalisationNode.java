/*
 * Wraps a Focalisation value and reaches three focusing variants, by depth, by ParcoursUT and by
 * distance, as sibling child nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;

public class FocalisationNode extends APropertyNode<Focalisation> {
	public FocalisationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Focalisation> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Each child is found by model class alone, with no key, and then cast; nothing here picks
	 * which variant is active or checks that only one holds a value.
	 */
	public FocalisationProfondeurNode getFocalisationProfondeurNode() { return (FocalisationProfondeurNode) getChildNode(FocalisationProfondeur.class); }
	public FocalisationParcoursUTNode getFocalisationParcoursUTNode() { return (FocalisationParcoursUTNode) getChildNode(FocalisationParcoursUT.class); }
	public FocalisationDistanceNode getFocalisationDistanceNode() { return (FocalisationDistanceNode) getChildNode(FocalisationDistance.class); }
}
