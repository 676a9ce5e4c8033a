/*
 * Equipment tree node for coder data files; the string constructors build a parentless root from a
 * path, with the date-time label off unless the flag is passed.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.CoderDataFile;
import fr.pelnenia.impact.core.utils.io.CoderDataFileController;

import java.io.File;

public class CoderTreeNode extends EquipmentTreeNode<CoderDataFileController, CoderDataFile> {

	public CoderTreeNode(String rootName) {
		this(null, new CoderDataFile(new File(rootName)), false);
	}
	
	public CoderTreeNode(String rootName, boolean useFormatDateTime) {
		this(null, new CoderDataFile(new File(rootName)), useFormatDateTime);
	}

	public CoderTreeNode(AImpactTreeNode parent, CoderDataFile impactDataFile, boolean useFormatDateTime) {
		super(parent, impactDataFile, useFormatDateTime);
	}

	@Override
	protected CoderDataFile createInstance(File file) {
		return new CoderDataFile(file);
	}

	@Override
	protected AImpactDataFileTreeNode<CoderDataFile> createInstance(AImpactTreeNode parent, CoderDataFile impactDataFile) {
		// Children inherit this node's date-time setting, so the whole subtree labels its names
		// the same way.
		return new CoderTreeNode(parent, impactDataFile, useFormatDateTime);
	}
	
}
