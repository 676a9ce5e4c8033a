/*
 * Tree node for transducer data files; it only supplies the file and node types to
 * EquipmentTreeNode, and children made through createInstance keep the parent's date flag.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFileController;

import java.io.File;

public class TransducerTreeNode extends EquipmentTreeNode<TransducerDataFileController, TransducerDataFile> {
    public TransducerTreeNode(String rootName) {
        // A root built from a path alone shows no date in its label.
        this(null, new TransducerDataFile(new File(rootName)), false);
    }

    public TransducerTreeNode(String rootName, boolean useFormatDateTime) {
        this(null, new TransducerDataFile(new File(rootName)), useFormatDateTime);
    }

    public TransducerTreeNode(AImpactTreeNode parent, TransducerDataFile impactDataFile, boolean useFormatDateTime) {
        super(parent, impactDataFile, useFormatDateTime);
    }

    @Override
    protected TransducerDataFile createInstance(File file) {
        return new TransducerDataFile(file);
    }

    @Override
    protected AImpactDataFileTreeNode<TransducerDataFile> createInstance(AImpactTreeNode parent, TransducerDataFile impactDataFile) {
        // Reusing the inherited flag keeps one date display choice across the subtree.
        return new TransducerTreeNode(parent, impactDataFile, this.useFormatDateTime);
    }
}
