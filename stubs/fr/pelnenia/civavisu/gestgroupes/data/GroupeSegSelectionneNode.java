// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the selected segmentation group (index, -1 for none).
package fr.pelnenia.civavisu.gestgroupes.data;

import fr.pelnenia.xtools.dn.ValueNode;

public class GroupeSegSelectionneNode extends ValueNode<Integer> {

	public GroupeSegSelectionneNode() {
		super(-1);
	}
}
