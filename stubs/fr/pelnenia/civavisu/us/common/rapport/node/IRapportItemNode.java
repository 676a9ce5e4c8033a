// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report nodes; node over a report item,
// with its inclusion flag and one node per element.
package fr.pelnenia.civavisu.us.common.rapport.node;

import java.util.List;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.xtools.dn.IValueNode;

public interface IRapportItemNode {

	ARapportItem<?> getInstance();

	/** Whether the item is included in the generated report. */
	IValueNode<Boolean> getInclusionNode();

	RapportItemElementNode<?> getElementNodeAt(int index);

	boolean isEditable();

	RapportItemCategory getCategory();

	List<? extends ARapportItemElement<?>> getElements();
}
