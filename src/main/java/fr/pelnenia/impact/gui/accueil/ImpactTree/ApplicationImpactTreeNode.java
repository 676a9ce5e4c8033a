/*
 * Tree node for application data files; its factories build the data file and child nodes of this
 * same type. Raising the maximum depth to Integer.MAX_VALUE makes every level list its folder
 * through accept instead of the browse controller, and the string constructor builds a parentless
 * root from a path.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;

import java.io.File;

public class ApplicationImpactTreeNode extends AImpactDataFileTreeNode<ApplicationImpactDataFile> {

	public ApplicationImpactTreeNode(String rootName){
		this(null, new ApplicationImpactDataFile(new File(rootName)));
	}

	public ApplicationImpactTreeNode(AImpactTreeNode parent, ApplicationImpactDataFile file){
		super(parent, file);
	}

	@Override
	protected ApplicationImpactDataFile createInstance(File file) {
		return new ApplicationImpactDataFile(file);
	}

	@Override
	protected AImpactDataFileTreeNode<ApplicationImpactDataFile> createInstance(AImpactTreeNode parent, ApplicationImpactDataFile impactDataFile) {
		return new ApplicationImpactTreeNode(parent, impactDataFile);
	}

	@Override
	protected int getMaxDepth() {
		return Integer.MAX_VALUE;
	}
}
