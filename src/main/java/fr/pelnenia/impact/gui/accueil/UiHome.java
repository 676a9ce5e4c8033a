/*
 * Builds the home screen: a left column with tab buttons switching between three tree panels
 * (wizard, applications, inspections), a right column whose card panel shows the instruction,
 * preview or merge view, and a bottom info strip holding the file action buttons. Nearly every
 * component is created on the first call to its getter and cached in a field, so later calls
 * return the same instance and getters can be called in any order. The constructor taking Void
 * builds the layout at once, while the no-argument constructor builds nothing and leaves it to
 * initIHM. Tabs are added only when a tab-button getter finds its button missing. The protected
 * accessors at the end hand out controls of the instruction, preview and merge views so that other
 * code can read and wire them.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactTreeContext;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeWatch;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.MaxLineLabel;
import fr.pelnenia.impact.presenter.tools.ImageContainer;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.GradientPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Dialogue parent de la page d'accueil
 */
public class UiHome extends APanel {

	/**
	 * Preferred height in pixels of the bottom info strip; in the SOUTH slot of a BorderLayout
	 * only this height is used, and the width is stretched to the whole panel.
	 */
	private static final int HEIGHT_INFO_PANEL = 75;

	/**
	 * Left-hand tab container; it starts empty, and fillTab adds its three tabs the first time a
	 * tab-button getter finds no button.
	 */
	private EnumTabbedCardPanel<EnumHomeTab> tabbedCardPanel;

	/**
	 * Bottom strip; its first creation also creates and adds every action button and the
	 * multiple-selection checkbox.
	 */
	private UiApplicationInfoPanel applicationInfoPanel;

	// Panneau Applications
	private JPanel applicationPanel;
	private JPanel applicationListPanel;
	private ImpactScrollPane applicationScrollPane;
	/**
	 * Built with a cache invalidation callback that unloads loaded application models when their
	 * files change or are deleted.
	 */
	private ImpactTree applicationTree;

	// Panel Controle
	private JPanel inspectionPanel;
	private JPanel inspectionListPanel;
	private ImpactScrollPane inspectionScrollPane;
	/**
	 * Built with a callback that unloads both the raw model and the analysis model of an
	 * inspection, and with a selection logging listener.
	 */
	private ImpactTree inspectionTree;
	private JPanel wizardPanel;
	private JPanel wizardListPanel;
	private ImpactScrollPane wizardScrollPane;
	/**
	 * Built without any invalidation callback, unlike the other two trees.
	 */
	private ImpactTree wizardTree;

	private JShapedButton btnImport;
	private JShapedButton btnExport;
	private JShapedButton btnNewFolder;
	private JShapedButton btnRemove;
	private JShapedButton btnCut;
	private JShapedButton btnPaste;
	private JShapedButton btnRename;
	private JShapedButton btnMultipleSelection;
	private ImpactCheckBox checkBoxMultipleSelection;

	private UiInstruction uiInstruction;
	private UiPreview uiPreview;
	private UiMerge uiMerge;

	/**
	 * Right-hand card panel keyed by EnumInstructionTab: HEADER holds UiInstruction, ROW holds
	 * UiPreview and MERGE holds UiMerge.
	 */
	private CardPanel<EnumInstructionTab> instructionCardPanel;

	/**
	 * Type des onglets
	 */
	public enum EnumHomeTab implements IResourceBundleKey {
		/**
		 * Each constant reads its library path from the application properties each time
		 * getLibraryPath is called; the path is not stored in the constant.
		 */
		APPLICATION(LocalizedResources.Specific.Home.LBL_APPLICATION) {
			@Override
			public String getLibraryPath() {
				return GekkoUtil.getApplication().getAppProperties().getApplicationLibraryPath();
			}
		},
		CONTROL(LocalizedResources.Specific.Home.LBL_INSPECTION) {
			@Override
			public String getLibraryPath() {
				return GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath();
			}
		},
		WIZARD(LocalizedResources.Specific.Home.LBL_WIZARD) {
			@Override
			public String getLibraryPath() {
				return GekkoUtil.getApplication().getAppProperties().getWizardLibraryPath();
			}
		};

