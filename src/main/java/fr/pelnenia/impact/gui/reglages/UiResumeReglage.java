/*
 * Builds the settings summary screen: a paged pane holding three summary pages, with its page
 * navigation shown above it and a row holding the save-as and validate buttons below. Every child
 * is created lazily by its getter and kept in a field, so callers reach the buttons, editor panes
 * and image panels through the getters and get the same instances initComponents placed. The
 * layout is built either at once by the Void constructor or later by initIHM, which the
 * no-argument constructor leaves to the caller. main opens the screen alone in a frame.
 */
package fr.pelnenia.impact.gui.reglages;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.ResumePanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Vue du résumé du réglage
 */
public class UiResumeReglage extends APanelWithBar {
  private static final long serialVersionUID = -389113925182354691L;
    /**
     * Created on the first getBtnValiderSuivant call; initComponents places it at the right of the
     * button row.
     */
    private JShapedButton btnValiderSuivant;

    private JPageLayeredPane containerResume;

    private JPanel panelBouton;
    /**
     * These three pages go into containerResume in this order: distance, layouts, recording.
     */
    private ResumePanel resumePanelDistance;
    private ResumePanel resumeRecording;
    private ResumePanel resumeLayouts;

    private JButton btnSaveAs;


    //--- Constructeurs  ---//
    /**
     * Constructeur qui initialise directement les composants
     * @param v
     */
    protected UiResumeReglage(Void v) {
        // Builds the layout right away, unlike the public constructor; main passes null here.
        super(v);
        initComponents();
    }

    /**
     * Constructeur public sans argument
     */
    public UiResumeReglage() {
        // Leaves the child components unbuilt; they are created and placed when initIHM runs.
        super();
    }

    //--- Getters ---//

