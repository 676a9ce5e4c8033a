/*
 * Static helpers for the impact tree of AImpactTreeNode objects: they map between relative paths
 * (slash-separated strings or Path objects) and nodes, build Swing TreePath values, and walk
 * subtrees recursively to set or test the selected and compatible flags. Several helpers read the
 * current selection through IImpactSelectedItem to count compatible nodes, find a shared parent
 * directory or sum file sizes. The selection helpers work as a pair: selectNodeAndChild pushes a
 * flag down a subtree, then checkBehaviourNodeAndParent updates each ancestor from its children.
 * Converting a node back to a string strips a per-type library root and default extension.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class ImpactTreeNodeUtil
{
    private ImpactTreeNodeUtil()
    {

    }

    /**
     * Splits the path on "/" and, segment by segment, searches the current child list for a node
     * whose name matches, comparing data-file nodes by their undecorated name. On a match the
     * search descends into that node's children. A segment with no match is passed over and the
     * next segment is tried against the same children, so the result is the last node matched, or
     * null if none matched. Example: "a/x/b" where only a and b under it exist yields b.
     */
    protected static AImpactTreeNode getStringToGekkoTree(AImpactTreeNode root, String relativePath)
    {
        String [] nodeNames = relativePath.split("/");
        List<AImpactTreeNode> nodes = root.getChildren();

        AImpactTreeNode nodeFound = null;

        for ( String nodeName : nodeNames )
        {
            for ( AImpactTreeNode node : nodes )
            {
                String name;
                if (node instanceof AImpactDataFileTreeNode)
                    name = ((AImpactDataFileTreeNode<?>)node).getNameWithoutDecoration();
                else
                    name = node.getName();

                if (nodeName.equals(name))
                {
                    nodeFound = node;
                    nodes = node.getChildren();
                    break;
                }
            }
        }
        return nodeFound;
    }

    /**
     * Walks the Path element by element from root, matching each element against the file names of
     * the current node's children; when an element has no matching child, parent becomes null and
     * the loop stops early. Example: "a/b" with a found but b missing gives null.
     */
    protected static AImpactTreeNode getPathToGekkoTree(AImpactTreeNode root, Path relativePath)
    {
        AImpactTreeNode result = null;
        Iterator<Path> it = relativePath.iterator();
        AImpactTreeNode parent = root, child;
        while ( it.hasNext() && parent != null )
        {
            Path currentPath = it.next();
            // Each iterator element holds a single name, so getName returns that element itself.
            String nodeName = currentPath.toFile().getName();
            child = null;
            for ( AImpactTreeNode node : parent.getChildren() )
            {
                if (nodeName.equals(node.getFile().getName()))
                {
                    child = node;
                    break;
                }
            }
            parent = child;
        }
        // An unconsumed element means a lookup failed midway; when every element was consumed,
        // parent holds the final match, or null if the last element failed.
        if ( !it.hasNext() )
            result = parent;

        return result;
    }

    /**
     * Converts the node's canonical file path into a slash-separated path relative to the library
     * root for its node type, with that type's default extension removed. Node types not listed
     * pass an empty root to StringUtil.getRelativePath and keep their extension.
     */
    protected static String getGekkoTreeToString(AImpactTreeNode impactTreeNode)
    {
        String rootDirectory = "";
        String fileExt = "";
        String fullPath;

        try
        {
            fullPath = impactTreeNode.getFile().getCanonicalPath();
        }
        catch ( IOException e )
        {
            // Callers receive an unchecked exception instead of the IOException.
            throw new RuntimeException();
        }

        // The instanceof chain takes the first matching branch, so a node matching several listed
        // types gets the earliest branch's root and extension.
        if ( impactTreeNode instanceof WizardImpactTreeNode )
        {
            fileExt = WizardImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getWizardLibraryPath();
        }
        else if ( impactTreeNode instanceof ApplicationImpactTreeNode )
        {
            fileExt = ApplicationImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath() ;
        }
        else if ( impactTreeNode instanceof InspectionImpactTreeNode )
        {
            fileExt = InspectionImpactDataFileController.getSingleton().getDefaultExtension();
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath() ;
        }
        else if ( impactTreeNode instanceof CoderTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getCoderLibraryPath() ;
        }
        else if ( impactTreeNode instanceof MaterialTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getMaterialLibraryPath() ;
        }
        else if ( impactTreeNode instanceof SpecimenTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getSpecimenLibraryPath() ;
        }
        else if ( impactTreeNode instanceof TransducerTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getTransducerLibraryPath() ;
        }
        else if ( impactTreeNode instanceof WedgeTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getWedgeLibraryPath() ;
        }
        else if ( impactTreeNode instanceof TransducerTreeNode )
        {
            fileExt = ".xml";
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getTransducerLibraryPath() ;
        }
        else if ( impactTreeNode instanceof LayoutsTreeNode )
        {
            fileExt = LayoutDataFileController.EXTENSION;
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getLayoutLibraryPath() ;
        }
        else if ( impactTreeNode instanceof TCGTreeNode )
        {
            fileExt = TCGFileController.EXTENSION;
            rootDirectory = GekkoUtil.getApplication().getAppProperties().getTcgLibraryPath() ;
        }

        // The extension is removed only when the path ends with it. For example,
        // "dir\sub\scan.xml" becomes "dir/sub/scan" once the separators are replaced.
        String relativePath = StringUtil.getRelativePath(fullPath, rootDirectory).replace ('\\', '/' );
        if ( !fileExt.isEmpty() && relativePath.endsWith(fileExt) )
            relativePath = relativePath.substring(0, relativePath.length() - fileExt.length());
        return relativePath;
    }

    /**
     * Builds the path from the tree root down to treeNode by following getParent and inserting
     * each ancestor at the front, so index 0 is the root. Returns null for a null node, since a
     * TreePath needs at least one element.
     */
    public static TreePath getPath(TreeNode treeNode)
    {
        List<Object> nodes = new ArrayList<>();
        if (treeNode != null)
        {
            nodes.add(treeNode);
            TreeNode parentNode = treeNode.getParent();
            while (parentNode != null)
            {
                nodes.add(0, parentNode);
                parentNode = parentNode.getParent();
            }
        }

        return (nodes.isEmpty() ? null : new TreePath(nodes.toArray()));
    }

    /**
     * Depth-first, pre-order search for the first node whose name equals name. The node passed in
     * matches only when its getDepth() is above zero, and this check applies at every level
     * because each child becomes the root of its own recursive call.
     */
    public static AImpactTreeNode getNodeFromName(AImpactTreeNode root, String name)
    {
        if (root.getName().equals(name) && root.getDepth()>0)
            return root;
        AImpactTreeNode node;
        for(int i=0; i<root.getChildCount(); i++)
        {
            node = ImpactTreeNodeUtil.getNodeFromName(root.getChildAt(i), name);
            if (node!=null)
                return node;
        }
        return null;
    }

    /**
     * Sets the selected flag on treeNode and, recursively, on every descendant.
     */
    public static void selectNodeAndChild(AImpactTreeNode treeNode, boolean b)
    {
        treeNode.setSelected(b);
        for(int i=0; i<treeNode.getChildCount(); i++)
        {
            selectNodeAndChild(treeNode.getChildAt(i), b);
        }
    }

    /**
     * Propagates a selection change from treeNode up to the tree root. Deselecting clears every
     * ancestor; selecting marks an ancestor selected only when all its direct children are
     * selected and otherwise leaves its flag as it was. The recursion runs to the top either way,
     * so call it after treeNode's own flag has been set.
     */
    public static void checkBehaviourNodeAndParent(AImpactTreeNode treeNode, boolean selected)
    {
        AImpactTreeNode parentNode = treeNode.getParent();
        if (parentNode == null)
            return;

        if (!selected)
            parentNode.setSelected(false);
        else if (isChildsNodeSelected(parentNode))
            parentNode.setSelected(true);

        checkBehaviourNodeAndParent(parentNode, selected);

    }

    // <editor-fold defaultstate="collapsed" desc="BUILD NODE LIST">
    /*
    Fill nodeList with all selected node.
    */
    protected static void fillNodeSelected(AImpactTreeNode treeNode, List<AImpactTreeNode> nodeList)
    {
        // Pre-order: a parent is added before its descendants, and selected descendants are
        // collected even under an unselected parent.
        if (treeNode.isSelected())
            nodeList.add(treeNode);

        for ( int i = 0; i < treeNode.getChildCount(); i++ )
        {
            fillNodeSelected(treeNode.getChildAt(i), nodeList);
        }
    }

    /**
     * Checks only direct children; a node with no children counts as fully selected.
     */
    public static boolean isChildsNodeSelected(AImpactTreeNode treeNode)
    {
        for(int i=0; i<treeNode.getChildCount(); i++)
        {
            boolean b = treeNode.getChildAt(i).isSelected();
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * Unlike isChildsNodeSelected, requires the node itself and every descendant at any depth to
     * be selected, stopping at the first unselected one.
     */
    public static boolean isAllChildNodeSelected(AImpactTreeNode treeNode)
    {
        if (!treeNode.isSelected())
            return false;
        for(int i=0; i<treeNode.getChildCount(); i++)
        {
            boolean b = isAllChildNodeSelected(treeNode.getChildAt(i));
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * Overwrites the compatible flag on the whole subtree, whereas checkCompatibilityNode only
     * ever sets it to true.
     */
    public static void fillCompatibilityNode(AImpactTreeNode treeNode, boolean b)
    {
        treeNode.setCompatible(b);

        for ( int i = 0; i < treeNode.getChildCount(); i++ )
        {
            fillCompatibilityNode(treeNode.getChildAt(i), b);
        }
    }

    /**
     * Collects the descendants of treeNode, not treeNode itself, that pass the filter, in
     * pre-order. The casts to T are unchecked, so a child that is not a T fails only once the
     * filter uses it as one.
     */
    public static <T extends AImpactTreeNode> void getFilterNodes(T treeNode, INodeFilter<T> nodeFilter, List<T> listToFill)
    {
        for (int i = 0; i < treeNode.getChildCount(); i++)
        {
            if (nodeFilter.filter(((T)treeNode.getChildAt(i))))
                listToFill.add(((T)treeNode.getChildAt(i)));

            getFilterNodes(((T)treeNode.getChildAt(i)), nodeFilter, listToFill);
        }
    }

    /**
     * Calls the worker on each descendant of treeNode, excluding treeNode itself, each parent
     * before its children.
     */
    public static <T extends AImpactTreeNode> void attachWorkerNodes(T treeNode, INodeWorker<T> nodeWorker)
    {
        for (int i = 0; i < treeNode.getChildCount(); i++)
        {
            nodeWorker.workOn(((T)treeNode.getChildAt(i)));
            attachWorkerNodes(((T)treeNode.getChildAt(i)), nodeWorker);
        }
    }

    /**
     * Same subtree overwrite as fillCompatibilityNode, but for the master compatibility flag.
     */
    public static void fillCompatibilityMasterNode(AImpactTreeNode treeNode, boolean compatibility)
    {
        treeNode.setCompatibleMaster(compatibility);

        for ( int i = 0; i < treeNode.getChildCount(); i++ )
        {
            fillCompatibilityMasterNode(treeNode.getChildAt(i), compatibility);
        }
    }

    /**
     * Marks compatible every node in the subtree for which compareTo returns 0; other nodes keep
     * their current flag, so earlier results remain unless fillCompatibilityNode resets them
     * first.
     */
    public static void checkCompatibilityNode(AImpactTreeNode nodeRoot, Comparable<AImpactTreeNode> compatibility)
    {
        if( compatibility.compareTo(nodeRoot) == 0 )
            nodeRoot.setCompatible(true);

        for ( int i = 0; i < nodeRoot.getChildCount(); i++ )
        {
            checkCompatibilityNode(nodeRoot.getChildAt(i), compatibility);
        }
    }

    /**
     * True only when more than one item is selected and at least countSelected of the selected
     * tree nodes are compatible. Example: 3 selected with 2 compatible and countSelected 2 gives
     * true; with one selected item the result is false whatever countSelected is.
     */
    public static boolean checkNumberCompatibilityNode(IImpactSelectedItem value, int countSelected)
    {
        int count = 0;
        if ( value.getCountItemSelected() > 1 )
        {
            for(AImpactTreeNode treeNode : value.getSelectedTreeNodes())
            {
                if (treeNode.isCompatible())
                    count += 1;
            }
            if ( count >= countSelected )
                return true;
        }
        return false;
    }

    /**
     * Returns the parent directory shared by all compatible selected nodes, ignoring incompatible
     * ones, and falls back to directoryPath when those parents differ or none is compatible.
     * Example: compatible files in /x and /x give /x; /x and /y give directoryPath.
     */
    public static String submitCommonDirectory(IImpactSelectedItem value, String directoryPath)
    {
        String fileRoot = null;
        for( AImpactTreeNode treeNode : value.getSelectedTreeNodes() )
        {
            if ( treeNode.isCompatible() )
            {
                if ( fileRoot == null )
                {
                    fileRoot = treeNode.getFile().getParent();
                }
                else if ( !fileRoot.equals(treeNode.getFile().getParent()) )
                {
                    return directoryPath;
                }
            }
        }
        if ( fileRoot == null )
            return directoryPath;
        return fileRoot;
    }

    /**
     * With dataFileOnly, selected nodes that are not leaves are skipped and only leaves must be
     * compatible; otherwise every selected node must be. An empty selection returns true.
     */
    public static boolean checkAllSelectedNodeAreCompatibility(IImpactSelectedItem value, boolean dataFileOnly)
    {
        for ( AImpactTreeNode treeNode : value.getSelectedTreeNodes() )
        {
            if ( !(dataFileOnly && !treeNode.isLeaf()) )
            {
                if ( !treeNode.isCompatible() )
                    return false;
            }
        }
        return true;
    }
    // </editor-fold>

    public static long getSizeBytesFiles(IImpactSelectedItem selectedItem)
    {
        // Sums the cached sizes of selected leaf nodes that are not empty directories; only
        // inspection and application nodes contribute, other types add nothing.
        long bytes = 0;
        for ( AImpactTreeNode node : selectedItem.getSelectedTreeNodes())
        {
            if ( node.isLeaf() && !node.isEmptyDirectory() )
            {
                if ( node instanceof InspectionImpactTreeNode )
                    bytes += ((InspectionImpactTreeNode)node).getSize();
                else if ( node instanceof ApplicationImpactTreeNode )
                    bytes += ((ApplicationImpactTreeNode)node).getSize();
            }
        }
        return bytes;
    }

    /**
     * Only data-file nodes carry a corrupted state; any other node reports false.
     */
    public static boolean isCorrupted(AImpactTreeNode impactTreeNode)
    {
        boolean corrupt = false;
        if ( impactTreeNode instanceof AImpactDataFileTreeNode )
        {
            AImpactDataFileTreeNode<?> impactDataFileTreeNode = (AImpactDataFileTreeNode<?>)impactTreeNode;
            corrupt = impactDataFileTreeNode.isCorrupted();
        }
        return corrupt;
    }

    public static Merge getMergeModel(InspectionImpactTreeNode impactTreeNode)
    {
        return getMergeModel(impactTreeNode.getImpactDataFile());
    }

    /**
     * Loads the Merge model from the inspection's merge file when the inspection is marked merged
     * and returns null otherwise; a load failure is rethrown unchecked.
     */
    public static Merge getMergeModel(InspectionImpactDataFile inspectionFile)
    {
        Merge merge;
        if ( inspectionFile.isInspectionMerged() )
        {
            try { merge = ModelImpactFileHelper.getSingleton().load(Merge.class, inspectionFile.getMergeFile()); }
            catch ( IOException e ) { throw new RuntimeException(e); }
        }
        else
            merge = null;
        return merge;
    }

    /**
     * Callback applied by attachWorkerNodes to each descendant.
     */
    public interface INodeWorker<T extends AImpactTreeNode>
    {
        void workOn(T node);
    }

    /**
     * Predicate for getFilterNodes; returning true keeps the node.
     */
    public interface INodeFilter<T extends AImpactTreeNode>
    {
        boolean filter(T node);
    }
}
