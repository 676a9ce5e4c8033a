// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): report nodes; node over a report, with
// one node per item.
package fr.pelnenia.civavisu.us.common.rapport.node;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.xtools.dn.ADataNode;

public class RapportNode extends ADataNode {

	private final String name;
	private final Rapport rapport;
	private final Date date;
	private final List<IRapportItemNode> itemNodes = new ArrayList<>();

	public RapportNode(String name, Rapport rapport, Date date) {
		this.name = name;
		this.rapport = rapport;
		this.date = date;
		for (ARapportItem<?> item : rapport.getItems()) {
			itemNodes.add(new RapportItemNode(item));
		}
	}

	public Rapport getInstance() {
		return rapport;
	}

	public IRapportItemNode getItemNodeAt(int index) {
		return itemNodes.get(index);
	}
}
