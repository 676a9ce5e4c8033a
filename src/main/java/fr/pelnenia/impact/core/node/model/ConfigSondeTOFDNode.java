/*
 * Fixes the value type of APropertyNode to ConfigSondeTOFD and declares only a constructor that
 * hands its arguments to super.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;

public class ConfigSondeTOFDNode extends APropertyNode<ConfigSondeTOFD> {
	public ConfigSondeTOFDNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondeTOFD> cl) {
		super(parentNode, keyProperty, cl);
	}

}