		/**
		 * Localized key of the tab label; getKey returns this key, so the tab text comes from the
		 * wrapped resource key, not from the constant name.
		 */
		private IResourceBundleKey bundleKey;

		EnumHomeTab(IResourceBundleKey bundleKey) {
			this.bundleKey = bundleKey;
		}

		@Override
		public String getKey() {
			return bundleKey.getKey();
		}

		/**
		 * Every constant overrides this, so there is no shared default path.
		 */
		public abstract String getLibraryPath();
	}

	/**
	 * Type d'onglet de preview
	 *
	 */
	public enum EnumPreviewTab {
		/**
		 * Sub-views of UiPreview, chosen through getPreviewChoiceSelector and
		 * get/setSelectedPreviewTab.
		 */
		PREVIEW,
		REPORT
	}

	/**
	 * Type d'onglet d'instruction
	 *
	 */
	public enum EnumInstructionTab {
		/**
		 * Card keys of instructionCardPanel; set the shown card with setSelectedInstructionTab.
		 */
		HEADER,
		ROW,
		MERGE
	}

	/**
	 * Constructeur protégé pour accueil de l'application
	 *
	 * @param ignore Une valeur ignorée.
	 */
	protected UiHome(Void ignore) {
		// The layout is built right away, after the parent constructor has run.
		super(ignore);
		initComponents();
	}

	/** Constructeur. */
	public UiHome() {
		// No components are built here; they are built only when initIHM is called.
		super();
	}

	/**
	 * Initialise les composants
	 */
	private void initComponents() {
		// Not opaque, so whatever is painted behind the home panel shows through its margins.
		setOpaque(false);

		// A 5-pixel vertical gap separates the two columns from the info strip, and 18-pixel empty
		// borders give left and right margins.
		setLayout(new BorderLayout(0, 5));
		setBorder(new EmptyBorder(0, 18, 0, 18));

		JPanel container = UiPanelFactoryUtils.createNonOpaquePanel();
		// One row and two columns give the tab column and the card column equal widths.
		container.setLayout(new GridLayout(1, 2));

		// Adds the tab container, which may still have no tabs at this point.
		container.add(getTabbedCardPanel());

		// Panel de droite, permettant de prévisualiser le contenu sélectionné et
		// d'afficher les instructions
		JPanel alignmentPanel = new JPanel(new BorderLayout());
		alignmentPanel.setOpaque(false);
		// The empty top border moves the card panel 5 pixels down inside the right column.
		alignmentPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		alignmentPanel.add(getInstructionCardPanel(), BorderLayout.CENTER);
		container.add(alignmentPanel);

		add(container, BorderLayout.CENTER);
		// Calling this getter here is what first creates all the action buttons.
		add(getApplicationInfoPanel(), BorderLayout.SOUTH);
	}

	public UiApplicationInfoPanel getApplicationInfoPanel() {
		if (applicationInfoPanel == null) {
			// Needs getApplication() to return an application on the first call, since the strip
			// is built from its HAL.
			applicationInfoPanel = UiFactory.createUiApplicationInfoPanel(getApplication().getHAL());
			applicationInfoPanel.setBorder(new LineBorder(Color.DARK_GRAY, 1));
			applicationInfoPanel.setPreferredSize(new Dimension(400, HEIGHT_INFO_PANEL));
			// The order of these add calls is the order of the buttons in the strip.
			applicationInfoPanel.getPnlButtons().add(getBtnImport());
			applicationInfoPanel.getPnlButtons().add(getBtnExport());
			applicationInfoPanel.getPnlButtons().add(getBtnNewFolder());
			applicationInfoPanel.getPnlButtons().add(getBtnRemove());
			applicationInfoPanel.getPnlButtons().add(getBtnRename());
			applicationInfoPanel.getPnlButtons().add(getBtnCut());
			applicationInfoPanel.getPnlButtons().add(getBtnPaste());
			applicationInfoPanel.getPnlButtons().add(getBtnMultipleSelection());
			applicationInfoPanel.getPnlButtons().add(getCheckBoxMultipleSelection());
		}
		return applicationInfoPanel;
	}

	public UiPreview getUiPreview() {
		if (uiPreview == null) {
			uiPreview = new UiPreview();
		}
		return uiPreview;
	}

