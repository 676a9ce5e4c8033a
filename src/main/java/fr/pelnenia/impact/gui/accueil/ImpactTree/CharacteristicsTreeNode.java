/*
 * Tree node wrapping a CharacteristicsFile. The first factory rebuilds the data file when setFile
 * gives the node a new path, and the second creates child nodes of this class, so every node the
 * tree builds below a characteristics node is of this type too.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.CharacteristicsFile;
import fr.pelnenia.impact.core.utils.io.CharacteristicsFileController;

import java.io.File;

public class CharacteristicsTreeNode extends AImpactDataFileTreeNode<CharacteristicsFile<CharacteristicsFileController>> {

	public CharacteristicsTreeNode(AImpactTreeNode parent, CharacteristicsFile<CharacteristicsFileController> file){
		super(parent, file);
	}
	@Override
	protected CharacteristicsFile<CharacteristicsFileController> createInstance(File file) {
		return new CharacteristicsFile<CharacteristicsFileController>(file);
	}
	@Override
	protected AImpactDataFileTreeNode<CharacteristicsFile<CharacteristicsFileController>> createInstance(AImpactTreeNode parent, CharacteristicsFile<CharacteristicsFileController> impactDataFile) {
		return new CharacteristicsTreeNode(parent, impactDataFile);
	}



}
