/*
 * Makes a JTree for browsing a file repository, with checkbox selection and drag-and-drop import.
 * The constructor builds the parts in a set order: a context holding two boolean display nodes, a
 * renderer and a model that both read those nodes, and two click handlers that share the renderer.
 * Files dropped onto the application or inspection library folder are published one by one on the
 * EventBus; drops anywhere else are rejected. Each click goes first to the selection handler and
 * then to the checkbox handler. A scroll-ancestor checker removes the tree's mouse listeners while
 * the tree is inside a scroll pane and puts them back once it leaves.
 */
package fr.pelnenia.impact.gui.accueil.ImpactTree;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.swing.panel.IClickableEvent;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollAncestrorChecker;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.popup.browse.BrowseFileControllerSupport;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.APanelEx;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;

public class ImpactTree extends JTree implements IEffectStandAlone, I18nSupport, IClickableEvent {

	//supporting class
	private final ImpactScrollAncestrorChecker scrollChecker;
	
	//context
	private final ImpactTreeContext treeContext; 
		
	//renderer
	private final ImpactCustomTreeCellRenderer cellRenderer;

	//Model
	private final ImpactTreeModel treeSelectionModel;
	
	//interaction
	private final IImpactTreeAction impactTreeAction;
	private final ImpactTreeActionBox impactTreeActionBox;

	// panel where is Impact tree
	private JComponent mainHolder;
	
	/**
	 * Uses selection type 1, so the tree gets the standard single-selection click handler.
	 */
	public static ImpactTree buildImpactTree(ImpactTreeWatch.InvalidationCache invalidationCache) {
		return new ImpactTree(1, invalidationCache);
	}
	
	/**
	 * Passes a null invalidation cache to the model, with standard selection.
	 */
	public static ImpactTree buildImpactTree() {
		return new ImpactTree(1, null );
	}
	
	/**
	 * A typeSelection of exactly 1 picks the standard click handler; any other value, such as 0 or
	 * 2, picks the multiple-selection handler.
	 */
	public static ImpactTree buildImpactTree(int typeSelection, ImpactTreeWatch.InvalidationCache invalidationCache) {
		return new ImpactTree(typeSelection,  invalidationCache);
	}

	private ImpactTree(int typeSelection, ImpactTreeWatch.InvalidationCache invalidationCache) {
		
		setDropTarget(new DropTarget(this, new DropTargetAdapter() {

			// Does nothing on enter, so no drag is refused early; whether to accept is decided
			// only in drop.
			@Override
			public void dragEnter(DropTargetDragEvent event) {
			}
			
            @Override
            public void drop(final DropTargetDropEvent event) {
                if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                	String cmd = null;
                	File destFolder = null;
                    Point location = event.getLocation();
                    // getRowForLocation returns -1 when the point is on no row; the drop then
                    // targets the model's repository folder.
                    int row = getRowForLocation(location.x, location.y);
                    if (row==-1) {
                    	destFolder = getImpactTreeModel().getRepository();
                    } else {
                        TreePath path = getPathForRow(row);
                        // A leaf stands for a file, so its parent's folder becomes the target.
                        // Dropping onto a file inside the application library therefore counts as
                        // a drop onto that library.
                        AImpactTreeNode treeNode = (AImpactTreeNode) path.getLastPathComponent();
                		if (treeNode.isLeaf()) {
                			destFolder = treeNode.getParent().getFile();
                		} else {
                			destFolder = treeNode.getFile();
                		}
                	}
					boolean doImport = false;
					// Compares the folder's absolute path with the configured path after
					// Paths.get(...).toString() normalisation. Only an exact match imports, so a
					// subfolder of a library is rejected.
					if (destFolder.getAbsolutePath().equals(Paths.get(GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath()).toString())) {
						cmd = "Home_ImportApplicationPopup_ValidateDnD";
						doImport = true;
					} else if (destFolder.getAbsolutePath().equals(Paths.get(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath()).toString())) {
						cmd = "Home_ImportInspectionPopup_ValidateDnD";
						doImport = true;
					} else {
					   event.rejectDrop();
					}
					if (doImport) {
						// The controller's isValid check decides which dropped files are
						// published.
						var fileController = BrowseFileControllerSupport.getSingleton();					
						try {
							// The drop must be accepted before getTransferData is called.
							event.acceptDrop(DnDConstants.ACTION_COPY);
							@SuppressWarnings("unchecked")
							List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
							for (File file : files) {
								// Invalid files are skipped without notice. Each valid file gets
								// its own event, so dropping three files of which two are valid
								// publishes two events on the same topic.
								if (fileController.isValid(file)) 
									EventBus.publish(cmd, file);
							}
							// Reports success even when no dropped file passed isValid.
							event.dropComplete(true);
						} catch (UnsupportedFlavorException | IOException e) {
							event.dropComplete(false);
							// dropComplete(false) tells the drag source the drop failed before the
							// exception leaves the handler.
							throw new RuntimeException(e);
						}
					}
                } else {
                    event.rejectDrop();
                }
            }
		}));
		
		//context
		treeContext =  new ImpactTreeContext (this);
		