    public ResumePanel getResumePanelDistance() {
        if(resumePanelDistance == null) {
            // An anonymous subclass gives this page alone a second button, built once on first
            // request and labelled from the BTN_PRF key.
            resumePanelDistance = new ResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Configuration.LBL_MOTION)) {
                @Override
                public JComponent getSecondButton() {
                    if(secondButton == null) {
                        secondButton = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Configuration.BTN_PRF), true);
                    }
                    return secondButton;
                }
            };
        }
        return resumePanelDistance;
    }

	public ResumePanel getResumeLayouts() {
		if(resumeLayouts == null) {
			resumeLayouts = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY));
			// The layouts page is the only one given a fixed image here; the other image panels
			// are reached through getImageDistance and getImagePanelJobDetails.
			resumeLayouts.getImagePanel().setImage(ResourceService.getImageFor("layoutResumeImage.png"));
		}
		return resumeLayouts;
	}
	
	public ResumePanel getResumeRecording() {		
		if(resumeRecording == null) {
			resumeRecording = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_RECORDING));
		}
		return resumeRecording;
	}
	
	public ImpactImagePanel getImagePanelJobDetails() {
		// Goes through getResumeRecording, so calling it creates the recording page if it does not
		// exist yet.
		return getResumeRecording().getImagePanel();
	}

    public JButton getBtnSaveAs() {
        if (btnSaveAs == null) {
            btnSaveAs = UiButtonFactory.createImpactResumeModifyButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Configuration.LBL_SAVE_AS));
        }
        return btnSaveAs;
    }

    public JShapedButton getBtnModifierDistance() {
        // Modify buttons belong to the pages themselves, so asking for one also creates its page.
        return getResumePanelDistance().getBtnModifier();
    }

    public JShapedButton getBtnModifierLayout() {
        return getResumeLayouts().getBtnModifier();
    }
    
    public JShapedButton getBtnValiderSuivant() {
        if (btnValiderSuivant == null) {
            btnValiderSuivant = UiButtonFactory.createNextValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Configuration.BTN_INSPECTION));
        }
        return btnValiderSuivant;
    }	
	
	public JEditorPane getEPLayouts() {
		return getResumeLayouts().getEditorPane();
	}
	
	public JEditorPane getEPDistance() {
		return getResumePanelDistance().getEditorPane();
	}
	
	public ImpactImagePanel getImageDistance() {
		return getResumePanelDistance().getImagePanel();
	}

	private void initComponents() {
		setOpaque(false);
		
		JPanel panelGridBagLayout = UiPanelFactoryUtils.createNonOpaquePanel();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// One column as wide as the application frame; the trailing 0 and Double.MIN_VALUE entries
		// are the usual GridBagLayout filler for an empty last track. Rows: 33 px navigation, a
		// stretching page area (weight 1.0), 87 px buttons.
		gridBagLayout.columnWidths = new int[] {GekkoUtil.getFrame().getFrameSize().width, 0};
		gridBagLayout.rowHeights = new int[] {33, 0, 87, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panelGridBagLayout.setLayout(gridBagLayout);
		getContentPanel().add(panelGridBagLayout, BorderLayout.CENTER);
		
		GridBagConstraints gbc_navViewer = new GridBagConstraints();
		gbc_navViewer.fill = GridBagConstraints.BOTH;
		gbc_navViewer.gridx = 0;
		gbc_navViewer.gridy = 0;
		JPanel navigationViewerContainer = UiPanelFactoryUtils.createBasicPanel(); 
		navigationViewerContainer.setLayout(new BoxLayout(navigationViewerContainer, BoxLayout.Y_AXIS));
		navigationViewerContainer.add(Box.createVerticalStrut(10));
		// A Y-axis BoxLayout aligns children by their alignmentX, so this centres the navigation
		// viewer; the 10 px strut before it spaces it from the top.
		getContainerResume().getPageNavigationViewer().setAlignmentX(Component.CENTER_ALIGNMENT);
		navigationViewerContainer.add(getContainerResume().getPageNavigationViewer());
		navigationViewerContainer.setOpaque(false);
		panelGridBagLayout.add(navigationViewerContainer, gbc_navViewer);
		
		GridBagConstraints gbc_panelViewer = new GridBagConstraints();
		gbc_panelViewer.fill = GridBagConstraints.BOTH;
		gbc_panelViewer.gridx = 0;
		gbc_panelViewer.gridy = 1;
		// Only this middle row has a row weight, so the pages take any extra height.
		panelGridBagLayout.add(getContainerResume(), gbc_panelViewer);
		
		// Pages are added in display order; the pane was created for 3, the same count as the
		// pages added here.
		getContainerResume().addPage(getResumePanelDistance());
		getContainerResume().addPage(getResumeLayouts());
		getContainerResume().addPage(getResumeRecording());
		
		GridBagConstraints gbc_panelBouton = new GridBagConstraints();
		gbc_panelBouton.fill = GridBagConstraints.BOTH;
		gbc_panelBouton.gridx = 0;
		gbc_panelBouton.gridy = 2;
		panelGridBagLayout.add(getPanelBouton(), gbc_panelBouton);
		
		GridBagLayout gbl_panelBouton = new GridBagLayout();
		// Button row columns: a fixed 100 px margin, then columns of 226, 326 and 326 px that
		// share extra width; column 1 holds nothing.
		gbl_panelBouton.columnWidths = new int[]{100, 226, 326, 326, 0};
		gbl_panelBouton.rowHeights = new int[]{59, 0};
		gbl_panelBouton.columnWeights = new double[]{0.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
		gbl_panelBouton.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		getPanelBouton().setLayout(gbl_panelBouton);
		GridBagConstraints gbc_saveConfigBtn = new GridBagConstraints();
		gbc_saveConfigBtn.insets = new Insets(0, 0, 0, 5);
		// Save-as sits in column 2 with a 5 px gap on its right.
		gbc_saveConfigBtn.gridx = 2;
		gbc_saveConfigBtn.gridy = 0;
		getPanelBouton().add(getBtnSaveAs(), gbc_saveConfigBtn);
		getBtnValiderSuivant().setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gbc_btnLancerControle = new GridBagConstraints();
		gbc_btnLancerControle.insets = new Insets(0, 0, 0, 18);
		// Validate is anchored to the east side of column 3 with an 18 px right inset, keeping it
		// near the panel's right edge.
		gbc_btnLancerControle.anchor = GridBagConstraints.EAST;
		gbc_btnLancerControle.gridx = 3;
		gbc_btnLancerControle.gridy = 0;
		getPanelBouton().add(getBtnValiderSuivant(), gbc_btnLancerControle);		
	}

    private JPanel getPanelBouton() {
        if (panelBouton == null) {
            panelBouton = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return panelBouton;
    }
    @Override
    public void initIHM() {
        super.initIHM();
        // Runs the parent's initIHM before this screen's components are built and added to the
        // content panel.
        initComponents();
    }

    private JPageLayeredPane getContainerResume() {
        if (containerResume == null) {
            // Created with 3, the same count as the pages initComponents adds, and made non-opaque
            // so what is behind it shows through.
            containerResume = UiPanelFactoryUtils.createPageLayeredPane(3);
            containerResume.setOpaque(false);
        }

        return containerResume;
    }
	
	/**
	 * Stand-alone preview in a frame as wide as the application frame and 768 px tall, using the
	 * Void constructor so the layout is built at once.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setSize(GekkoUtil.getFrame().getFrameSize().width, 768);
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());
		f.setContentPane(contentPane);
		JPanel resume = new UiResumeReglage(null);
		contentPane.add(resume);
		f.setVisible(true);
	}
}
