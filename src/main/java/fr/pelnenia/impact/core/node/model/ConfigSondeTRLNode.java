/*
 * Declares only a constructor that forwards its arguments to APropertyNode, binding the value type
 * to ConfigSondeTRL.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;

public class ConfigSondeTRLNode extends APropertyNode<ConfigSondeTRL> {
	public ConfigSondeTRLNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ConfigSondeTRL> cl) {
		super(parentNode, keyProperty, cl);
	}

}
