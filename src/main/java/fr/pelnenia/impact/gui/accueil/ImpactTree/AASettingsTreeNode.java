/*
 * Tree node that wraps an AASettingsDataFile in the generic data-file tree; its two factory
 * methods let the base class rebuild its own data file when setFile gives it a new path, and build
 * child nodes of this same type while it lists a folder.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.AASettingsDataFile;
import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;

import java.io.File;

public class AASettingsTreeNode extends AImpactDataFileTreeNode<AASettingsDataFile<AASettingsDataFileController>> {

	public AASettingsTreeNode(AImpactTreeNode parent, AASettingsDataFile<AASettingsDataFileController> file){
		super(parent, file);
	}
	@Override
	protected AASettingsDataFile<AASettingsDataFileController> createInstance(File file) {
		return new AASettingsDataFile<AASettingsDataFileController>(file);
	}
	@Override
	protected AImpactDataFileTreeNode<AASettingsDataFile<AASettingsDataFileController>> createInstance(AImpactTreeNode parent, AASettingsDataFile<AASettingsDataFileController> impactDataFile) {
		return new AASettingsTreeNode(parent, impactDataFile);
	}



}
