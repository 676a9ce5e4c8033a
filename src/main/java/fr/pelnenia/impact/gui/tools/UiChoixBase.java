/*
 * Abstract base for file-choosing popups. It shows a tree of impact data in a scroll pane, an
 * optional right column holding an image panel and/or a sliding editor pane, and five action
 * buttons in the button bar: new folder, delete, rename, cut and paste. Subclasses supply the
 * delete popup's title and message. Every component and sub-popup is built lazily by a public
 * getter, so subclasses can wire listeners to them. When tree nodes change or are deleted, the
 * tree's invalidation callback unloads the matching cached models from ModelImpactFileHelper.
 * initIHM must run after construction.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeWatch;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

@SuppressWarnings("serial")
public abstract class UiChoixBase extends EmptyImpactPopupCancelValid {
	
	// Composants
	private ImpactScrollPane scrollPane;
	private ImpactImagePanel imagePanel;
	private JEditorPane editorPane;
	
	/**
	 * Set once in the constructor. It drives the popup width, the 300-pixel second column and
	 * whether the right column is built at all.
	 */
	private final boolean rightPanelActivated;
	private final boolean rightImageActivated;
	
	// Buttons
	private JShapedButton btnNewFolder;
	private JShapedButton btnCut;
	private JShapedButton btnPaste;
	private JShapedButton btnRename;
	private NewFolderPopup newFolderPopup;
	private JButton btnDelete;
	private ImpactPopupCancelValid deleteFilePopup;
	private RenameFilePopup renameFilePopup;
	private ImpactTree currentTree;
	
	
	/********
	 * Constructor
	 ********/
	protected UiChoixBase(ILocalizedString title, boolean rightPanelActivated, boolean rightImageActivated) {
		super(title, 600);
		this.rightPanelActivated = rightPanelActivated;
		// The image flag is forced to false when the right panel is off, so the image panel is
		// laid out only when both flags are true.
		if(rightPanelActivated) {
			this.rightImageActivated = rightImageActivated;
		} else {
			this.rightImageActivated = false;
		}
	}
	
	/**
	 * Defaults the image flag to true, so an active right panel shows both the image and the
	 * editor.
	 */
	protected UiChoixBase(ILocalizedString title, boolean rightPanelActivated) {
		this(title, rightPanelActivated, true);
	}
	
	/********
	 * IHM
	 ********/
	@Override
	public void initIHM() {
		super.initIHM();
		initComponents();
	}
	
	protected void initComponents() {
		
		// The extra 200 pixels make room for the 300-wide right column.
		setFixedWidth(rightPanelActivated ? 700 : 500);
		
		JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
		getButtonPanel().add(panel, BorderLayout.WEST);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Five equal-weight columns, 54 wide at minimum, one per button; the trailing 0 entry
		// closes the array.
		gbl_panel.columnWidths = new int[] {54, 54, 54, 54, 54, 0};
		gbl_panel.rowHeights = new int[] {69, 0};
		gbl_panel.columnWeights = new double[]{1.0, 1.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// Each button takes the next column as it is added, so changing the order of the blocks
		// below changes the button order on screen.
		int gridx = 0;
		
		GridBagConstraints gbc_btnNewFolder = new GridBagConstraints();
		gbc_btnNewFolder.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnNewFolder.insets = new Insets(0, 0, 0, 5);
		gbc_btnNewFolder.gridx = gridx++;
		gbc_btnNewFolder.gridy = 0;
		panel.add(getBtnNewFolder(), gbc_btnNewFolder);

		GridBagConstraints gbc_btnSupprimer = new GridBagConstraints();
		gbc_btnSupprimer.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnSupprimer.insets = new Insets(0, 0, 0, 5);
		gbc_btnSupprimer.gridx = gridx++;
		gbc_btnSupprimer.gridy = 0;
		panel.add(getBtnDelete(), gbc_btnSupprimer);
		
		GridBagConstraints gbc_btnRename = new GridBagConstraints();
		gbc_btnRename.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnRename.insets = new Insets(0, 0, 0, 5);
		gbc_btnRename.gridx = gridx++;
		gbc_btnRename.gridy = 0;
		panel.add(getBtnRename(), gbc_btnRename);
		
		GridBagConstraints gbc_btnCut = new GridBagConstraints();
		gbc_btnCut.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCut.insets = new Insets(0, 0, 0, 5);
		gbc_btnCut.gridx = gridx++;
		gbc_btnCut.gridy = 0;
		panel.add(getBtnCut(), gbc_btnCut);
		
		GridBagConstraints gbc_btnPaste = new GridBagConstraints();
		gbc_btnPaste.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnPaste.insets = new Insets(0, 0, 0, 5);
		gbc_btnPaste.gridx = gridx++;
		gbc_btnPaste.gridy = 0;
		panel.add(getBtnPaste(), gbc_btnPaste);
		
		GridBagLayout contentPanelLayout = new GridBagLayout();
		// The second column is 300 wide when the right panel is active; otherwise it has no
		// minimum and holds no component.
		contentPanelLayout.columnWidths = new int[] {0, rightPanelActivated ? 300 : 0};
		contentPanelLayout.rowHeights = new int[] {0, 0};
		contentPanelLayout.columnWeights = new double[]{1.0, 0.0};
		// Two rows of equal weight. The tree spans both, and the right column splits them between
		// the image and the editor.
		contentPanelLayout.rowWeights = new double[]{1.0, 1.0};
		getContentPanel().setLayout(contentPanelLayout);
		getContentPanel().setBorder(null);
		
		GridBagConstraints scrollPaneConstraints = new GridBagConstraints();
		scrollPaneConstraints.anchor = GridBagConstraints.CENTER;
		scrollPaneConstraints.fill = GridBagConstraints.BOTH;
		// A 10-pixel right gap separates the tree from the right column, and is added only when
		// that column exists.
		scrollPaneConstraints.insets = new Insets(0, 0, 0, rightPanelActivated ? 10 : 0);
		scrollPaneConstraints.gridx = 0;
		scrollPaneConstraints.gridy = 0;
		scrollPaneConstraints.gridwidth = 1;
		// Spans both rows so the tree uses the full height beside the image and editor.
		scrollPaneConstraints.gridheight = 2;
		getContentPanel().add(getScrollPane(), scrollPaneConstraints);
		getScrollPane().setViewportBorder( new MatteBorder( 1, 1, 1, 1, UiColorFactory.PAINT_SEPARATOR));
		
		if(rightPanelActivated) {
			// The image sits in column 1, row 0, with 10-pixel gaps above, below and to the right.
			if(rightImageActivated) {
				GridBagConstraints imagePanelConstraints = new GridBagConstraints();
				imagePanelConstraints.anchor = GridBagConstraints.CENTER;
				imagePanelConstraints.fill = GridBagConstraints.BOTH;
				imagePanelConstraints.insets = new Insets(10, 0, 10, 10);
				imagePanelConstraints.gridx = 1;
				imagePanelConstraints.gridy = 0;
				imagePanelConstraints.gridwidth = 1;
				imagePanelConstraints.gridheight = 1;
				getContentPanel().add(getImagePanel(), imagePanelConstraints);
			}
			
			// Slider Pane
			JSliderLayeredPane<JEditorPane> sliderPane = UiFactory.createSliderPane(getEditorPane());
			GridBagConstraints sliderPaneConstraints = new GridBagConstraints();
			sliderPaneConstraints.anchor = GridBagConstraints.CENTER;
			sliderPaneConstraints.fill = GridBagConstraints.BOTH;
			sliderPaneConstraints.insets = new Insets(0, 0, 10, 10);
			sliderPaneConstraints.gridx = 1;
			// With the image shown, the editor takes row 1 only; without it, the editor starts at
			// row 0 and spans both rows.
			sliderPaneConstraints.gridy = rightImageActivated ? 1 : 0;
			sliderPaneConstraints.gridwidth = 1;
			sliderPaneConstraints.gridheight = rightImageActivated ? 1 : 2;
			getContentPanel().add(sliderPane, sliderPaneConstraints);
		}
	}
	
	/*******
	 * Delete file popup
	 *******/
	public ImpactPopupCancelValid getDeleteFilePopup() {
		// Created on first call. The title is read from the subclass only then, so later changes
		// to getDeleteFilePopupTitle do not reach an existing popup.
		if(deleteFilePopup == null) {
			deleteFilePopup = UiFactory.createImpactPopupCancelValid(getDeleteFilePopupTitle());
		}
		return deleteFilePopup;
	}
	
	/**
	 * @return the title of the deleteFilePopup
	 */
	public abstract ILocalizedString getDeleteFilePopupTitle();
	
	/**
	 * @return the message of the deleteFilePopup
	 */
	public abstract ILocalizedString getDeleteFilePopupMessage();
	
	/*******
	 * Getter
	 *******/
	
	public JButton getBtnDelete() {
		if(btnDelete == null) {
			btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
		}
		return btnDelete;
	}
	
	public ImpactTree getImpactTree() {
		if(currentTree == null) {
			// The tree is built once. Its callback maps specimen, coder and transducer nodes to
			// the piece, codeur and transducer caches. A deleted node unloads its root folder
			// recursively; a changed node unloads only that root entry. Any other node type is
			// ignored.
			currentTree = ImpactTree.buildImpactTree(new ImpactTreeWatch.InvalidationCache(){

				@Override
				public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
					if(impactTreeNode instanceof SpecimenTreeNode) {
						SpecimenTreeNode specimenTreeNode = (SpecimenTreeNode)impactTreeNode;
						File rootFile = specimenTreeNode.getImpactDataFile().getRootFolder();
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadPieceFromCache(rootFile);
						}
					} else if(impactTreeNode instanceof CoderTreeNode) {
						CoderTreeNode coderTreeNode = (CoderTreeNode)impactTreeNode;
						File rootFile = coderTreeNode.getImpactDataFile().getRootFolder();
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadCodeurFromCache(rootFile);
						}
					} else if(impactTreeNode instanceof TransducerTreeNode) {
						TransducerTreeNode transducerTreeNode = (TransducerTreeNode)impactTreeNode;
						File rootFile = transducerTreeNode.getImpactDataFile().getRootFolder();
						if(deleted) {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCacheRecursive(rootFile);
						} else {
							ModelImpactFileHelper.getSingleton().unloadTransducerFromCache(rootFile);
						}
					}					
				}
			});
			// Registers this popup as the tree's holder, right after the tree is built.
			currentTree.setMainHolder(this);
		}
		return currentTree;
	}
	
	private ImpactScrollPane getScrollPane() {
		if(scrollPane == null) {
			// The scroll pane wraps the tree together with the main frame's slider panel, so
			// getFrameImpact must return a frame by the first call, which happens in
			// initComponents.
			scrollPane = new ImpactScrollPane(getImpactTree(),getFrameImpact().getUiSliderPanel());
			getImpactTree().setMainHolder(this);
			scrollPane.setOpaque(false);
		}
		return scrollPane;
	}
	
	/**
	 * Public and lazy, so subclasses can set an image even when the image panel is not laid out.
	 */
	public ImpactImagePanel getImagePanel() {
		if(imagePanel == null) {
			imagePanel = UiPanelFactoryUtils.createImagePanel();
		}
		return imagePanel;
	}
	
	/**
	 * Built on first call; initComponents wraps it in a slider pane only when the right panel is
	 * active.
	 */
	public JEditorPane getEditorPane() {
		if(editorPane == null) {
			editorPane = UiPanelFactoryUtils.createEditorPane();
		}
		return editorPane;
	}
	
	public JShapedButton getBtnNewFolder() {
		if(btnNewFolder == null) {
			btnNewFolder = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
		}
		return btnNewFolder;
	}
	
	public JShapedButton getBtnCut() {
		if(btnCut == null) {
			btnCut = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("cut.png");
		}
		return btnCut;
	}
	
	public JShapedButton getBtnPaste() {
		if(btnPaste == null) {
			btnPaste = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("paste.png");
		}
		return btnPaste;
	}
	
	public JShapedButton getBtnRename() {
		if(btnRename == null) {
			btnRename = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png");
		}
		return btnRename;
	}
	
	public NewFolderPopup getNewFolderPopup() {
		if(newFolderPopup == null) {
			newFolderPopup = UiFactory.createNewFolderPopup();
		}
		return newFolderPopup;
	}
	
	/**
	 * Lets subclasses check whether the right column was built before they fill the image or
	 * editor.
	 */
	public boolean isRightPanelActivated() {
		return rightPanelActivated;
	}

	/**
	 * Always false when the right panel is off, whatever was passed to the constructor.
	 */
	public boolean isRightImageActivated() {
		return rightImageActivated;
	}
	
	/**
	 * Created once and reused on every later call.
	 */
	public RenameFilePopup getRenameFilePopup() {
		if(renameFilePopup == null) {
			renameFilePopup = UiFactory.createRenameFilePopup();
		}
		return renameFilePopup;
	}
}
