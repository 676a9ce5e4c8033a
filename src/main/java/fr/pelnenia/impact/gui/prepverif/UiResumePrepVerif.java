/*
 * Builds a summary screen that pages through three ResumePanel pages, labelled with the specimen,
 * probe and scanner resource keys, in a JPageLayeredPane. Its page navigation viewer sits above
 * the pages and a next button sits below. Every sub-panel is created lazily by its getter. The
 * public getters hand out the buttons, editor panes and image panels of those pages so that other
 * code can wire and fill them. The layout is built by initComponents, which the Void constructor
 * calls at once and which initIHM calls after the base initialization. Load-button choosers are
 * cached per EnumSaveFileMode.
 */
package fr.pelnenia.impact.gui.prepverif;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.ResumePanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class UiResumePrepVerif extends APanelWithBar {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -3524332033043453026L;

	// ===========================================================
	// Properties
	// ===========================================================

	private JShapedButton btnValiderSuivant;

	/**
	 * Paged pane holding the three resume pages. getContainerResume creates it with room for 3
	 * pages, and initComponents reads the field directly only after that getter has run.
	 */
	private JPageLayeredPane containerResume;
	private JPanel panelBouton;
	private ResumePanel resumePanelCodeur;
	private ResumePanel resumePanelSonde;
	private ResumePanel resumePanelPiece;
	private ImageChooserPopup imageChooserPopup;
	private CustomedBoolChoiceSelector enabledSelector;
	/**
	 * One chooser per save-file mode, filled on first request by getUiChoixEquipement. EnumMap
	 * keeps its keys in enum declaration order.
	 */
	private final Map<EnumSaveFileMode, UiChoixEquipement> uiChoixEquipements = new EnumMap<>(EnumSaveFileMode.class);

	// ===========================================================
	// Constructors
	// ===========================================================

	protected UiResumePrepVerif(Void it) {
		// This constructor builds the whole layout immediately after the base constructor returns.
		super(it);
		initComponents();
	}

	/**
	 * This constructor does not call initComponents, so the layout is built only when initIHM
	 * runs.
	 */
	public UiResumePrepVerif() {
		super();
	}

	// ===========================================================
	// Getters/ Setters
	// ===========================================================
	public JShapedButton getBtnModifierCodeur()
	{
		// These delegating getters create the owning resume panel on first use, so they work even
		// before initComponents has run.
		return getResumePanelCodeur().getBtnModifier();
	}
	public JShapedButton getBtnChargerCodeur()
	{
		return getResumePanelCodeur().getBtnLoad();
	}
	public JShapedButton getBtnChargerTransducer()
	{
		return getResumePanelSonde().getBtnLoad();
	}

	public JShapedButton getBtnChargerPiece()
	{
		return getResumePanelPiece().getBtnLoad();
	}


	public JShapedButton getBtnModifierSonde()
	{
		return getResumePanelSonde().getBtnModifier();
	}


	public JShapedButton getBtnValiderSuivant()
	{
		return this.btnValiderSuivant;
	}

	public JEditorPane getEditorPaneCodeur()
	{
		return getResumePanelCodeur().getEditorPane();
	}

	public JEditorPane getEditorPaneSonde()
	{
		return getResumePanelSonde().getEditorPane();
	}

	public ImpactImageSettablePanel getImagePanelCodeur() {
		return getResumePanelCodeur().getImagePanel();
	}

	public ImpactImageSettablePanel getImagePanelSonde() {
		return getResumePanelSonde().getImagePanel();
	}

	public JShapedButton getBtnModifierPiece() {
		return getResumePanelPiece().getBtnModifier();
	}

	public JEditorPane getEPPiece() {
		return getResumePanelPiece().getEditorPane();
	}

	public ImpactImageSettablePanel getImagePanelPiece()
	{
		return getResumePanelPiece().getImagePanel();
	}

	public CustomedBoolChoiceSelector getEnabledSelector()
	{
		if(enabledSelector == null)
		{
			// Created on first call with the selector's predefined with/without mode. Later calls
			// return the same instance.
			enabledSelector = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.WITH_WITHOUT_MODE);
		}
		
		return this.enabledSelector;
	}

	// ===========================================================
	// Private
	// ===========================================================
	
	private void initComponents() {
		JPanel panelGridBagLayout = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The first column is as wide as the frame at build time, and only that column receives
		// extra width. Rows are a 33-pixel navigation row, a stretching page row, an 87-pixel
		// button row and a trailing zero row. Because only row 1 has weight 1.0, all extra height
		// goes to the pages.
		gridBagLayout.columnWidths = new int[]{ GekkoUtil.getFrame().getFrameSize().width , 0};
		gridBagLayout.rowHeights = new int[]{33,0,87,0};
		gridBagLayout.columnWeights = new double[]{1.0,Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0,1.0,0.0,Double.MIN_VALUE};
		panelGridBagLayout.setLayout(gridBagLayout);
		// The grid panel fills the CENTER of the content panel supplied by APanelWithBar.
		getContentPanel().add(panelGridBagLayout,BorderLayout.CENTER);
		
		//Add Next Button
		this.btnValiderSuivant = UiButtonFactory.createNextValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
																								LocalizedResources.Specific.Equipment.BTN_NEXT));;

		this.panelBouton = UiPanelFactoryUtils.createNonOpaquePanel();

		// Gives the scanner image panel a component name that lookups by Component.getName can
		// match.
		this.getResumePanelCodeur().getImagePanel().setName("Codeur image panel");
		
		GridBagConstraints gbc_navViewer = new GridBagConstraints();
		gbc_navViewer.fill = GridBagConstraints.BOTH;
		gbc_navViewer.gridx = 0;
		gbc_navViewer.gridy = 0;
		// The navigation viewer is stacked vertically under a 10-pixel strut, and alignmentX 0.5
		// centres it horizontally in the box.
		JPanel navigationViewerContainer = UiPanelFactoryUtils.createBasicPanel();
		navigationViewerContainer.setLayout(new BoxLayout(navigationViewerContainer, BoxLayout.Y_AXIS));
		navigationViewerContainer.add(Box.createVerticalStrut(10));
		getContainerResume().getPageNavigationViewer().setAlignmentX(0.5f);
		navigationViewerContainer.add(getContainerResume().getPageNavigationViewer());
		navigationViewerContainer.setOpaque(false);
		panelGridBagLayout.add(navigationViewerContainer, gbc_navViewer);
		

		GridBagConstraints gbc_panelViewer = new GridBagConstraints();
		gbc_panelViewer.fill = GridBagConstraints.BOTH;
		gbc_panelViewer.gridx = 0;
		gbc_panelViewer.gridy = 1;
		// This call also creates containerResume, which the addPage calls below read through the
		// field and would otherwise find null.
		panelGridBagLayout.add(getContainerResume(), gbc_panelViewer);
		
		// Insertion order is the page order: specimen first, then probe, then scanner, filling the
		// 3 slots the pane was created with.
		this.containerResume.addPage(getResumePanelPiece());
		this.containerResume.addPage(getResumePanelSonde());
		this.containerResume.addPage(getResumePanelCodeur());
		
		
		GridBagConstraints gbc_panelBouton = new GridBagConstraints();
		gbc_panelBouton.fill = GridBagConstraints.HORIZONTAL;
		gbc_panelBouton.gridx = 0;
		gbc_panelBouton.gridy = 2;
		panelGridBagLayout.add(panelBouton, gbc_panelBouton);
		GridBagLayout gbl_panelBouton = new GridBagLayout();
		// The button row mirrors the frame-width column, and its single row takes all of the
		// panel's height.
		gbl_panelBouton.columnWidths = new int[]{ GekkoUtil.getFrame().getFrameSize().width, 0};
		gbl_panelBouton.rowHeights = new int[]{0,0};
		gbl_panelBouton.columnWeights = new double[]{1.0,Double.MIN_VALUE};
		gbl_panelBouton.rowWeights = new double[]{1.0,Double.MIN_VALUE};
		panelBouton.setLayout(gbl_panelBouton);
		GridBagConstraints gbc_btnValiderSuivant = new GridBagConstraints();
		// With fill NONE the button keeps its preferred size. The EAST anchor and an 18-pixel
		// right inset pin it near the right edge.
		gbc_btnValiderSuivant.fill = GridBagConstraints.NONE;
		gbc_btnValiderSuivant.insets = new Insets(0, 0, 0, 18);
		gbc_btnValiderSuivant.anchor = GridBagConstraints.EAST;
		gbc_btnValiderSuivant.gridx = 0;
		gbc_btnValiderSuivant.gridy = 0;
		panelBouton.add(btnValiderSuivant, gbc_btnValiderSuivant);
		
		
		// The probe page shows this resource image from the moment the layout is built.
		this.getImagePanelSonde().setImage(ResourceService.getImageFor("LinearArrayProbe.png"));
	}
	
	public ResumePanel getResumePanelCodeur()
	{
		if(this.resumePanelCodeur ==null)
		{
			// The scanner page is an anonymous ResumePanel whose getSecondButton lazily supplies
			// an on/off selector. It maps true to the ON label and false to the OFF label, and
			// stores it in the inherited secondButton field.
			this.resumePanelCodeur = new ResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
																		 LocalizedResources.Specific.Equipment.LBL_SCANNER)
													,true)
			{
				public JComponent getSecondButton()
				{
					if(secondButton == null)
					{
						secondButton = new  BoolChoiceSelector<Boolean>(true,
																new LocalizedString(ResourceService.getDefault().getBundle(),
																					LocalizedResources.Specific.Equipment.Scanner.LBL_RESUME_ON),
																false,
																new LocalizedString(ResourceService.getDefault().getBundle(),
																					LocalizedResources.Specific.Equipment.Scanner.LBL_RESUME_OFF));
						((BoolChoiceSelector) secondButton).setSelectedItem(false);
					}
					
					return this.secondButton;
				}
			};

		
		}
		return this.resumePanelCodeur;
	}
	
	public void initIHM()
	{
		// The base initialization runs first, then this panel's layout is added into
		// getContentPanel.
		super.initIHM();
		initComponents();
	}
	
	private JPageLayeredPane getContainerResume()
	{
		if(this.containerResume==null)
		{
			this.containerResume =  UiPanelFactoryUtils.createPageLayeredPane(3);
			this.containerResume.setOpaque(false);
		}
		return this.containerResume;
	}

	/** Library chooser of a Load button: mode SPECIMEN, TRANSDUCER or SCANNER. */
	public UiChoixEquipement getUiChoixEquipement(EnumSaveFileMode mode) {
		// computeIfAbsent builds the chooser through UiFactory only for a mode not yet in the map.
		// Any later call with that mode returns the cached instance.
		return uiChoixEquipements.computeIfAbsent(mode, m -> UiFactory.createUi(UiChoixEquipement.class, m));
	}

	public ImageChooserPopup getImageChooserPopup() {
		if(imageChooserPopup == null)
		{
			
			// Created once on first request and reused afterwards.
			imageChooserPopup = UiFactory.createImageChooserPopup();
			
		}
		return imageChooserPopup;
	}
	public ResumePanel getResumePanelSonde()
	{
		if(resumePanelSonde == null)
		{
			resumePanelSonde = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
																													 LocalizedResources.Specific.Equipment.LBL_PROBE),
																			  true
																			  );
		}
		return resumePanelSonde;
	}
	public ResumePanel getResumePanelPiece()
	{
		if(this.resumePanelPiece ==null)
		{
			this.resumePanelPiece = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
																						 LocalizedResources.Specific.Equipment.LBL_SPECIMEN),
																		   true
																		   );
		}
		return this.resumePanelPiece;
	}

	@SuppressWarnings("unchecked")
	public BoolChoiceSelector<Boolean> getBtnOnOff()
	{
		// The cast holds because the scanner panel's override always returns a
		// BoolChoiceSelector<Boolean>. The warning is suppressed because generic types are erased
		// at runtime.
		return (BoolChoiceSelector<Boolean>) this.getResumePanelCodeur().getSecondButton();
	}

	public void updateImageSize()
	{
		// Revalidates the specimen image panel only while the presenter reports it is showing.
		// Otherwise the call does nothing.
		if(getPresenter().isPresenterShowing())
		{
			getResumePanelPiece().getImagePanel().revalidate();	
		}
		
	}

}
