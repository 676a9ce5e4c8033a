/*
 * Tree node for material data files that only supplies the file and node types to
 * EquipmentTreeNode.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.MaterialDataFile;
import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;

import java.io.File;

public class MaterialTreeNode extends EquipmentTreeNode<MaterialDataFileController, MaterialDataFile>
{
  public MaterialTreeNode(String rootName)
  {
    // A root built from a path alone shows no date.
    this(null, new MaterialDataFile(new File(rootName)), false);
  }
  public MaterialTreeNode(String rootName, boolean useFormatDateTime)
  {
    this(null, new MaterialDataFile(new File(rootName)), useFormatDateTime);
  }
  public MaterialTreeNode(AImpactTreeNode parent, MaterialDataFile impactDataFile,boolean useFormatDateTime)
  {
    super(parent, impactDataFile,useFormatDateTime);
  }

  @Override protected MaterialDataFile createInstance(File file)
  {
    return new MaterialDataFile(file);
  }

  @Override protected AImpactDataFileTreeNode<MaterialDataFile> createInstance(AImpactTreeNode parent, MaterialDataFile impactDataFile)
  {
    // The child reuses the flag inherited from EquipmentTreeNode, so the whole subtree displays
    // dates the same way.
    return new MaterialTreeNode(parent, impactDataFile,this.useFormatDateTime);
  }

}
