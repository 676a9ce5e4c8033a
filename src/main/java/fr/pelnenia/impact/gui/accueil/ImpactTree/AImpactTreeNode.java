/*
 * Abstract Swing TreeNode for a file-backed tree. It holds the parent link, a depth fixed at
 * construction, the backing file, and lazily filled caches for the name, the children and the
 * empty-folder flag. Subclasses supply getChildren; the TreeNode queries, findChild and the
 * children enumeration all go through it, so each of them can trigger the lazy load. setFile and
 * prepareForRefresh clear the cached children so the next call rebuilds them, and comparatorToSort
 * is the shared order that subclasses use to sort children.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;

public abstract class AImpactTreeNode implements TreeNode{
	/**
	 * Orders nodes by expected position. Nodes sharing a position other than INDEX sort by
	 * case-insensitive name; FIRST goes before and LAST after a node of another position; INDEX
	 * nodes sort by index, then by name, and come before any other position except FIRST. Example:
	 * INDEX 2 against INDEX 5 gives -1, and INDEX against UNKNOWN gives -1.
	 */
	protected static final Comparator<AImpactTreeNode> comparatorToSort = new Comparator<AImpactTreeNode>(){
		@Override
		public int compare(AImpactTreeNode n1, AImpactTreeNode n2) {
			if(n1.getPositionExpected()==n2.getPositionExpected() && n1.getPositionExpected()!=IBrowseFileController.EnumPositionExpected.INDEX){
				return n1.getName().compareToIgnoreCase(n2.getName());
			}
			else if(n1.getPositionExpected()==IBrowseFileController.EnumPositionExpected.FIRST)
				return -1;

			else if(n1.getPositionExpected()==IBrowseFileController.EnumPositionExpected.LAST)
				return 1;

			else if(n2.getPositionExpected()==IBrowseFileController.EnumPositionExpected.FIRST)
				return 1;

			else if(n1.getPositionExpected()==IBrowseFileController.EnumPositionExpected.INDEX){

				if(n2.getPositionExpected()==IBrowseFileController.EnumPositionExpected.INDEX){
					if(n1.getPositionIndexExpected()<n2.getPositionIndexExpected())
						return -1;

					else if(n1.getPositionIndexExpected()>n2.getPositionIndexExpected())
						return 1;

					else{
						return n1.getName().compareToIgnoreCase(n2.getName());
					}

				}

				return -1;

			}

			else if(n2.getPositionExpected()==IBrowseFileController.EnumPositionExpected.INDEX)
				return 1;

			return -1;
		}
	};

	private final AImpactTreeNode parent;
	protected List<AImpactTreeNode> children;
	private final int depth;
	private File file;
	protected String name;
	protected Boolean isEmptyFolder;

	protected boolean selected;
	protected boolean compatible;
	protected boolean compatibleMaster;


	protected AImpactTreeNode(){
		this((File)null);
	}

	protected AImpactTreeNode(File application){
		this(null, application);
	}

	protected AImpactTreeNode(AImpactTreeNode parent, File file){
		this.parent = parent;
		this.children = null;
		// Depth is 0 for a root and one more than the parent's depth otherwise, read once here.
		this.depth = parent!=null ? parent.getDepth()+1 : 0;
		this.file = file;
		this.name = null;
		this.isEmptyFolder = null;
	}

	public  AImpactTreeNode findChild(final File file){
		final Predicate<AImpactTreeNode> condition = new Predicate<AImpactTreeNode>() {
			@Override
			public boolean apply(AImpactTreeNode node) {
				try {
					// Paths are compared in canonical form, ignoring case; an IOException while
					// resolving a path is rethrown unchecked.
					return node.getFile().getCanonicalPath().equalsIgnoreCase(file.getCanonicalPath());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		};
		// Direct children are checked first, then each child's subtree depth-first, so the search
		// loads children along the way.
		Optional<AImpactTreeNode> child = Iterables.tryFind(getChildren(), condition);
		if(child.isPresent())
			return child.get();
		for(AImpactTreeNode node  : getChildren()){
			AImpactTreeNode descendant = node.findChild(file);
			if(descendant!=null)
				return descendant;

		}
		return null;
	}

	public void setFile(File file){
		this.file = file;
		this.name = null;
		this.children = null;
		// Recomputed at once, which reloads the children that were just cleared.
		this.isEmptyFolder = computeEmptyFolder();
	}

	public File getFile(){
		return this.file;
	}

	protected boolean computeEmptyFolder(){
		// True only for an existing directory whose node has no children after filtering; the call
		// to getChildren loads them.
		return file!= null && getChildren().size()==0 && file.isDirectory() && file.exists() ;
	}

	public boolean isEmptyDirectory(){
		// Computed once and cached until setFile recomputes it.
		if(isEmptyFolder==null)
			isEmptyFolder = computeEmptyFolder();
		return isEmptyFolder;
	}

	public String getName(){
		if(name==null){
			// A node without a file shows an empty name.
			if(file!=null)
				name = file.getName();
			else
				name = "";
		}

		return name;
	}

	public AImpactTreeNode getParent(){
		return parent;
	}

	public abstract List<AImpactTreeNode> getChildren();

	public int getDepth(){
		return depth;
	}

	@Override
	public AImpactTreeNode getChildAt(int index){
		return getChildren().get(index);
	}

	@Override
	public int getChildCount() {
		return getChildren().size();
	}

	@Override
	public int getIndex(TreeNode node) {
		return getChildren().indexOf(node);
	}

	@Override
	public boolean getAllowsChildren() {
		return true;
	}

	@Override
	public boolean isLeaf() {
		// A node is a leaf when it has no children at the moment of the call, which loads them.
		return getChildCount()==0;
	}

	@Override
	public Enumeration<AImpactTreeNode> children() {
		// The enumeration reads the live list by index on every call instead of a snapshot.
		return new Enumeration<AImpactTreeNode>() {
			private int index = 0;

			@Override
			public boolean hasMoreElements() {
				return index<getChildren().size();
			}

			@Override
			public AImpactTreeNode nextElement() {
				return getChildren().get(index++);
			}

		};
	}

	public void prepareForRefresh(){
		// Drops only the child cache; the cached name and empty-folder flag keep their values.
		children = null;
	}

	public IBrowseFileController.EnumPositionExpected getPositionExpected(){
		return IBrowseFileController.EnumPositionExpected.UNKNOWN;
	}

	public int getPositionIndexExpected(){
		return 0;
	}

	@Override
	public String toString(){
		return getName();
	}

	public boolean isSelected(){
		return this.selected;
	}

	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public void setCompatible(boolean compatible){
		this.compatible = compatible;
	}

	public boolean isCompatible(){
		return this.compatible;
	}

	public void setCompatibleMaster(boolean compatible){
		this.compatibleMaster = compatible;
	}

	public boolean isCompatibleMaster(){
		return this.compatibleMaster;
	}


}
