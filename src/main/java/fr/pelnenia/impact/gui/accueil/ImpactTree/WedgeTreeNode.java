/*
 * Tree node for wedge data files that only supplies the file and node types to EquipmentTreeNode.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.WedgeDataFile;
import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;

import java.io.File;

public class WedgeTreeNode extends EquipmentTreeNode<WedgeDataFileController, WedgeDataFile> {
    public WedgeTreeNode(String rootName) {
        // A root built from a path alone shows no date.
        this(null, new WedgeDataFile(new File(rootName)), false);
    }

    public WedgeTreeNode(String rootName, boolean useFormatDateTime) {
        this(null, new WedgeDataFile(new File(rootName)), useFormatDateTime);
    }

    public WedgeTreeNode(AImpactTreeNode parent, WedgeDataFile impactDataFile, boolean useFormatDateTime) {
        super(parent, impactDataFile, useFormatDateTime);
    }

    @Override
    protected WedgeDataFile createInstance(File file) {
        return new WedgeDataFile(file);
    }

    @Override
    protected AImpactDataFileTreeNode<WedgeDataFile> createInstance(AImpactTreeNode parent, WedgeDataFile impactDataFile) {
        // The child reuses the flag inherited from EquipmentTreeNode, so the whole subtree
        // displays dates the same way.
        return new WedgeTreeNode(parent, impactDataFile, this.useFormatDateTime);
    }
}
