/*
 * Builds tree nodes for layout data files, labelled with the file name and, when the date flag is
 * set, the file's last-modified time in brackets. Children are read once through the data file's
 * browse controller, turned into nodes by createInstance that keep the parent's date flag, and
 * sorted.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.LayoutDataFile;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LayoutsTreeNode extends AImpactDataFileTreeNode<LayoutDataFile<LayoutDataFileController>>
{

  /**
   * Not final because the two-argument public constructor never assigns it, so it stays false
   * there.
   */
  private boolean  useFormatDateTime ;

  /** Date format */
  private static final DateFormat ENGLISH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");

  public LayoutsTreeNode(String rootName)
  {
    // A root built from a path alone shows the date in its label.
    this(null, new LayoutDataFile(new File(rootName)), true);
  }

  public LayoutsTreeNode(String rootName, boolean useFormatDateTime)
  {
    this(null, new LayoutDataFile(new File(rootName)), useFormatDateTime);
  }

  protected LayoutsTreeNode(AImpactTreeNode parent, LayoutDataFile impactDataFile,boolean useFormatDateTime)
  {
    super(parent, impactDataFile);
    this.useFormatDateTime = useFormatDateTime;
  }

  /**
   * useFormatDateTime keeps its default false here, so getName returns only the file name.
   */
  public LayoutsTreeNode(AImpactTreeNode parent, LayoutDataFile file)
  {
    super(parent, file);
  }

  @Override protected LayoutDataFile createInstance(File file)
  {
    return new LayoutDataFile(file);
  }

  @Override protected AImpactDataFileTreeNode<LayoutDataFile<LayoutDataFileController>> createInstance(AImpactTreeNode parent, LayoutDataFile impactDataFile)
  {
    // Passing this node's flag keeps the date display the same across the whole subtree.
    return new LayoutsTreeNode(parent, impactDataFile,this.useFormatDateTime);
  }

  @Override public String getName()
  {
    LayoutDataFile<?> file = getImpactDataFile();
    if(this.useFormatDateTime){
      return  file.getName() + " [" + this.getDateTime(new File(file.getAbsolutePath())) +  "]" ;
    }else{
      return file.getName();
    }
  }

  @Override public List<AImpactTreeNode> getChildren()
  {
    // Built on the first call only, then cached, so files added on disk later do not appear while
    // children is non-null.
    if (children == null)
    {
      children = new ArrayList<AImpactTreeNode>();

      if (this.getAllowsChildren()) {
        List<File> files = getImpactDataFile().getBrowseFileController().getFileList(getFile());
        for (final File file : files)
        {
          addChildrenInternal(file);
        }
        Collections.sort(children, comparatorToSort);
      }
    }
    return children;

  }
  /** Formats the last modification date of the given file.
   *
   * @param layoutFile the layout file
   * @return the formatted date
   */
  private String getDateTime(File layoutFile){
    // For a missing file lastModified returns 0, so the label shows the epoch in the local time
    // zone.
    Date lastModified = new Date(  layoutFile.lastModified() );
    return ENGLISH_DATE_FORMAT.format( lastModified );
  }

}