	public UiInstruction getUiInstruction() {
		if (uiInstruction == null) {
			uiInstruction = new UiInstruction();
		}
		return uiInstruction;
	}

	public UiMerge getUiMerge() {
		if (uiMerge == null) {
			uiMerge = new UiMerge();
		}
		return uiMerge;
	}

	private CardPanel<EnumInstructionTab> getInstructionCardPanel() {
		if (instructionCardPanel == null) {
			// Calling the three view getters here creates each view the first time the card panel
			// is built.
			instructionCardPanel = new CardPanel<>();
			instructionCardPanel.setBackground(Color.WHITE);
			instructionCardPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));

			instructionCardPanel.add(getUiInstruction(), EnumInstructionTab.HEADER);
			instructionCardPanel.add(getUiPreview(), EnumInstructionTab.ROW);
			instructionCardPanel.add(getUiMerge(), EnumInstructionTab.MERGE);
		}
		return instructionCardPanel;
	}

	public EnumInstructionTab getSelectedInstructionTab() {
		// Returns the key of the card currently shown, as kept by the card panel.
		return getInstructionCardPanel().getSelectedItem();
	}

	public void setSelectedInstructionTab(EnumInstructionTab key) {
		getInstructionCardPanel().setSelectedItem(key);
	}

	@Override
	public void initIHM() {
		// Builds the layout; the no-argument constructor depends on this call.
		initComponents();
	}

	/**
	 * @return le panneau des onglets Applications/Contrôles
	 */
	public EnumTabbedCardPanel<EnumHomeTab> getTabbedCardPanel() {
		if (tabbedCardPanel == null) {
			tabbedCardPanel = new EnumTabbedCardPanel<>(false);
			tabbedCardPanel.setOpaque(false);
			// The inner card area is made non-opaque too; otherwise it would paint its own
			// background over the transparent tab container.
			tabbedCardPanel.getPanelCard().setOpaque(false);
		}
		return tabbedCardPanel;
	}

	/**
	 * @return le panneau des applications
	 */
	public JPanel getApplicationsPanel() {
		if (applicationPanel == null) {
			applicationPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			applicationPanel.setLayout(new BorderLayout(0, 5));

			// The gradient list panel fills the whole tab, so the 5-pixel gap of this layout has
			// no effect until another region is used.
			applicationPanel.add(getApplicationsListPanel(), BorderLayout.CENTER);
		}
		return applicationPanel;
	}

	private JPanel getApplicationsListPanel() {
		if (applicationListPanel == null) {
			applicationListPanel = new GradientPanel();
			// The matte border draws 1-pixel black lines on the left, bottom and right only, with
			// none on the top edge.
			applicationListPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
			applicationListPanel.setLayout(new BorderLayout());
			applicationListPanel.add(getApplicationsScrollPane(), BorderLayout.CENTER);
		}
		return applicationListPanel;
	}

	private ImpactScrollPane getApplicationsScrollPane() {
		if (applicationScrollPane == null) {
			// Needs getFrameImpact() to return a frame on the first call, because the scroll pane
			// is tied to its slider panel.
			applicationScrollPane = new ImpactScrollPane(getApplicationsTree(), getFrameImpact().getUiSliderPanel());
			applicationScrollPane.setOpaque(false);
			// Lets the tree context add its own decorations to the scroll pane; the wizard scroll
			// pane skips this step.
			getApplicationsTree().getImpactTreeContext().enhanceTreeContextUI(applicationScrollPane);
		}
		return applicationScrollPane;
	}

	public ImpactTree getApplicationsTree() {
		if (applicationTree == null) {
			applicationTree = ImpactTree.buildImpactTree(4, new ImpactTreeWatch.InvalidationCache() {

				@Override
				public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
					// The cast means every node sent to this callback must be an
					// AImpactDataFileTreeNode, or a ClassCastException is thrown.
					AImpactDataFileTreeNode<?> treeNode = (AImpactDataFileTreeNode<?>) impactTreeNode;
					// On deletion, every model loaded under the node's root folder is unloaded
					// recursively; otherwise only the root data file is unloaded, as resolved by
					// the application file controller.
					if (deleted) {
						// invalidation whole folder
						ModelImpactFileHelper.getSingleton().unloadImpactFromCacheRecursive(treeNode.getImpactDataFile().getRootFolder());
					} else {
						// invalidation just data file
						File rootFile = ApplicationImpactDataFileController.getSingleton().getRootFile(treeNode.getImpactDataFile().getRootFolder());
						ModelImpactFileHelper.getSingleton().unloadImpactFromCache(rootFile);
					}
				}
			});
		}
		return applicationTree;
	}

	public IImpactTreeContext getApplicationsTreeContext() {
		// Context of the applications tree; the tree is built on first use.
		return getApplicationsTree().getImpactTreeContext();
	}

	public JShapedButton getBtnCut() {
		if (btnCut == null) {
			// Every action button is built the same way from an icon file name and then given a
			// height of 48.
			btnCut = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("cut.png");
			btnCut.setHauteur(48);
		}
		return btnCut;
	}

	public JShapedButton getBtnPaste() {
		if (btnPaste == null) {
			btnPaste = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("paste.png");
			btnPaste.setHauteur(48);
		}
		return btnPaste;
	}

	public JShapedButton getBtnRename() {
		if (btnRename == null) {
			btnRename = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("edit.png");
			btnRename.setHauteur(48);
		}
		return btnRename;
	}

	public JShapedButton getBtnRemove() {
		if (btnRemove == null) {
			btnRemove = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnRemove.setHauteur(48);
		}
		return btnRemove;
	}

	public JShapedButton getBtnImport() {
		if (btnImport == null) {
			btnImport = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("import.png");
			btnImport.setHauteur(48);
		}
		return btnImport;
	}

	public JShapedButton getBtnMultipleSelection() {
		if (btnMultipleSelection == null) {
			btnMultipleSelection = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("multipleSelectionOff.png");
			btnMultipleSelection.setHauteur(48);
		}
		return btnMultipleSelection;
	}

	public ImpactCheckBox getCheckBoxMultipleSelection() {
		if (checkBoxMultipleSelection == null) {
			// The label text is read from the default resource bundle under the multiple-selection
			// key.
			checkBoxMultipleSelection = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Home.LBL_SELECTION_MULTIPLE));
		}
		return checkBoxMultipleSelection;
	}

	public JShapedButton getBtnExport() {
		if (btnExport == null) {
			btnExport = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("export.png");
			btnExport.setHauteur(48);
		}
		return btnExport;
	}

	public JShapedButton getBtnNewFolder() {
		if (btnNewFolder == null) {
			btnNewFolder = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newFolder.png");
			btnNewFolder.setHauteur(48);
		}
		return btnNewFolder;
	}

	/**
	 * @return Le panneau contenant l'arbre des contrôles
	 */
	public JPanel getInspectionPanel() {
		if (inspectionPanel == null) {
			inspectionPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			inspectionPanel.setLayout(new BorderLayout(0, 5));

			inspectionPanel.add(getInspectionListPanel(), BorderLayout.CENTER);
		}
		return inspectionPanel;
	}

	private JPanel getInspectionListPanel() {
		if (inspectionListPanel == null) {
			inspectionListPanel = new GradientPanel();
			inspectionListPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
			inspectionListPanel.setLayout(new BorderLayout());
			inspectionListPanel.add(getInspectionScrollPane(), BorderLayout.CENTER);
		}
		return inspectionListPanel;
	}

	private ImpactScrollPane getInspectionScrollPane() {
		if (inspectionScrollPane == null) {
			inspectionScrollPane = new ImpactScrollPane(getInspectionTree(), getFrameImpact().getUiSliderPanel());
			inspectionScrollPane.setOpaque(false);
			getInspectionTree().getImpactTreeContext().enhanceTreeContextUI(inspectionScrollPane);
		}
		return inspectionScrollPane;
	}

	public ImpactTree getInspectionTree() {
		if (inspectionTree == null) {
			inspectionTree = ImpactTree.buildImpactTree(4, new ImpactTreeWatch.InvalidationCache() {

				@Override
				public void invalidateCacheItem(AImpactTreeNode impactTreeNode, boolean deleted) {
					// Same cast rule as the application tree: reported nodes must be
					// AImpactDataFileTreeNode instances.
					AImpactDataFileTreeNode<?> treeNode = (AImpactDataFileTreeNode<?>) impactTreeNode;
					if (deleted) {
						// invalidation whole folder
						ModelImpactFileHelper.getSingleton().unloadImpactFromCacheRecursive(treeNode.getImpactDataFile().getRootFolder());
						// On deletion, both the model cache and the application cache are cleared
						// recursively for the node's root folder.
						ModelImpactFileHelper.getSingleton().unloadApplicationFromCacheRecursive(treeNode.getImpactDataFile().getRootFolder());
					} else {
						// invalidation just data file raw and report output cache
						File rootFile = InspectionImpactDataFileController.getSingleton().getRootFile(treeNode.getImpactDataFile().getRootFolder());
						ModelImpactFileHelper.getSingleton().unloadImpactFromCache(rootFile);
						// On a change, the analysis file resolved by the inspection controller is
						// also unloaded from the application cache, so the analysis is reloaded
						// along with the raw data file.
						File analyzeFile = InspectionImpactDataFileController.getSingleton().getAnalyzeFile(treeNode.getImpactDataFile().getRootFolder());
						ModelImpactFileHelper.getSingleton().unloadApplicationFromCache(analyzeFile);
					}
				}
			});
			inspectionTree.addTreeSelectionListener(new TreeSelectionListener() {

				@Override
				public void valueChanged(TreeSelectionEvent tse) {
					// Logs the old and new lead selection paths every time the inspection
					// selection changes.
					LogSettings.printLn(String.format("InspectionTree - Selection changed: %s => %s", tse.getOldLeadSelectionPath(), tse.getNewLeadSelectionPath()));
					// A null new lead path means the selection was cleared; the stack trace
					// printed then shows the call path that cleared it.
					if (tse.getNewLeadSelectionPath() == null) {
						Exception ex = new Exception();
						ex.fillInStackTrace();
						ex.printStackTrace();
					}
				}
			});
		}
		return inspectionTree;
	}

	public IImpactTreeContext getInspectionTreeContext() {
		return getInspectionTree().getImpactTreeContext();
	}

	/**
	 * @return Le panneau contenant l'arbre de l'assistant
	 */
	public JPanel getWizardPanel() {
		if (wizardPanel == null) {
			wizardPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			wizardPanel.setLayout(new BorderLayout(0, 5));

			wizardPanel.add(getWizardListPanel(), BorderLayout.CENTER);
		}
		return wizardPanel;
	}

	private JPanel getWizardListPanel() {
		if (wizardListPanel == null) {
			wizardListPanel = new GradientPanel();
			wizardListPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
			wizardListPanel.setLayout(new BorderLayout());
			wizardListPanel.add(getWizardScrollPane(), BorderLayout.CENTER);
		}
		return wizardListPanel;
	}

	private ImpactScrollPane getWizardScrollPane() {
		if (wizardScrollPane == null) {
			wizardScrollPane = new ImpactScrollPane(getWizardTree(), getFrameImpact().getUiSliderPanel());
			wizardScrollPane.setOpaque(false);
		}
		return wizardScrollPane;
	}

	public ImpactTree getWizardTree() {
		if (wizardTree == null) {
			// Plain tree with no invalidation callback and no selection listener.
			wizardTree = ImpactTree.buildImpactTree();
		}
		return wizardTree;
	}

	private void fillTab() {
		// Adds all three tabs in the order wizard, applications, inspections; each call adds them
		// again, so it is called only when a button lookup returns null.
		getTabbedCardPanel().addTab(getWizardPanel(), EnumHomeTab.WIZARD);
		getTabbedCardPanel().addTab(getApplicationsPanel(), EnumHomeTab.APPLICATION);
		getTabbedCardPanel().addTab(getInspectionPanel(), EnumHomeTab.CONTROL);
	}

	/**
	 * @return le boutton de l'onglet 'Applications'
	 */
	public JToggleButton getBtnApplications() {
		// The first call to any of the three tab-button getters finds no button, fills all three
		// tabs, then looks the button up again.
		JToggleButton btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.APPLICATION);
		if (btn == null) {
			fillTab();
			btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.APPLICATION);
		}
		return btn;
	}

	/**
	 * @return le boutton de l'onglet 'Contrôle'
	 */
	public JToggleButton getBtnControls() {
		// Same lazy tab fill as getBtnApplications, keyed on CONTROL.
		JToggleButton btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.CONTROL);
		if (btn == null) {
			fillTab();
			btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.CONTROL);
		}
		return btn;
	}

	/**
	 * @return le boutton de l'onglet 'Wizard'
	 */
	public JToggleButton getBtnWizard() {
		// Same lazy tab fill, keyed on WIZARD.
		JToggleButton btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.WIZARD);
		if (btn == null) {
			fillTab();
			btn = getTabbedCardPanel().getButtonForKey(EnumHomeTab.WIZARD);
		}
		return btn;
	}

	/**
	 * @return le titre de l'instruction
	 */
	protected JTextComponent getInstructionTitleTextComponent() {
		// Each accessor from here on delegates to a view and creates that view if it does not
		// exist yet.
		return getUiInstruction().getTitleEditorPane();
	}

	/**
	 * @return le titre de la fusion
	 */
	protected JTextComponent getMergeTitleTextComponent() {
		return getUiMerge().getTitleEditorPane();
	}

	/**
	 * @return le contenu de la fusion
	 */
	protected JTextComponent getMergeTextComponent() {
		return getUiMerge().getPreviewEditorPane();
	}

	/**
	 * @return le logo de l'instruction
	 */
	protected ImageContainer getInstructionLogo() {
		return getUiInstruction().getLogo();
	}

	/**
	 * @return le titre de la preview
	 */
	protected MaxLineLabel getPreviewTitleTextComponent() {
		return getUiPreview().getTitleLabel();
	}

	/**
	 * @return le contenu de la preview
	 */
	protected JTextComponent getPreviewTextComponent() {
		return getUiPreview().getPreviewEditorPane();
	}

	protected JButton getRepairApplicationButton() {
		// These three action buttons belong to the preview view, not to the bottom action strip.
		return getUiPreview().getRepairApplicationButton();
	}

	protected JButton getCleanUpInspectionButton() {
		return getUiPreview().getCleanUpInspectionButton();
	}

	protected JButton getResetAnalysisButton() {
		return getUiPreview().getResetAnalysisButton();
	}

	/**
	 * @return image du header
	 */
	protected ImpactImageSettablePanel getImpactImageSettablePanel() {
		return getUiPreview().getImpactImageSettablePanel();
	}

	/**
	 * @return popup de choix de l'image
	 */
	protected ImageChooserPopup getImageChooserPopup() {
		return getUiPreview().getImageChooserPopup();
	}

	/**
	 * @return Sélecteur des types de prévisualisation
	 */
	protected OneChoiceSelector<EnumPreviewTab> getPreviewChoiceSelector() {
		return getUiPreview().getPreviewChoiceSelector();
	}

	/**
	 * @return le bouton de l'onglet prévisualisation
	 */
	protected AbstractButton getPreviewButton() {
		return getUiPreview().getPreviewButton();
	}

	/**
	 * @return le bouton de l'onglet rapport
	 */
	protected AbstractButton getReportButton() {
		return getUiPreview().getReportButton();
	}

	/**
	 * @return le panneau contenant le rapport préliminaire, les actions et le message
	 *         d'erreur
	 */
	protected UiHomePreviewReport getUiHomePreviewReport() {
		return getUiPreview().getUiHomePreviewReport();
	}

	/**
	 * @return Onglet de prévisualisation sélectionné
	 */
	protected EnumPreviewTab getSelectedPreviewTab() {
		// Delegates to UiPreview, which holds the preview or report state separately from the
		// instruction card selection.
		return getUiPreview().getSelectedPreviewTab();
	}

	protected void setSelectedPreviewTab(EnumPreviewTab key) {
		getUiPreview().setSelectedPreviewTab(key);
	}

	protected JPanel getPreviewHeaderPanel() {
		// Header and button panels of the preview view, exposed so other code can change their
		// content.
		return getUiPreview().getHeaderPanel();
	}

	protected JPanel getPreviewButtonPanel() {
		return getUiPreview().getButtonPanel();
	}
}
