/*
 * Tree node for an indicators data file; its two factory methods let the AImpactDataFileTreeNode
 * base build child files and child nodes of the same kind, so the whole subtree is made of
 * IndicatorsTreeNode objects.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.IndicatorsFile;
import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;

import java.io.File;

public class IndicatorsTreeNode extends AImpactDataFileTreeNode<IndicatorsFile<IndicatorsFileController>>
{
    public IndicatorsTreeNode(AImpactTreeNode parent, IndicatorsFile<IndicatorsFileController> impactDataFile)
    {
        super(parent, impactDataFile);
    }

    @Override
    protected IndicatorsFile<IndicatorsFileController> createInstance(File file)
    {
        return new IndicatorsFile<>(file);
    }

    @Override
    protected AImpactDataFileTreeNode<IndicatorsFile<IndicatorsFileController>> createInstance(AImpactTreeNode parent, IndicatorsFile<IndicatorsFileController> impactDataFile)
    {
        return new IndicatorsTreeNode(parent, impactDataFile);
    }
}
