// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report nodes; node over an indexed element.
package fr.pelnenia.civavisu.us.common.rapport.node;

import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;

public class RapportIndexItemElementNode extends RapportItemElementNode<MultipleElement> {

	public RapportIndexItemElementNode(RapportIndexItemElement element) {
		super(element);
	}
}
