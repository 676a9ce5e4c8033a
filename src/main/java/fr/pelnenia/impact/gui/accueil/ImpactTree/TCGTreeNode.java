/*
 * Builds tree nodes for TCG data files, where directories become expandable folders and plain
 * files become leaves whose label can carry their last-modified time. Child lists are read once
 * through the browse controller, turned into nodes by createInstance that keep the parent's date
 * flag, and sorted.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.utils.io.TCGDataFile;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TCGTreeNode extends AImpactDataFileTreeNode<TCGDataFile>
{
  private final boolean  useFormatDateTime ;

  /** Date format */
  private static final DateFormat ENGLISH_DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - hh:mm a");

  public TCGTreeNode(String rootName)
  {
    // A root built from a path alone shows no date unless the flag is passed.
    this(null, new TCGDataFile(new File(rootName)), false);
  }
  public TCGTreeNode(String rootName, boolean useFormatDateTime)
  {
    this(null, new TCGDataFile(new File(rootName)), useFormatDateTime);
  }
  public TCGTreeNode(AImpactTreeNode parent, TCGDataFile impactDataFile,boolean useFormatDateTime)
  {
    super(parent, impactDataFile);
    this.useFormatDateTime = useFormatDateTime;
  }

  @Override protected TCGDataFile createInstance(File file)
  {
    return new TCGDataFile(file);
  }

  @Override protected AImpactDataFileTreeNode<TCGDataFile> createInstance(AImpactTreeNode parent, TCGDataFile impactDataFile)
  {
    return new TCGTreeNode(parent, impactDataFile, this.useFormatDateTime );
  }

  @SuppressWarnings("all") @Override public String getName()
  {
    TCGDataFile impactDatafile = getImpactDataFile();
    File file = new File(impactDatafile.getAbsolutePath());
    // Directories never get a date suffix, even when the flag is on.
    if(!file.isDirectory()&&this.useFormatDateTime){
      return impactDatafile.getName() + " [" + this.getDateTime(file) +  "]" ;
    }else{
      return impactDatafile.getName();
    }
  }
  /** Formats the last modification date of the given file.
   *
   * @param tcgFile the TCG file
   * @return the formatted date
   */
  @SuppressWarnings("all") private String getDateTime(File tcgFile){
    Date lastModified = new Date(  tcgFile.lastModified() );
    // The AM/PM marker follows the default locale, and a missing file gives lastModified 0, which
    // formats as the epoch.
    return ENGLISH_DATE_FORMAT.format( lastModified );
  }
  @Override public List<AImpactTreeNode> getChildren()
  {
    if (children == null)
    {
      // Filled on the first call and then cached; for a plain file getAllowsChildren is false, so
      // the list stays empty.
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

  @Override public boolean getAllowsChildren()
  {
    // Whether a node expands depends on the disk at call time, not on the data file type.
    return getFile().isDirectory();
  }

  @Override public boolean isEmptyDirectory()
  {
    return computeEmptyFolder();
  }

}