		//renderer
		cellRenderer = new ImpactCustomTreeCellRenderer(treeContext.getDisplayMultipleSelectionNode(), treeContext.getEnableColorCompatibilityNode());
		
		//model
		treeSelectionModel = new ImpactTreeModel(this, treeContext.getDisplayMultipleSelectionNode(), typeSelection, invalidationCache);
		
		//interaction
		if (typeSelection == 1) impactTreeAction = new ImpactTreeActionSelectionStd(this, cellRenderer);
		else impactTreeAction = new ImpactTreeActionSelectionMultiple(this, cellRenderer);
		// The checkbox handler is created in both selection modes; click runs it after the
		// selection handler.
		impactTreeActionBox = new ImpactTreeActionBox(this, cellRenderer);		
		
		//property tree

		setRootVisible(false);
		// Disabling drag only stops the tree from starting drags. The drop target set above still
		// accepts incoming drops.
		setDragEnabled(false);
		setExpandsSelectedPaths(true);
		setScrollsOnExpand(false);
		// Not opaque, so the parent's background shows through the rows.
		setOpaque(false);
		
		//init renderer
		setCellRenderer(cellRenderer);

		//main ui, set after renderer
		setUI(new ImpactCustomTreeUI(this));
		
		//supporting class
		scrollChecker = new ImpactScrollAncestrorChecker(this) {

			// Hold the listeners taken off while inside a scroll pane so they can be restored
			// later.
			private MouseListener[] mouseListeners;
			private MouseMotionListener[] mouseMotionListeners;
			
			@Override
			protected void notifyInsideScrollPane() {
				// The current listeners are copied to arrays before they are removed, so the loops
				// never iterate over a list they are changing.
				mouseListeners = ImpactTree.this.getMouseListeners();
				for (MouseListener mouseListener : mouseListeners) {
					ImpactTree.this.removeMouseListener(mouseListener);
				}
				mouseMotionListeners = ImpactTree.this.getMouseMotionListeners();
				for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
					ImpactTree.this.removeMouseMotionListener(mouseMotionListener);
				}
			}

			@Override
			protected void notifyOutsideScrollPane() {
				// Uses the arrays filled by notifyInsideScrollPane, so an inside notification has
				// to come before this one.
				for (MouseListener mouseListener : mouseListeners) {
					ImpactTree.this.addMouseListener(mouseListener);
				}
				for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
					ImpactTree.this.addMouseMotionListener(mouseMotionListener);
				}
			}
		};
	}

	public final IImpactTreeContext getImpactTreeContext() {
		return treeContext;
	}

	
	public final IImpactTreeModel getImpactTreeModel() {
		return treeSelectionModel;
	}

	public final IImpactTreeModel.IImpactTreeSelectedModel getImpactTreeSelectedModel() {
		return treeSelectionModel;
	}

	public final IImpactTreeBoxModel getImpactTreeBoxModel() {
		return treeSelectionModel;
	}
	
	/**
	 * Set if behavior for when node is selected its parent is selected too if all its sibling are selected.
	 * set by default to true.
	 * 
	 */
	public void setEnableBehaviourParentSelection( boolean behaviourparentSelection) {
		this.impactTreeActionBox.setEnableBehaviourParentSelection(behaviourparentSelection);
	}
	
	/**
	* always true to prevent horizontal scrollbar
	 */
	@Override
	public final boolean getScrollableTracksViewportWidth() {
		return true;
	}

	@Override
	public void click(int x, int y, MouseEvent event) {
		// Both handlers see every click; each acts only if the click falls in its own area
		// (information text or checkbox).
		impactTreeAction.onAction( x,  y,  event);
		impactTreeActionBox.onAction( x,  y,  event);
	}

	@Override
	public void updateI18n() {
		// Only the renderer's texts are refreshed; the tree holds no other translated text.
		cellRenderer.updateI18n();
	}
	
	/**
	 * Lets ImpactTreeContext.enhanceTreeContextUI attach a mouse listener on the parent that
	 * drives the checkbox handler.
	 */
	protected IImpactTreeAction getActionBox() {
		return impactTreeActionBox;
	}

	/**
	 * Sets the panel holding this tree.
	 * @param mainHolder the holding panel
	 */
	public void setMainHolder(JComponent mainHolder) {
		this.mainHolder = mainHolder;
	}

	/**
	 *
	 * @return if the presenter of the holding panel is showing 
	 */
	@SuppressWarnings("rawtypes")
	public boolean isMainHolderShowing() {
		// Returns true only when the holder is an APanel or APanelEx whose presenter exists and
		// reports showing. A null holder, any other component type or a null presenter gives
		// false.
		if (mainHolder != null) {
			if (mainHolder instanceof APanel) {
				var panel = (APanel) mainHolder;
				var presenter = (APresenter)panel.getPresenter();
				if (presenter != null) {
					return presenter.isPresenterShowing();
				} else {
					return false;
				}
			} else if (mainHolder instanceof APanelEx) {
				var panel = (APanelEx) mainHolder;
				var presenter = (APresenterEx) panel.getPresenter();
				if (presenter != null) {
					return presenter.isPresenterShowing();
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
}
