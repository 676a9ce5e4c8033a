/*
 * Keeps a Swing impact tree in step with the file system under the root node's directory.
 * startWatch creates a FileSystemWatcher whose callbacks treat each path as relative to that
 * directory, resolve it to tree nodes through ImpactTreeNodeUtil.getPathToGekkoTree, update the
 * nodes and notify the tree's DefaultTreeModel; modified and deleted entries are also reported to
 * an optional InvalidationCache. After creations and modifications a DirectorySizeFinder
 * recomputes a node's size in the background and refreshes it. setRoot must be called before
 * startWatch, which otherwise returns without creating a watcher.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.util.FileSystemWatcher;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ImpactTreeWatch
{
    /**
     * Set by startWatch and cleared by stopWatch once the watcher has stopped.
     */
    private FileSystemWatcher fileSystemWatcher;
    /**
     * Reflects the last start or stop request, not whether a watcher is actually running.
     */
    private boolean watchFileSystem;
    /**
     * Node whose directory is watched and from which changed paths are resolved.
     */
    private AImpactTreeNode root;

    private final ImpactTree tree;
    /**
     * May be null, in which case cache invalidation is skipped.
     */
    private final InvalidationCache invalidationCache;

    public ImpactTreeWatch(ImpactTree tree)
    {
        this(tree, null);
    }

    public ImpactTreeWatch(ImpactTree tree, InvalidationCache invalidationCache)
    {
        this.tree = tree;
        this.invalidationCache = invalidationCache;
    }

    public boolean isWatchFileSystem()
    {
        return watchFileSystem;
    }

    public void setRoot(AImpactTreeNode root)
    {
        this.root = root;
    }

    /**
     * The flag is cleared first; if stopping is interrupted the watcher reference is kept and the
     * interruption is swallowed.
     */
    public void stopWatch()
    {
        watchFileSystem = false;
        if ( fileSystemWatcher != null )
        {
            try
            {
                fileSystemWatcher.stop();
                fileSystemWatcher = null;
            }
            catch ( InterruptedException ignored) {}
        }
    }

    public void startWatch()
    {
        watchFileSystem = true;
        try
        {
            if ( root == null )
                return;

            File dir = root.getFile();
            // The directory is created when missing so the watcher has a directory to register.
            if ( !dir.exists() )
                dir.mkdirs();
            fileSystemWatcher = new FileSystemWatcher(root.getFile().getAbsolutePath(), true)
            {
                @Override
                protected void onEntryCreated(Path path)
                {
                    Path parentPath = path.getParent();
                    Path childPath = path;
                    AImpactTreeNode parentTreeNode = parentPath == null
                                                   ? root
                                                   : ImpactTreeNodeUtil.getPathToGekkoTree(root, parentPath);

                    if ( parentTreeNode == null )
                    {
                        // When the new entry's parent has no node yet, climbs to the nearest
                        // ancestor that has one and adds the child of that ancestor lying on the
                        // path instead. Example: creating a/b/c where only a has a node:
                        // parentPath a/b fails, so childPath becomes a/b, parentTreeNode becomes
                        // a, and b is added under a.
                        while ( parentPath != null && parentTreeNode == null ) //to find an upper directory if no file in the current directory
                        {
                            childPath = parentPath;
                            parentPath = parentPath.getParent();
                            parentTreeNode = parentPath == null
                                           ? root
                                           : ImpactTreeNodeUtil.getPathToGekkoTree(root, parentPath);
                        }
                    }
                    if ( parentTreeNode instanceof AImpactDataFileTreeNode )
                    {
                        @SuppressWarnings("unchecked") AImpactDataFileTreeNode<IImpactDataFile> parentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) parentTreeNode;
                        parentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                        // An index of -1 sends no insertion event to the model.
                        int index = parentDataFileTreeNode.addChildren(new File(parentDataFileTreeNode.getFile(), childPath.toFile().getName()));
                        if ( index != -1 )
                        {
                            ((DefaultTreeModel) tree.getModel()).nodesWereInserted(parentDataFileTreeNode, new int[]{ index });
                        }
                        // Size is recomputed off the event thread, and the node is updated when
                        // the worker finishes.
                        new DirectorySizeFinder(parentDataFileTreeNode, (DefaultTreeModel)tree.getModel()).execute();
                    }
                    // A top-level entry expands the root so the new child becomes visible.
                    if ( parentPath == null && root != null )
                        tree.expandPath(new TreePath(root));
                }

                @Override
                protected void onEntryModified(Path path)
                {
                    // The cache entry is invalidated with deleted set to false and any corrupted
                    // flag recorded for the file is cleared; nodeChanged then refreshes the node
                    // even when it is not a data-file node.
                    AImpactTreeNode impactTreeNode = ImpactTreeNodeUtil.getPathToGekkoTree(root, path);
                    if ( impactTreeNode != null )
                    {
                        if ( invalidationCache != null )
                            invalidationCache.invalidateCacheItem(impactTreeNode, false);

                        AImpactDataFile.clearCorruptedFlag(impactTreeNode.getFile());
                        if ( impactTreeNode instanceof AImpactDataFileTreeNode )
                        {
                            @SuppressWarnings("unchecked") AImpactDataFileTreeNode<IImpactDataFile> currentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) impactTreeNode;
                            currentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                            new DirectorySizeFinder(currentDataFileTreeNode, (DefaultTreeModel)tree.getModel()).execute();
                        }
                        ((DefaultTreeModel) tree.getModel()).nodeChanged(impactTreeNode);
                    }
                }

                @Override
                protected void onEntryDeleted(Path path)
                {
                    // Removes the node from its parent and reports the removed index to the model;
                    // a parent that is not a data-file node keeps the child in the tree.
                    AImpactTreeNode impactTreeNode = ImpactTreeNodeUtil.getPathToGekkoTree(root, path);
                    if ( impactTreeNode != null )
                    {
                        if ( invalidationCache != null )
                            invalidationCache.invalidateCacheItem(impactTreeNode, true);

                        AImpactDataFile.clearCorruptedFlag(impactTreeNode.getFile());
                        AImpactTreeNode parentTreeNode = impactTreeNode.getParent();
                        if ( parentTreeNode instanceof AImpactDataFileTreeNode )
                        {
                            @SuppressWarnings("unchecked") AImpactDataFileTreeNode<IImpactDataFile> parentDataFileTreeNode = (AImpactDataFileTreeNode<IImpactDataFile>) parentTreeNode;
                            parentDataFileTreeNode.getImpactDataFile().invalidateFileSystemInfo();
                            int index = parentDataFileTreeNode.removeChildren(impactTreeNode);
                            if ( index != -1 )
                            {
                                ((DefaultTreeModel) tree.getModel()).nodesWereRemoved(parentDataFileTreeNode, new int[]{ index }, new AImpactTreeNode[]{ impactTreeNode });
                            }
                        }
                    }
                }
            };
            fileSystemWatcher.start();
        }
        catch ( IOException e )
        {
            LogSettings.printLn("Can not initialize monitoring service (" + e.getMessage() + ") for this directory <" + root.getFile().getAbsolutePath() + ">.");
        }
    }

    /**
     * Computes the size of an inspection or application data file on a SwingWorker background
     * thread, 0 for other node types, and in done on the event thread stores it on the node and
     * fires nodeChanged only when it differs from the cached size.
     */
    public static class DirectorySizeFinder extends SwingWorker<Long, Object>
    {
        private final AImpactDataFileTreeNode<?> node;
        private final DefaultTreeModel model;

        public DirectorySizeFinder(AImpactDataFileTreeNode<?> node, DefaultTreeModel model)
        {
            this.node = node;
            this.model = model;

        }

        @Override
        protected Long doInBackground()
        {
            if ( node instanceof InspectionImpactTreeNode )
            {
                return ((InspectionImpactTreeNode)node).getImpactDataFile().getSize();
            }
            else if ( node instanceof ApplicationImpactTreeNode )
            {
                return ((ApplicationImpactTreeNode)node).getImpactDataFile().getSize();
            }
            return 0L;
        }

        @Override
        protected void done()
        {
            try
            {
                // get() wraps any failure of doInBackground in an ExecutionException, which is
                // rethrown unchecked here.
                long newSize = get();
                if ( node instanceof InspectionImpactTreeNode )
                {
                    long oldSize = ((InspectionImpactTreeNode)node).getSize();
                    if ( newSize != oldSize )
                    {
                        ((InspectionImpactTreeNode)node).setSize(newSize);
                        model.nodeChanged(node);
                    }
                }
                else if ( node instanceof ApplicationImpactTreeNode )
                {
                    long oldSize = ((ApplicationImpactTreeNode)node).getSize();
                    if ( newSize != oldSize )
                    {
                        ((ApplicationImpactTreeNode)node).setSize(newSize);
                        model.nodeChanged(node);
                    }
                }
            }
            catch (InterruptedException | ExecutionException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Receives each modified node with deleted false and each deleted node with deleted true;
     * created entries are not reported.
     */
    public interface InvalidationCache
    {
        void invalidateCacheItem(AImpactTreeNode treeNode, boolean deleted);
    }
}
