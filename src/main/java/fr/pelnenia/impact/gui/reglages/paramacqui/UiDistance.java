/*
 * Defines the motion configuration step page. Its central area holds two pages, a 3D view form and
 * then a tabbed panel with the references and acquisition-parameter views. A hidden instructions
 * button sits in the upper-right band and the position indicator sits in the bottom-left band.
 * Sub-views are created lazily through UiFactory and cached in fields. initIHM runs the parent
 * setup and then fills the two bands, while doShow forwards the show event to the trajectory,
 * references and indicator views after the parent's own handling.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.FormulairePanelImage3d;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.StepPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.panel.tabbedCardPanel.EnumTabbedCardPanel;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;

public class UiDistance extends StepPanel {
	private static final long serialVersionUID = -4067424291773263585L;
	/**
	 * Page title, built once for all instances and passed to the StepPanel constructor.
	 */
	private static final ILocalizedString localizedString = 
			new LocalizedString(ResourceService.getDefault().getBundle()
					, LocalizedResources.Specific.Configuration.Motion.Interior.LBL_MOTION);
    private FormulairePanelImage3d formulaireImage3D;
    private UiTrajectory uiTrajectory;
	private UiReferences uiReferences;
    private JButton btnInstructions;
    private JPageLayeredPane pageLayeredPane;
    
    private EnumTabbedCardPanel<EnumTab> panelParametre;
	private UiCartoPositionIndicator positionIndicatorPanel;
    
    /**
     * Tab identifiers, each wrapping the resource key for its tab title. getKey returns the
     * wrapped key, so the enum can stand wherever a bundle key is expected.
     */
    public enum EnumTab implements IResourceBundleKey {
		REFERENCES (LocalizedResources.Specific.Configuration.Motion.Interior.LBL_REFERENCES),
		PARAM_ACQUISITION (LocalizedResources.Specific.Configuration.Motion.Interior.LBL_PARAM_ACQUISITION),
		
		;
		
		private IResourceBundleKey resourceBundleKey;
		
		EnumTab(IResourceBundleKey resourceBundleKey) {
			this.resourceBundleKey = resourceBundleKey;
		}
		
		@Override
		public String getKey() {
			return resourceBundleKey.getKey();
		}
	}

	public UiDistance() {
		super(localizedString);
	}
	
	/**
	 * Returns null until initIHM has run fillButtonBand_UpperRight, which is where the button is
	 * created.
	 */
	public JButton getBtnInstructions() {
		return btnInstructions;
	}

    private void fillButtonBand_UpperRight() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		// A single cell with weight 1.0 takes all the band's space, and the EAST anchor below
		// keeps the button at its right edge.
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		getButtonBand_UpperRight().setLayout(gridBagLayout);

		btnInstructions = UiButtonFactory.createImpactButton(
				new LocalizedString(ResourceService.getDefault().getBundle()
						, LocalizedResources.Specific.Configuration.Motion.Interior.BTN_INSTRUCTIONS));
		// Created hidden; it only appears if something calls setVisible(true) on it.
		btnInstructions.setVisible(false);
		GridBagConstraints gbc_btnInstructions = new GridBagConstraints();
		gbc_btnInstructions.anchor = GridBagConstraints.EAST;
		gbc_btnInstructions.gridx = 0;
		gbc_btnInstructions.gridy = 0;
		getButtonBand_UpperRight().add(btnInstructions, gbc_btnInstructions);

		getCentralPanel().setLayout(new BorderLayout(0, 0));
		// The 3D view is added first and the parameter tabs second, which gives their page order
		// in the layered pane.
		getPageLayeredPane().addPage(getFormulaireImage3D());
		getPageLayeredPane().addPageWidth(getPanelParametre(), 1, 512, true);
		getPageLayeredPane().getPageNavigationViewer().setAlignmentX(CENTER_ALIGNMENT);
		// The page navigator is shown in the step's navigation area rather than inside the layered
		// pane.
		getPanelNavigationViewer().add(getPageLayeredPane().getPageNavigationViewer());
		getCentralPanel().add(getPageLayeredPane(), BorderLayout.CENTER);
    }
    public JPageLayeredPane getPageLayeredPane() {
		if (pageLayeredPane == null) {
			pageLayeredPane = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
		}
		return pageLayeredPane;
	}
    public FormulairePanelImage3d getFormulaireImage3D() {
		if (formulaireImage3D == null) {
			formulaireImage3D = UiPanelFactory.createFormulairePanelImage3D(
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.LBL_3D_VIEW));
		}
		return formulaireImage3D;
	}
	@Override
	public void doShow() {
		// Parent handling runs first, then each child view is told it is shown; the getters build
		// any child not yet created.
		super.doShow();
		getUiTrajectory().doShow();
		getUiReferences().doShow();
		getPositionIndicatorPanel().doShow();
	}
	public UiTrajectory getUiTrajectory() {
        if (uiTrajectory == null) {
            uiTrajectory = UiFactory.createUiEx(UiTrajectory.class);
        }
        return uiTrajectory;
    }
    public UiReferences getUiReferences() {
		if (uiReferences == null) {
			uiReferences = UiFactory.createUiEx(UiReferences.class);
		}
		return uiReferences;
	}
	public EnumTabbedCardPanel<EnumTab> getPanelParametre() {
		if (panelParametre == null) {  
			panelParametre = new EnumTabbedCardPanel<EnumTab>();
			// Tabs are added with references first and acquisition parameters second.
			panelParametre.addTab(getUiReferences(), EnumTab.REFERENCES);
			panelParametre.addTab(getUiTrajectory(), EnumTab.PARAM_ACQUISITION);
			setAutoTabDisplay(panelParametre);
		}
		return panelParametre;
	}
    @Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Calling the getters here builds both panels if they are not yet created.
		return new ILazyPanel[]  {
				getPanelParametre(),
				getPositionIndicatorPanel()};
	}
    public UiCartoPositionIndicator getPositionIndicatorPanel()  {
        if(positionIndicatorPanel == null){
        	positionIndicatorPanel = UiFactory.createUiEx(UiCartoPositionIndicator.class);
        }
        return positionIndicatorPanel;
    }
	private void fillButtonBand_BottomLeft()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0};
		gridBagLayout.rowHeights = new int[]{0};
		gridBagLayout.columnWeights = new double[]{0.0};
		gridBagLayout.rowWeights = new double[]{0.0};
		getButtonBand_BottomLeft().setLayout(gridBagLayout);

		GridBagConstraints gbc_uiDistanceCodeurDisplay = new GridBagConstraints();
		// A 240-pixel left inset shifts the position indicator to the right within its band.
		gbc_uiDistanceCodeurDisplay.insets = new Insets(0, 240, 0, 0);
		gbc_uiDistanceCodeurDisplay.anchor = GridBagConstraints.CENTER;
		gbc_uiDistanceCodeurDisplay.gridx = 0;
		gbc_uiDistanceCodeurDisplay.gridy = 0;
		getButtonBand_BottomLeft().add(getPositionIndicatorPanel(), gbc_uiDistanceCodeurDisplay);
	}
    
    @Override
    public void initIHM() {
    	// Parent setup runs first, then this page's bands and central area are filled.
    	super.initIHM();
    	initComponents();
    }



	private void initComponents() {
        // The upper-right step also builds the central paged area; the bottom-left step places the
        // position indicator.
        fillButtonBand_UpperRight();
        fillButtonBand_BottomLeft();
    }
    
}
