/*
 * Tree node for specimen data files that only supplies the file and node types to
 * EquipmentTreeNode.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.SpecimenDataFile;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;

import java.io.File;

public class SpecimenTreeNode extends EquipmentTreeNode<SpecimenDataFileController, SpecimenDataFile>
{
  public SpecimenTreeNode(String rootName)
  {
    // A root built from a path alone shows no date.
    this(null, new SpecimenDataFile (new File(rootName)), false);
  }
  public SpecimenTreeNode(String rootName, boolean useFormatDateTime)
  {
    this(null, new SpecimenDataFile (new File(rootName)), useFormatDateTime);
  }
  public SpecimenTreeNode(AImpactTreeNode parent, SpecimenDataFile impactDataFile,boolean useFormatDateTime)
  {
    super(parent, impactDataFile,useFormatDateTime);
  }

  @Override protected SpecimenDataFile  createInstance(File file)
  {
    return new SpecimenDataFile (file);
  }

  @Override protected AImpactDataFileTreeNode<SpecimenDataFile > createInstance(AImpactTreeNode parent, SpecimenDataFile  impactDataFile)
  {
    // The child reuses the flag inherited from EquipmentTreeNode, so the whole subtree displays
    // dates the same way.
    return new SpecimenTreeNode(parent, impactDataFile,this.useFormatDateTime);
  }

}
