/*
 * Base tree node that pairs a path on disk with a data-file object of type T and builds its
 * children lazily. getChildren fills the list on its first call: while the node's depth is below
 * getMaxDepth it lists the folder through accept, and from that depth on it asks the data file's
 * browse controller for the list. Each candidate becomes a T, then a node, through the two
 * createInstance factories and is filtered by acceptChildren; the list is then sorted with the
 * shared comparator. A node only has children when its path is a directory that is not itself a
 * valid data file, and most other methods forward to the wrapped data file.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ILicenseTools;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class  AImpactDataFileTreeNode<T extends IImpactDataFile> extends AImpactTreeNode implements FileFilter{

	/**
	 * The node's own path is taken from the data file's root folder.
	 */
	public AImpactDataFileTreeNode(AImpactTreeNode parent, T file){
		super(parent, file.getRootFolder());
		this.impactDataFile = file;
	}

	private T impactDataFile;

	public T getImpactDataFile(){
		return this.impactDataFile;
	}

	@Override
	public void setFile(File file){
		// The data file is rebuilt before the base setFile runs, because that call recomputes the
		// empty-folder flag through getChildren, which reads getImpactDataFile.
		this.impactDataFile = createInstance(file);
		super.setFile(file);
	}

	@Override
	public String getName() {
		return getImpactDataFile().getName();
	}

	public String getNameWithoutDecoration(){
		return getImpactDataFile().getNameWithoutDecoration();
	}

	protected abstract T createInstance(File file);

	protected abstract AImpactDataFileTreeNode<T> createInstance(AImpactTreeNode parent, T impactDataFile);

	/**
	 * Depth below which children come from a plain directory listing; with the default 1, only a
	 * root at depth 0 lists its folder directly, and every deeper node uses the browse controller.
	 */
	protected int getMaxDepth(){
		return 1;
	}

	@Override
	public List<AImpactTreeNode> getChildren() {
		// Children are built once and cached until prepareForRefresh or setFile clears the list.
		if(children==null){
			children = new ArrayList<AImpactTreeNode>();
			if(getAllowsChildren()){
				if (getDepth() < getMaxDepth()) {
					File[] files = getFile().listFiles(this);
					// listFiles returns null when the path cannot be listed, which leaves the node
					// with no children.
					if (files!=null) {
						for (File file : files) {
							addChildrenInternal(file);
						}
					}
				}
				else {
					List<File> files = getImpactDataFile().getBrowseFileController().getFileList(getFile());
					if (files!=null) {
						for (File file : files) {
							addChildrenInternal(file);
						}
					}
				}
				Collections.sort(children, comparatorToSort);
			}
		}
		return children;
	}

	/**
	 * Filter used by listFiles and addChildrenInternal: any directory passes so it can be browsed,
	 * and other files pass only if the browse controller accepts them.
	 */
	public boolean accept(File file){
		return file.isDirectory() || getImpactDataFile().getBrowseFileController().isValid(file);
	}


	@Override
	public boolean getAllowsChildren(){
		// A valid data file is shown as a leaf even when it is stored as a folder.
		return getFile().isDirectory() && !getImpactDataFile().isValid();
	}


	protected AImpactDataFileTreeNode<T> addChildrenInternal(File file){
		AImpactDataFileTreeNode<T> child = null;
		if(accept(file)){
			// The data file is built first so acceptChildren can inspect it before a node is made;
			// a rejected file returns null and adds nothing.
			T impactDataFile = createInstance(file);
			if(acceptChildren(impactDataFile)){
				child = createInstance(this, impactDataFile);
				children.add(child);
			}
		}
		return child;
	}

	protected boolean acceptChildren(T impactDataFile){
		// A child is kept when it is not a debug file or the show-debug setting is on, and also
		// when it is not valid, hiding unlicensed items is off, or a license is available.
		// Example: a valid, non-debug file with hiding on and no license is dropped.
		return (!impactDataFile.isDebugFile() ||
				(Boolean) GekkoUtil.getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) &&
				(
					!impactDataFile.isValid() ||
					!DefaultContext.getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode().getValue() ||
					isLicenseAvailable(impactDataFile, GekkoUtil.getApplication().getLicenseManager())
				);
	}

	private boolean isLicenseAvailable(T impactDataFile, ILicenseTools licenseTools){
		boolean status = false;
        try{
        	// A corrupted data file counts as having no license, so it is hidden while the hide
        	// setting is on.
        	status = impactDataFile.isLicenseAvailable(licenseTools);
        }
        catch(HALDataFileCorruptedException e){
        	// empty
        }
        return status;
	}


	protected int addChildren(File file){
		int index = -1;
		// Adds only when the children are already loaded, the node can hold children and the file
		// is not already present anywhere below (findChild also searches descendants). Returns the
		// new child's index after sorting, or -1 when nothing was added; a file rejected by the
		// filters gives indexOf(null), which is also -1.
		if(children!=null && getAllowsChildren() && findChild(file)==null){
			AImpactDataFileTreeNode<?> child = addChildrenInternal(file);
			Collections.sort(children, comparatorToSort);
			index = children.indexOf(child);
		}
		return index;
	}

	protected int removeChildren(AImpactTreeNode impactTreeNode){
		int index = -1;
		if(children!=null){
			// Returns the child's former index so the caller can report the removal, or -1 when
			// the children are not loaded or the node is absent.
			index = this.children.indexOf(impactTreeNode);
			if(index!=-1)
				this.children.remove(impactTreeNode);
		}
		return index;
	}

	@Override
	public boolean isEmptyDirectory() {
		// A valid data file never counts as an empty directory.
		return computeEmptyFolder() && !getImpactDataFile().isValid();
	}

	public boolean isValid(){
		return getImpactDataFile().isValid();
	}

	public boolean isLicenseAvailable(){
		return getImpactDataFile().isLicenseAvailable( GekkoUtil.getApplication().getLicenseManager());
	}

	public boolean isIncompatiblePlatform(EProductType productType){
		return getImpactDataFile().isIncompatiblePlatform(productType);
	}

	public boolean canBeLoaded(){
		return getImpactDataFile().canBeLoaded(GekkoUtil.getApplication().getLicenseManager());
	}

	public boolean isIncompatibleVersion() {
        return getImpactDataFile().isIncompatibleVersion();
    }
	
	public boolean isIncompatibleAnalysisVersion() {
        return getImpactDataFile().isIncompatibleAnalysisVersion();
    }

	public String getSoftwareVersion() {
		String lastModificationVersion = getImpactDataFile().getLastModificationSoftwareVersion();
		// Prefers the version of the last modification and falls back to the creation version when
		// that is null.
		return lastModificationVersion != null ? lastModificationVersion : getImpactDataFile().getCreationSoftwareVersion();
	}

	public boolean isCorrupted() {
        return getImpactDataFile().isCorrupted();
    }

	@Override
	public IBrowseFileController.EnumPositionExpected getPositionExpected() {
		return getImpactDataFile().getPositionExpected();
	}

	@Override
	public int getPositionIndexExpected(){
		return getImpactDataFile().getPositionIndexExpected();
	}

	public void rename(String newName) throws IOException{
		getImpactDataFile().rename(newName);
	}

	/**
	 * -1 means no size has been set yet; isValidSize reports whether a non-negative value was
	 * stored.
	 */
	private long size = -1;

	public void setSize(long size){
		this.size = size;
	}

	public long getSize(){
		return this.size;
	}

	public boolean isValidSize(){
		return this.size>=0;
	}


}
