// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report model; a plain report item.
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.List;

public class RapportItem extends ARapportItem<Object> {

	public RapportItem(RapportItemCategory category, List<ARapportItemElement<?>> elements) {
		super(category, elements, true);
	}
}
