/*
 * Builds tree nodes for wizard data files and hides entries that do not fit the running hardware.
 * When a wizard's properties file exists, acceptChildren rejects it if it is incompatible with the
 * platform or mux read from the application's HAL, and its label becomes a localized name looked
 * up from the properties name. The first getChildren call also drops leaf children whose file the
 * browse controller does not accept as valid.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.WizardProperties;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

public class WizardImpactTreeNode extends AImpactDataFileTreeNode<WizardImpactDataFile>
{
  public WizardImpactTreeNode(String rootName)
  {
    this(null, new WizardImpactDataFile(new File(rootName)));
  }

  public WizardImpactTreeNode(AImpactTreeNode parent, WizardImpactDataFile impactDataFile)
  {
    super(parent, impactDataFile);
  }

  @Override protected WizardImpactDataFile createInstance(File file)
  {
    return new WizardImpactDataFile(file);
  }

  @Override protected AImpactDataFileTreeNode<WizardImpactDataFile> createInstance(AImpactTreeNode parent, WizardImpactDataFile impactDataFile)
  {
    return new WizardImpactTreeNode(parent, impactDataFile);
  }

  @Override protected int getMaxDepth()
  {
    // Every int depth is at or below this value, so this node type sets no practical depth limit.
    return Integer.MAX_VALUE;
  }

  @Override public List<AImpactTreeNode> getChildren()
  {
     // Read before super.getChildren fills the list, so pruning runs only on the call that builds
     // it, not on later cached calls.
     boolean cleanUp = this.children == null;

     super.getChildren();
     if ( cleanUp)
     {
       ListIterator<AImpactTreeNode> it = this.children.listIterator();
       while (it.hasNext())
       {
         final AImpactTreeNode child = it.next();
         // Children that have children of their own are kept whatever their validity.
         if (child.getChildCount() == 0)
         {
           if (!getImpactDataFile().getBrowseFileController().isValid(child.getFile()))
           {
             // Removing through the iterator avoids a ConcurrentModificationException from
             // changing the list mid-loop.
             it.remove();
           }
         }
       }
     }
    
    return this.children;
  }

  @Override protected boolean acceptChildren(WizardImpactDataFile impactDataFile)
  {
    WizardProperties wProp = impactDataFile.getWizardProperties();
    // Without a properties file no compatibility check runs and only the base rule decides.
    if(wProp.isFileExists())
    {
      EnumPlatform platform = GekkoUtil.getApplication().getHAL().getPlatform();
      EnumMuxUS mux = GekkoUtil.getApplication().getHAL().getMuxUS();
      if(!wProp.isPlatformCompatible(platform))
        return false;
      if(!wProp.isMuxCompatible(mux))
        return false;
    }
    return super.acceptChildren(impactDataFile);
  }

  @Override public String getName()
  {
    WizardProperties wProp = getImpactDataFile().getWizardProperties();
    if (wProp.isFileExists() && wProp.getName() != null)
    {
      // The key is derived from the properties name, so the label comes from the default resource
      // bundle instead of the file name.
      IResourceBundleKey key = LocalizedResources.Specific.Home.Wizard.getWizardNameBundleKey(wProp.getName());
      LocalizedString lName = new LocalizedString(ResourceService.getDefault().getBundle(), key);
      return lName.getValue();
    }
    return super.getName();
  }
  
  @Override public String getNameWithoutDecoration()
  {
    WizardProperties wProp = getImpactDataFile().getWizardProperties();
    if (wProp.isFileExists() && wProp.getName() != null)
    {
      // Same lookup as getName, so both forms give the same localized text for a named wizard.
      IResourceBundleKey key = LocalizedResources.Specific.Home.Wizard.getWizardNameBundleKey(wProp.getName());
      LocalizedString lName = new LocalizedString(ResourceService.getDefault().getBundle(), key);
      return lName.getValue();
    }
    return super.getNameWithoutDecoration();
  }
  
}
