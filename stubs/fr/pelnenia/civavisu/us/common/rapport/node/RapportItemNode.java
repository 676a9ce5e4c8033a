// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report nodes; node over a report item.
package fr.pelnenia.civavisu.us.common.rapport.node;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

public class RapportItemNode extends ADataNode implements IRapportItemNode {

	private final ARapportItem<?> item;
	private final IValueNode<Boolean> inclusionNode = new ValueNode<Boolean>(true);
	private final List<RapportItemElementNode<?>> elementNodes = new ArrayList<>();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public RapportItemNode(ARapportItem<?> item) {
		this.item = item;
		for (ARapportItemElement<?> element : item.getElements()) {
			elementNodes.add(element instanceof RapportIndexItemElement
					? new RapportIndexItemElementNode((RapportIndexItemElement) element)
					: new RapportItemElementNode(element));
		}
		listenTo(inclusionNode);
	}

	@Override
	public ARapportItem<?> getInstance() {
		return item;
	}

	@Override
	public IValueNode<Boolean> getInclusionNode() {
		return inclusionNode;
	}

	@Override
	public RapportItemElementNode<?> getElementNodeAt(int index) {
		return elementNodes.get(index);
	}

	@Override
	public boolean isEditable() {
		return item.isEditable();
	}

	@Override
	public RapportItemCategory getCategory() {
		return item.getCategory();
	}

	@Override
	public List<? extends ARapportItemElement<?>> getElements() {
		return item.getElements();
	}
}
