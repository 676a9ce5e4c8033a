package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the defect tree of the analysis assistant's settings popup: a zone of the weld, or a classification asked
 * in its zone. It has no file; it is checked when the settings select it.
 */
public class DefectTreeNode extends AImpactTreeNode {

	public DefectTreeNode(AImpactTreeNode parent, String name, boolean selected) {
		super(parent, null);
		this.name = name;
		this.selected = selected;
		this.children = new ArrayList<AImpactTreeNode>();
		if (parent != null) {
			parent.children.add(this);
		}
	}

	@Override
	public List<AImpactTreeNode> getChildren() {
		return children;
	}

	/** Its children are not read from a folder: they stay. */
	@Override
	public void prepareForRefresh() {
	}
}
