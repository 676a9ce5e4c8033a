/*
 * Builds the calibration summary screen: a paged stack of summary panels (focal laws, ATFM, TOFD,
 * ray tracing, amplitude, gates, BART) above a bottom bar holding the salvo selector and the add,
 * delete and next buttons. Each field-held component is created lazily by its getter and kept, so
 * repeated calls return the same instance, and the layout code and outside callers share it. The
 * many getBtnModifier..., getEditorPane... and getImagePanel... accessors reach into those panels,
 * building a panel first if needed. The layout is built by initComponents, which runs from the
 * Void constructor or from initIHM; the no-argument constructor builds nothing by itself.
 */
package fr.pelnenia.impact.gui.calibration;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.popup.GateLimitReachedPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelWithBar;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.swing.panel.ResumePanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UiResumeCalibration extends APanelWithBar
{
    private static final long serialVersionUID = -1788063634705563808L;

    /**
     * Salvo selector shown in the bottom bar; its capacity is read from the application properties
     * only once, when the getter first builds it.
     */
    private DynamicSelectOneButton selectableRafales;

    private JShapedButton         btnAddRafale;

    private JShapedButton         btnDelete;

    private JShapedButton         btnValiderSuivant;

    /**
     * Paged container showing the summary panels; its page navigation viewer is placed separately,
     * in the grid row above the container.
     */
    private JPageLayeredPane      containerResume;
    /**
     * Bottom bar, given its own six-column GridBagLayout by initComponents after it has been added
     * to the main grid.
     */
    private JPanel                panelBouton;

    /**
     * Summary pages, each built on first request by its getter; initComponents adds them all to
     * containerResume in a fixed order.
     */
    private ResumePanel           resumePanelCalibrationBalayage;
    private ResumePanel           resumePanelCalibrationBalayageATFM;
    private ResumePanel           resumePanelCalibrationAmplitude;
    private ResumePanel           resumePanelCalibrationTofdConv;
    private ResumePanel           resumePanelCalibrationRayTracing;
    private ResumePanel           resumePanelCalibrationBart;
    private ResumePanel           resumePanelPorte;

    //panel vide pour une meilleure gestion du JPageLayeredPane
    private ResumePanel           emptyResumePanel;

    private ImpactPopupCancelValid deleteRafalePopup;

    /**
     * Popups built on first request only; none of them is placed in the layout by this class.
     */
    private UiChoixTcg uiChoixTcgPopup;
    private UiEditPointPopup editPointPopup;
    private GateLimitReachedPopup gateLimitReachedPopup;

    public ResumePanel getResumePanelCalibrationBalayage()
    {
        // The null check makes the getter build the panel once; initComponents and every delegate
        // getter for this page go through here, so they all work on this same instance.
        if (resumePanelCalibrationBalayage == null)
        {
            resumePanelCalibrationBalayage = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_FOCAL_LAWS));
        }
        return resumePanelCalibrationBalayage;
    }
    public ResumePanel getResumePanelCalibrationBalayageATFM()
    {
        if (resumePanelCalibrationBalayageATFM == null)
        {
            resumePanelCalibrationBalayageATFM = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_ATFM_CALIBRATION));
            // Unlike the focal-laws, TOFD and ray-tracing pages, this one gets its illustration
            // here, from a fixed image resource.
            resumePanelCalibrationBalayageATFM.getImagePanel().setImage(ResourceService.getImageFor("ATFM.png"));
        }
        return resumePanelCalibrationBalayageATFM;
    }

    public ImpactPopupCancelValid getDeleteRafalePopup()
    {
        if (deleteRafalePopup == null)
        {
            deleteRafalePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_SALVO_DELETION));
        }
        return deleteRafalePopup;
    }

    public ResumePanel getResumePanelCalibrationAmplitude()
    {
        if (resumePanelCalibrationAmplitude == null)
        {
            // Built as an anonymous ResumePanel subclass rather than through UiPanelFactory, so
            // that its second button can be replaced by an on/off selector.
            resumePanelCalibrationAmplitude = new ResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MULTI), true)
            {
                @Override
                public JComponent getSecondButton()
                {
                    // Lazily creates a selector pairing Boolean.TRUE with the on label and
                    // Boolean.FALSE with the off label; it starts with false selected, so the page
                    // shows off until a caller selects otherwise.
                    if (secondButton == null)
                    {
                        secondButton = new BoolChoiceSelector<Boolean>(Boolean.TRUE, new LocalizedString(ResourceService.getDefault().getBundle(),
                                LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_BTN_ON), Boolean.FALSE, new LocalizedString(
                                        ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_BTN_OFF));
                        ((BoolChoiceSelector<Boolean>) secondButton).setSelectedItem(false);
                    }
                    return secondButton;
                }
            };
            resumePanelCalibrationAmplitude.getImagePanel().setImage(ResourceService.getImageFor("CalibrationAmplitude.png"));
        }
        return resumePanelCalibrationAmplitude;
    }

    public ResumePanel getResumePanelCalibrationTofdConv()
    {
        if (resumePanelCalibrationTofdConv == null)
        {
            resumePanelCalibrationTofdConv = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_TOFD_CALIBRATION));
        }
        return resumePanelCalibrationTofdConv;
    }

    public ResumePanel getResumePanelCalibrationRayTracing()
    {
        if (resumePanelCalibrationRayTracing == null)
        {
            resumePanelCalibrationRayTracing = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_RAY_TRACING));
        }
        return resumePanelCalibrationRayTracing;
    }

    public ResumePanel getResumePanelCalibrationBart()
    {
        if (resumePanelCalibrationBart == null)
        {
            resumePanelCalibrationBart = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_BART));
            resumePanelCalibrationBart.getImagePanel().setImage(ResourceService.getImageFor("CalibrationBart.png"));
        }
        return resumePanelCalibrationBart;
    }

    public ResumePanel getEmptyResumePanel()
    {
        if (emptyResumePanel == null)
        {
            // LocalizedStringEmpty gives the page no title text; with its summary and modify
            // button disabled it offers no interaction. It is not among the pages initComponents
            // adds.
            emptyResumePanel = UiPanelFactory.createResumePanel(LocalizedStringEmpty.INSTANCE);
            emptyResumePanel.getImagePanel().setImage(ResourceService.getImageFor("ImageEmpty.png"));
            emptyResumePanel.setSummaryEnabled(false);
            emptyResumePanel.getBtnModifier().setEnabled(false);
        }
        return emptyResumePanel;
    }

    /**
     * initComponents adds into getContentPanel(), so it runs only after super(unused) has
     * completed.
     */
    protected UiResumeCalibration(Void unused)
    {
        super(unused);
        initComponents();
    }

    /**
     * Builds no layout; components are laid out later, when initIHM runs initComponents.
     */
    public UiResumeCalibration()
    {
        super();
    }

    public JButton getBtnModifierCalibrationBalayage()
    {
        return getResumePanelCalibrationBalayage().getBtnModifier();
    }
    public JButton getBtnModifierCalibrationBalayageATFM()
    {
        return getResumePanelCalibrationBalayageATFM().getBtnModifier();
    }
    public JButton getBtnModifierCalibrationAmplitude()
    {
        return getResumePanelCalibrationAmplitude().getBtnModifier();
    }
    public JButton getBtnModifierCalibrationTofdConv()
    {
        return getResumePanelCalibrationTofdConv().getBtnModifier();
    }
    public JButton getBtnModifierCalibrationRayTracing()
    {
        return getResumePanelCalibrationRayTracing().getBtnModifier();
    }
    public JButton getBtnModifierCalibrationBart()
    {
        return getResumePanelCalibrationBart().getBtnModifier();
    }
    public JButton getBtnModifierPorte()
    {
        return getResumePanelPorte().getBtnModifier();
    }

    /**
     * The cast holds because the amplitude page's overridden getSecondButton only ever stores and
     * returns a BoolChoiceSelector<Boolean>.
     */
    @SuppressWarnings("unchecked")
    public BoolChoiceSelector<Boolean> getBtnOnOff()
    {
        return (BoolChoiceSelector<Boolean>) getResumePanelCalibrationAmplitude().getSecondButton();
    }

    public JShapedButton getBtnValiderSuivant()
    {
        if (btnValiderSuivant == null)
        {
            btnValiderSuivant = UiButtonFactory.createNextValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.BTN_NEXT));
        }
        return btnValiderSuivant;
    }


    public JEditorPane getEditorPaneCalibrationBalayage()
    {
        return getResumePanelCalibrationBalayage().getEditorPane();
    }
    public JEditorPane getEditorPaneCalibrationBalayageATFM()
    {
        return getResumePanelCalibrationBalayageATFM().getEditorPane();
    }
    public JEditorPane getEditorPaneCalibrationAmplitude()
    {
        return getResumePanelCalibrationAmplitude().getEditorPane();
    }
    public JEditorPane getEditorPaneCalibrationTofdConv()
    {
        return getResumePanelCalibrationTofdConv().getEditorPane();
    }
    public JEditorPane getEditorPaneCalibrationRayTracing()
    {
        return getResumePanelCalibrationRayTracing().getEditorPane();
    }
    public JEditorPane getEditorPaneCalibrationBart()
    {
        return getResumePanelCalibrationBart().getEditorPane();
    }

    public ImpactImagePanel getImagePanelCalibrationTofdConv()
    {
        return getResumePanelCalibrationTofdConv().getImagePanel();
    }

    public ImpactImagePanel getImagePanelCalibrationRayTracing()
    {
        return getResumePanelCalibrationRayTracing().getImagePanel();
    }

    public ImpactImagePanel getImagePanelCalibrationBalayage()
    {
        return getResumePanelCalibrationBalayage().getImagePanel();
    }
    public ImpactImagePanel getImagePanelCalibrationBalayageATFM()
    {
        return getResumePanelCalibrationBalayageATFM().getImagePanel();
    }

    public ImpactImagePanel getImagePanelCalibrationAmplitude()
    {
        return getResumePanelCalibrationAmplitude().getImagePanel();
    }

    public DynamicSelectOneButton getSelectableRafales()
    {
        if (selectableRafales == null)
        {
            // The maximum salvo count is fixed when the selector is built; a later change to the
            // application property does not reach an existing selector.
            selectableRafales = new DynamicSelectOneButton(getAppProperties().getCountOfSalvoMax(), true, true);
        }

        return selectableRafales;
    }

    private JPanel getPanelBouton()
    {
        if (panelBouton == null)
        {
            panelBouton = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return panelBouton;
    }

    /**
     * Builds a three-row main grid (navigation viewer, page container, button bar) inside the
     * content panel, then fills the bar left to right: label, salvo selector, separator image,
     * add, delete and next buttons.
     */
    private void initComponents()
    {
        //2- Instantiation du gridbaglayout
        final JPanel panelGridBagLayout = UiPanelFactoryUtils.createNonOpaquePanel();
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // The column's minimum width is the frame width read at build time; its weight of 1.0 lets
        // it grow wider but the frame width stays its floor.
        gridBagLayout.columnWidths = new int[] {GekkoUtil.getFrame().getFrameSize().width, 0};
        // Row minimums: 33 px for the navigation viewer, none for the pages, 87 px for the button
        // bar; only the middle row has weight 1.0, so it takes all spare height while the top and
        // bottom rows keep their sizes.
        gridBagLayout.rowHeights = new int[] {33, 0, 87, 0};
        gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[] {0.0, 1.0, 0.0, Double.MIN_VALUE};
        panelGridBagLayout.setLayout(gridBagLayout);

        //3- Ajout du GridBagLayout au ContentPanel
        getContentPanel().add(panelGridBagLayout, BorderLayout.CENTER);

        //4-1- La visionneuse de navigation
        final GridBagConstraints gbc_navViewer = new GridBagConstraints();
        gbc_navViewer.fill = GridBagConstraints.BOTH;
        gbc_navViewer.gridx = 0;
        gbc_navViewer.gridy = 0;

        final JPanel navigationViewerContainer = UiPanelFactoryUtils.createBasicPanel();
        // A vertical BoxLayout with a 10 px strut places the viewer 10 px below the top of its
        // row; alignmentX 0.5 centres it horizontally in that box.
        navigationViewerContainer.setLayout(new BoxLayout(navigationViewerContainer, BoxLayout.Y_AXIS));
        navigationViewerContainer.add(Box.createVerticalStrut(10));
        getContainerResume().getPageNavigationViewer().setAlignmentX(0.5f);
        // The viewer is obtained from getContainerResume(), so this call also creates the page
        // container before it is added to row 1.
        navigationViewerContainer.add(getContainerResume().getPageNavigationViewer());
        navigationViewerContainer.setOpaque(false);
        panelGridBagLayout.add(navigationViewerContainer, gbc_navViewer);

        //4- Ajout du jlayeredPane
        final GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 1;
        // The page container sits in row 1, the only row with vertical weight, so it gets the
        // height the other two rows leave.
        panelGridBagLayout.add(getContainerResume(), gbc_panel);
        // The summaries of every kind of salvo; the presenter hides those the current salvo has not.
        getContainerResume().addPage(getResumePanelCalibrationBalayage());
        getContainerResume().addPage(getResumePanelCalibrationBalayageATFM());
        getContainerResume().addPage(getResumePanelCalibrationTofdConv());
        getContainerResume().addPage(getResumePanelCalibrationRayTracing());
        getContainerResume().addPage(getResumePanelCalibrationAmplitude());
        getContainerResume().addPage(getResumePanelPorte());
        getContainerResume().addPage(getResumePanelCalibrationBart());

        //5- Ajout du panel de boutons
        final GridBagConstraints gbc_panelBouton = new GridBagConstraints();
        gbc_panelBouton.fill = GridBagConstraints.BOTH;
        gbc_panelBouton.gridx = 0;
        gbc_panelBouton.gridy = 2;
        panelGridBagLayout.add(getPanelBouton(), gbc_panelBouton);
        final GridBagLayout gbl_panelBouton = new GridBagLayout();
        // Minimum widths for the label, selector, separator, add, delete and next columns; only
        // column 4 has weight 1.0, so it absorbs spare width and pushes the next button to the
        // right end of the bar.
        gbl_panelBouton.columnWidths = new int[] {0, 14, 18, 18, 18, 151};
        gbl_panelBouton.rowHeights = new int[] {0, 0};
        gbl_panelBouton.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_panelBouton.rowWeights = new double[] {1.0, Double.MIN_VALUE};
        getPanelBouton().setLayout(gbl_panelBouton);

        //7*2 - Ajout et visibilité du label des rafales
        final JLabel lblRafales = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.Specific.Settings.LBL_INSPECTION));
        // White text for the label shown on the bar.
        lblRafales.setForeground(Color.WHITE);
        final GridBagConstraints gbc_lblRafales = new GridBagConstraints();
        // The 18 px left inset matches the 18 px right inset of the next button, giving the bar
        // equal margins at both ends.
        gbc_lblRafales.insets = new Insets(0, 18, 0, 5);
        gbc_lblRafales.gridx = 0;
        gbc_lblRafales.gridy = 0;
        getPanelBouton().add(lblRafales, gbc_lblRafales);

        //8- Ajout et visibilité du bouton selectable des rafales
        final GridBagConstraints gbc_selectableRafales = new GridBagConstraints();
        gbc_selectableRafales.fill = GridBagConstraints.HORIZONTAL;
        gbc_selectableRafales.insets = new Insets(0, 0, 0, 5);
        gbc_selectableRafales.gridx = 1;
        gbc_selectableRafales.gridy = 0;
        getPanelBouton().add(getSelectableRafales(), gbc_selectableRafales);

        //1- Modification du fond et suppresion de la bordure
        final JPanel imagePanelSpace = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("separatorImage.png"));
        // Made transparent and borderless so only the separator image is drawn between the
        // selector and the add button.
        imagePanelSpace.setOpaque(false);
        imagePanelSpace.setBorder(null);
        final GridBagConstraints gbc_imagePanelSpace = new GridBagConstraints();
        gbc_imagePanelSpace.insets = new Insets(0, 0, 0, 5);
        gbc_imagePanelSpace.fill = GridBagConstraints.BOTH;
        gbc_imagePanelSpace.gridx = 2;
        gbc_imagePanelSpace.gridy = 0;
        getPanelBouton().add(imagePanelSpace, gbc_imagePanelSpace);

        // 8- Ajout bouton ajout de rafale
        final GridBagConstraints gbc_btnAddRafale = new GridBagConstraints();
        gbc_btnAddRafale.fill = GridBagConstraints.WEST;
        gbc_btnAddRafale.insets = new Insets(0, 0, 0, 5);
        // Anchored west so the add button stays at the left edge of its narrow column.
        gbc_btnAddRafale.anchor = GridBagConstraints.WEST;
        gbc_btnAddRafale.gridx = 3;
        gbc_btnAddRafale.gridy = 0;
        getPanelBouton().add(getBtnAddRafale(), gbc_btnAddRafale);

        // 8- Ajout bouton suppression de rafale
        final GridBagConstraints gbc_btnDelete = new GridBagConstraints();
        gbc_btnDelete.insets = new Insets(0, 0, 0, 5);
        gbc_btnDelete.fill = GridBagConstraints.WEST;
        // Column 4 is the one that absorbs spare width; the west anchor keeps the delete button
        // beside the add button instead of centring it in that wide cell.
        gbc_btnDelete.anchor = GridBagConstraints.WEST;
        gbc_btnDelete.gridx = 4;
        gbc_btnDelete.gridy = 0;
        getPanelBouton().add(getBtnDeleteSalvo(), gbc_btnDelete);

        // 9- Ajout bouton valider
        final GridBagConstraints gbc_btnValiderSuivant = new GridBagConstraints();
        gbc_btnValiderSuivant.fill = GridBagConstraints.EAST;
        gbc_btnValiderSuivant.insets = new Insets(0, 0, 0, 18);
        // East anchor with the 18 px right inset keeps the next button against the right edge of
        // the bar.
        gbc_btnValiderSuivant.anchor = GridBagConstraints.EAST;
        gbc_btnValiderSuivant.gridx = 5;
        gbc_btnValiderSuivant.gridy = 0;
        getPanelBouton().add(getBtnValiderSuivant(), gbc_btnValiderSuivant);

    }

    @Override
    public void initIHM()
    {
        // Superclass setup runs first so that it is in place before initComponents adds the layout
        // into getContentPanel().
        super.initIHM();
        initComponents();
    }

    public JPageLayeredPane getContainerResume()
    {
        if (containerResume == null)
        {
            // Non-opaque so the parent's background shows through around the pages.
            containerResume = UiPanelFactoryUtils.createPageLayeredPane(3);
            containerResume.setOpaque(false);
        }
        return containerResume;
    }

    /**
     * @return the btnAddRafale
     */
    public JShapedButton getBtnAddRafale()
    {
        if (btnAddRafale == null)
        {
            btnAddRafale = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("addRafaleButton.png");
            // Puts any button text to the left of its icon.
            btnAddRafale.setHorizontalTextPosition(SwingConstants.LEFT);
        }
        return btnAddRafale;
    }

    /**
     * @return the btnDelete
     */
    public JShapedButton getBtnDeleteSalvo()
    {
        if (btnDelete == null)
        {
            btnDelete = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
        }
        return btnDelete;
    }


    /**
     * @return the resumePanelPorte
     */
    public ResumePanel getResumePanelPorte()
    {
        if (resumePanelPorte == null)
        {
            resumePanelPorte = UiPanelFactory.createResumePanel(new LocalizedString(ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.LBL_GATES));
            // The gates page gets its illustration here, from a fixed image resource.
            resumePanelPorte.getImagePanel().setImage(ResourceService.getImageFor("gatesResumeImage.png"));
        }
        return resumePanelPorte;
    }

    /**
     * Load button of the amplitude page, reached through its lazy getter so the page is built if
     * it does not yet exist.
     */
    public JShapedButton getBtnLoadResumePanelCalibrationAmplitude()
    {
        return getResumePanelCalibrationAmplitude().getBtnLoad();
    }

    public JEditorPane getEPPortes()
    {
        return getResumePanelPorte().getEditorPane();
    }

    /**
     * @return the uiChoixTcgPopup
     */
    public UiChoixTcg getUiChoixTcgPopup()
    {
        if (uiChoixTcgPopup == null)
        {
            // Built through UiFactory.createUi on first request and kept for reuse by later calls.
            uiChoixTcgPopup = UiFactory.createUi(UiChoixTcg.class);
        }
        return uiChoixTcgPopup;
    }

    /**
     * @return the editPointPopup
     */
    public UiEditPointPopup getEditPointPopup()
    {
        if (editPointPopup == null)
        {
            editPointPopup = UiFactory.createUi(UiEditPointPopup.class);
        }
        return editPointPopup;
    }

    /**
     * @return the gateLimitReachedPopup
     */
    public GateLimitReachedPopup getGateLimitReachedPopup()
    {
        if (gateLimitReachedPopup == null)
        {
            gateLimitReachedPopup = new GateLimitReachedPopup(false);
        }
        return gateLimitReachedPopup;
    }

}
