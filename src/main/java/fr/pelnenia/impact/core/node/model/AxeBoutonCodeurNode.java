/*
 * AxeCodeurNode bound to AxeBoutonCodeur that adds nothing; the inherited input, resolution, mode
 * and position-extractor nodes apply unchanged.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;

public class AxeBoutonCodeurNode extends AxeCodeurNode<AxeBoutonCodeur> {
	public AxeBoutonCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AxeBoutonCodeur> cl) {
		super(parentNode, keyProperty, cl);
	}

}
