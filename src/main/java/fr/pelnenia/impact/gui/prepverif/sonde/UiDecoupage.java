/*
 * Builds the probe dicing-geometry editing panel in three stacked sections: a top row with a bold
 * label and a combo box of dicing types, a middle card panel holding one parameter sub-panel per
 * dicing type, and a bottom grid with a numbering button and first emission and reception element
 * fields. Each child component is created by its getter on first call and cached in a field, so
 * every getter returns the same instance and the layout methods can fetch components in any order.
 * The nested enum lists the four dicing types, each tied to a resource key, an activity flag and a
 * license check. The layout is assembled by initComponents, which runs from the Void constructor
 * or from initIHM.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UiDecoupage extends APanel 
{

	private static final long serialVersionUID = 3694046642034757279L;

	/**
	 * Dicing-type selector; this class creates it with no items and attaches no selection listener
	 * to it.
	 */
	private ImpactComboBox<EnumDecoupage> cbbTypeDecoupage;

    private JLabel lblDecoupage;

    /**
     * Card container keyed by dicing type; it is built together with all four parameter sub-panels
     * on first access.
     */
    private CardPanel<UiDecoupage.EnumDecoupage> panelParametre;

    private UiDecoupageMonoRectangulaire uiDecoupageMonoRectangulaire;

    private UiDecoupageMonoCirculaire uiDecoupageMonoCirculaire;

    private UiDecoupageMultiLineaire uiDecoupageMultiLineaire;

    private UiDecoupageMultiMatriciel uiDecoupageMultiMatriciel;

    private JPanel panel;

    private JPanel topPanel;

    private JPanel configPanel;
    private JShapedButton numberingButton;
    /**
     * Created on demand by getNumberingPopup; no panel in this class adds it.
     */
    private UiNumberingPopup numberingPopup;
    
    private JLabel lblChannelConfiguration;
    private JLabel lblWarningSameChannel;
    private JLabel lblFirstElement;
    private JLabel lblFirstEmissionElement;
    private NumberImpactTextField<Integer> ftfFirstEmissionElement;
    private JLabel lblFirstReceptionElement;
    private NumberImpactTextField<Integer> ftfFirstReceptionElement;

    /**
     * Dicing types offered by the selector. Enum constants are single shared instances, so a flag
     * set on one constant through setActive is seen by every user of that constant.
     */
    public enum EnumDecoupage implements IActivable, ILicenseInfo, IResourceBundleKey
    {
        DecMultiLineaire (LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_LINEAR),
        DecMultiMatriciel (LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MATRIX),
        DecMonoCirculaire (LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_CIRCULAR),
        DecMonoRectangle (LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_RECTANGULAR);


        /**
         * Package-visible mutable flag; it starts as true and changes only through setActive or
         * direct package access.
         */
        boolean active = true;
        private IResourceBundleKey key;

        private EnumDecoupage(IResourceBundleKey key)
        {
            this.key = key;
        }

        @Override
        public boolean isActive()
        {
            return this.active;
        }

        public void setActive(boolean active)
        {
            this.active = active;
        }

        /**
         * Only the matrix type depends on a license. Its answer is the validator node value under
         * the LICF_Probe_PA_Matrix feature, and that value must be a non-null Boolean because it
         * is cast and then unboxed. The other three types always return true. The default branch
         * is reached only if a constant is added without a case here, and it then throws.
         */
        @Override
        public boolean isLicenseAvailable() 
        {
            switch(this)
            {
                case DecMultiMatriciel: return (Boolean)GekkoUtil.getApplication()
                		.getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Matrix).getValidatorNode().getValue();
                case DecMultiLineaire:
                case DecMonoCirculaire:
                case DecMonoRectangle: return true;
                default:
                    throw new UnsupportedOperationException();		
            }
        }

        /**
         * Delegates to the wrapped resource key, so the returned key is the label's bundle key,
         * not the constant name.
         */
        @Override
        public String getKey() 
        {
            return this.key.getKey();
        }
    }


    /**
     * Builds the full layout immediately, unlike the no-argument constructor. The Void argument is
     * passed on to APanel's matching constructor.
     */
    protected UiDecoupage(Void unused)
    {
        super(unused);
        initComponents();
    }

    /**
     * Does not call initComponents itself, so the layout is built only when initIHM runs.
     */
    public UiDecoupage()
    {
        super();
    }

    /**
     * Created once with a default renderer. The small minimum and preferred widths (23 and 28
     * pixels) do not limit it, because the top panel's grid cell fills both ways and its column is
     * at least 220 pixels wide. The height of 40 matches that row.
     */
    public ImpactComboBox<EnumDecoupage> getCbbTypeDecoupage()
    {
        if (this.cbbTypeDecoupage == null)
        {
            this.cbbTypeDecoupage = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
            this.cbbTypeDecoupage.setMinimumSize(new Dimension(23, 40));
            this.cbbTypeDecoupage.setPreferredSize(new Dimension(28, 40));
        }
        return this.cbbTypeDecoupage;
    }		
    
    /**
     * Trailing alignment pushes the text toward the combo box in the next column.
     */
    public JLabel getLblDecoupage()
    {
        if (this.lblDecoupage == null)
        {
        	this.lblDecoupage = 
        			UiLabelFactory.createLabelParametreBold(new LocalizedString(	
        					ResourceService.getDefault().getBundle(), 
        					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_FOOTPRINT));
            this.lblDecoupage.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return this.lblDecoupage;
    }		
    
    /**
     * Calling this getter also creates all four parameter sub-panels through their own getters.
     * Each sub-panel is registered under its dicing type, so a card can be picked by enum value.
     * The sub-panels are added only here, so this card panel is their parent.
     */
    public CardPanel<EnumDecoupage> getPanelParametre()
    {
        if (this.panelParametre == null)
        {
            this.panelParametre = new CardPanel<EnumDecoupage>();
            this.panelParametre.setOpaque(false);
            this.panelParametre.add(getUiDecoupageMonoCirculaire(), EnumDecoupage.DecMonoCirculaire);
            this.panelParametre.add(getUiDecoupageMonoRectangulaire(), EnumDecoupage.DecMonoRectangle);
            this.panelParametre.add(getUiDecoupageMultiLineaire(), EnumDecoupage.DecMultiLineaire);            
            this.panelParametre.add(getUiDecoupageMultiMatriciel(), EnumDecoupage.DecMultiMatriciel);            
        }
        return this.panelParametre;
    }	
    
    /**
     * The four sub-panel getters follow one pattern: UiFactory supplies the instance on the first
     * call and it is cached, so the card panel and outside callers share one object per type.
     */
    public UiDecoupageMonoCirculaire getUiDecoupageMonoCirculaire()
    {
        if (this.uiDecoupageMonoCirculaire == null)
        {
            this.uiDecoupageMonoCirculaire = UiFactory.createUiDecoupageMonoCirculaire();
        }
        return this.uiDecoupageMonoCirculaire;
    }
    
    public UiDecoupageMonoRectangulaire getUiDecoupageMonoRectangulaire()
    {
        if (this.uiDecoupageMonoRectangulaire == null)
        {
            this.uiDecoupageMonoRectangulaire = UiFactory.createUiDecoupageMonoRectangulaire();
        }
        return this.uiDecoupageMonoRectangulaire;
    }
     
    public UiDecoupageMultiLineaire getUiDecoupageMultiLineaire()
    {
        if (this.uiDecoupageMultiLineaire == null)
        {
            this.uiDecoupageMultiLineaire = UiFactory.createUiDecoupageMultiLineaire();
        }
        return this.uiDecoupageMultiLineaire;
    }
    
    public UiDecoupageMultiMatriciel getUiDecoupageMultiMatriciel() 
    {
        if (this.uiDecoupageMultiMatriciel == null)
        {
            this.uiDecoupageMultiMatriciel = UiFactory.createUiDecoupageMultiMatriciel();
        }
        return this.uiDecoupageMultiMatriciel;
    }

    /**
     * Hands the card panel to APanel's lazy-component hook. Calling this method creates the card
     * panel and its four sub-panels if they do not exist yet.
     */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents() 
    {
        return new ILazyPanel[]{ getPanelParametre() };
    }

    /**
     * Lays out the three sections in a BorderLayout: selector row on top, card panel in the center
     * taking the remaining space, and numbering and channel settings at the bottom. Because the
     * getters cache their panels, running this again re-adds the same instances instead of
     * duplicating them.
     */
    private void initComponents()
    {
        setOpaque(false);
        setLayout(new BorderLayout(0, 0));
        // Leaves 20 pixels above the content and 10 on the other three sides.
        this.setBorder(new EmptyBorder(20, 10, 10, 10));
        this.add(getTopPanel(), BorderLayout.NORTH);
        this.add(getPanel());
        this.add(getConfigPanel(), BorderLayout.SOUTH);
    }

    @Override
    public void initIHM() 
    {
        initComponents();		
    }

    /**
     * Repaints the dicing type combo box so that its items show the new language.
     */
    @Override
    public void updateI18n() 
    {
        super.updateI18n();
        getCbbTypeDecoupage().repaint();
    }

    private JPanel getPanel() 
    {
        if (panel == null) 
        {
            panel = UiPanelFactoryUtils.createNonOpaquePanel();
            // The 15-pixel top gap separates the card panel from the selector row.
            panel.setBorder(new EmptyBorder(15, 0, 0, 0));
            panel.setOpaque(false);
            panel.setLayout(new BorderLayout(0, 0));
            panel.add(getPanelParametre(), BorderLayout.CENTER);
        }

        return panel;
    }

    private JPanel getTopPanel() 
    {
        if (topPanel == null) 
        {
            topPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            // Sets three minimum column widths: 150 for the label, 220 for the combo box and 356
            // spare, plus a zero-width trailing entry. Only the third column has weight, so extra
            // width goes there and the label and combo box keep their sizes.
            GridBagLayout gbl_topPanel = new GridBagLayout();
            gbl_topPanel.columnWidths = new int[] { 150, 220, 356, 0 };
            gbl_topPanel.rowHeights = new int[] { 40, 0 };
            gbl_topPanel.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
            gbl_topPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            topPanel.setLayout(gbl_topPanel);
            GridBagConstraints gbc_lblDecoupage = new GridBagConstraints();
            gbc_lblDecoupage.anchor = GridBagConstraints.EAST;
            gbc_lblDecoupage.fill = GridBagConstraints.VERTICAL;
            // The 10-pixel right inset keeps the label clear of the combo box.
            gbc_lblDecoupage.insets = new Insets(0, 0, 0, 10);
            gbc_lblDecoupage.gridx = 0;
            gbc_lblDecoupage.gridy = 0;
            topPanel.add(getLblDecoupage(), gbc_lblDecoupage);
            GridBagConstraints gbc_cbbTypeDecoupage = new GridBagConstraints();
            gbc_cbbTypeDecoupage.insets = new Insets(0, 0, 0, 5);
            gbc_cbbTypeDecoupage.fill = GridBagConstraints.BOTH;
            gbc_cbbTypeDecoupage.gridx = 1;
            gbc_cbbTypeDecoupage.gridy = 0;
            topPanel.add(getCbbTypeDecoupage(), gbc_cbbTypeDecoupage);
        }

        return topPanel;
    }

    /**
     * @return the panel
     */
    public JPanel getConfigPanel() 
    {
        if (configPanel == null) 
        {
        	configPanel = UiPanelFactoryUtils.createNonOpaquePanel();	
            // Uses seven columns: columns 1 and 5, each 73 pixels, hold the emission and reception
            // fields, and the numbering button starts in column 2. Column 6 is the only one with
            // weight, so it absorbs extra width and keeps the controls packed to the left. The
            // rows run 0 for the numbering button, 1 for the separator, 2 for the channel labels
            // and 3 for the first-element label and fields.
            GridBagLayout gridBagLayout = new GridBagLayout();
            gridBagLayout.columnWidths = new int[]{0, 73, 73, 0, 0, 73, 0, 0};
            gridBagLayout.rowHeights = new int[]{0, 0};
            gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
            gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE, 0.0, 0.0, 0.0};
            configPanel.setLayout(gridBagLayout);	
            
            GridBagConstraints numberingButtonContraints = new GridBagConstraints();
            // Spans columns 2 to 4, pinned to the top of its row.
            numberingButtonContraints.anchor = GridBagConstraints.NORTH;
            numberingButtonContraints.gridx = 2;
            numberingButtonContraints.gridy = 0;
            numberingButtonContraints.gridwidth = 3;
            configPanel.add(getNumberingButton(), numberingButtonContraints);

            JSeparator separator2 = new JSeparator();
            // Light grey line across all seven columns; its 20-pixel top inset sets the gap below
            // the numbering button.
            separator2.setForeground(new Color(197, 197, 197));
            GridBagConstraints gbc_separator2 = new GridBagConstraints();
            gbc_separator2.fill = GridBagConstraints.BOTH;
            gbc_separator2.anchor = GridBagConstraints.SOUTH;
            gbc_separator2.gridwidth = 7;
            gbc_separator2.insets = new Insets(20, 10, 5, 0);
            gbc_separator2.gridx = 0;
            gbc_separator2.gridy = 1;
            configPanel.add(separator2, gbc_separator2);
            
            GridBagConstraints gbc_lblFirstChannelConfiguration = new GridBagConstraints();
            gbc_lblFirstChannelConfiguration.anchor = GridBagConstraints.WEST;
            gbc_lblFirstChannelConfiguration.insets = new Insets(0, 0, 5, 14);
            gbc_lblFirstChannelConfiguration.gridwidth = 7;
            gbc_lblFirstChannelConfiguration.gridx = 0;
            gbc_lblFirstChannelConfiguration.gridy = 2;
            configPanel.add(getLblChannelConfiguration(), gbc_lblFirstChannelConfiguration);
            
            GridBagConstraints gbc_lblWarningSameChannel = new GridBagConstraints();
            gbc_lblWarningSameChannel.anchor = GridBagConstraints.WEST;
            gbc_lblWarningSameChannel.insets = new Insets(0, 0, 5, 14);
            // Shares row 2 with the channel configuration label, starting at column 2 and spanning
            // to the last column.
            gbc_lblWarningSameChannel.gridwidth = 5;
            gbc_lblWarningSameChannel.gridx = 2;
            gbc_lblWarningSameChannel.gridy = 2;
            configPanel.add(getLblWarningSameChannel(), gbc_lblWarningSameChannel);
            
            GridBagConstraints gbc_lblFirstEmissionElement = new GridBagConstraints();
            gbc_lblFirstEmissionElement.anchor = GridBagConstraints.EAST;
            gbc_lblFirstEmissionElement.insets = new Insets(5, 0, 5, 14);
            gbc_lblFirstEmissionElement.gridx = 0;
            gbc_lblFirstEmissionElement.gridy = 3;
            configPanel.add(getLblFirstEmissionElement(), gbc_lblFirstEmissionElement);
            
            GridBagConstraints gbc_lblFirstElement = new GridBagConstraints();
            // Placed in the same cell, column 0 of row 3, as the first-emission label added just
            // before it.
            gbc_lblFirstElement.anchor = GridBagConstraints.EAST;
            gbc_lblFirstElement.insets = new Insets(5, 0, 5, 14);
            gbc_lblFirstElement.gridx = 0;
            gbc_lblFirstElement.gridy = 3;
            configPanel.add(getLblFirstElement(), gbc_lblFirstElement);
            
            GridBagConstraints gbc_ftfFirstEmissionElement = new GridBagConstraints();
            gbc_ftfFirstEmissionElement.insets = new Insets(5, 0, 5, 5);
            gbc_ftfFirstEmissionElement.fill = GridBagConstraints.BOTH;
            gbc_ftfFirstEmissionElement.gridx = 1;
            gbc_ftfFirstEmissionElement.gridy = 3;
            configPanel.add(getFtfFirstEmissionElement(), gbc_ftfFirstEmissionElement);
            
            GridBagConstraints gbc_lblFirstReceptionElement = new GridBagConstraints();
            gbc_lblFirstReceptionElement.anchor = GridBagConstraints.EAST;
            gbc_lblFirstReceptionElement.insets = new Insets(5, 0, 5, 14);
            gbc_lblFirstReceptionElement.gridx = 3;
            gbc_lblFirstReceptionElement.gridy = 3;
            // Spans columns 3 and 4, so the label sits between the emission field in column 1 and
            // the reception field in column 5.
            gbc_lblFirstReceptionElement.gridwidth = 2;
            configPanel.add(getLblFirstReceptionElement(), gbc_lblFirstReceptionElement);
            
            GridBagConstraints gbc_ftfFirstReceptionElement = new GridBagConstraints();
            gbc_ftfFirstReceptionElement.insets = new Insets(5, 0, 5, 5);
            gbc_ftfFirstReceptionElement.fill = GridBagConstraints.BOTH;
            gbc_ftfFirstReceptionElement.gridx = 5;
            gbc_ftfFirstReceptionElement.gridy = 3;
            configPanel.add(getFtfFirstReceptionElement(), gbc_ftfFirstReceptionElement);
        }
        return configPanel;
    }
    
    /**
     * Created with a localized caption; this class attaches no action listener to it.
     */
    public JShapedButton getNumberingButton() 
    {
        if (numberingButton == null) 
        {
        	numberingButton = 
        			UiButtonFactory.createImpactButton(
        					new LocalizedString(ResourceService.getDefault().getBundle(), 
                			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.BTN_NUMBERING));      
        }
        return numberingButton;
    }
    
    /**
     * Created on first call and cached; it is not placed in any panel of this class.
     */
    public UiNumberingPopup getNumberingPopup() 
    {
    	if (this.numberingPopup == null)
    	{
    		this.numberingPopup = UiFactory.createUiNumberingPopup();
    	}
    	return this.numberingPopup;
    }
    
    public JLabel getLblChannelConfiguration()
    {
        if (this.lblChannelConfiguration == null)
        {
        	this.lblChannelConfiguration = 
        			UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), 
                			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_CHANNEL_CONFIGURATION));   
        }
        return this.lblChannelConfiguration;		
    }
    
    public JLabel getLblWarningSameChannel() 
    {
    	if (this.lblWarningSameChannel == null)
    	{
    		this.lblWarningSameChannel = 
    				UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), 
                    LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_WARNING_SAME_CHANNEL));
    		this.lblWarningSameChannel.setForeground(Color.RED);
    	}
        return this.lblWarningSameChannel;	
    }
    
    public JLabel getLblFirstElement()
    {
        if (this.lblFirstElement == null)
        {
        	this.lblFirstElement = 
        			UiLabelFactory.createLabelParametre(new LocalizedString(
        					ResourceService.getDefault().getBundle(), 
        					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_CHANNEL));
        }
        return this.lblFirstElement;
    }	
    
    public JLabel getLblFirstEmissionElement()
    {
        if (this.lblFirstEmissionElement == null)
        {
        	this.lblFirstEmissionElement = 
        			UiLabelFactory.createLabelParametre(new LocalizedString(	
        					ResourceService.getDefault().getBundle(), 
        					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }
        return this.lblFirstEmissionElement;
    }
    
    public JLabel getLblFirstReceptionElement()
    {
        if (this.lblFirstReceptionElement == null)
        {
        	this.lblFirstReceptionElement = 
        			UiLabelFactory.createLabelParametre(new LocalizedString(	
        					ResourceService.getDefault().getBundle(), 
        					LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }
        return this.lblFirstReceptionElement;
    }
    
    /**
     * Integer field from the factory; this class sets no range or default value on it.
     */
    public NumberImpactTextField<Integer> getFtfFirstEmissionElement()
    {
        if (this.ftfFirstEmissionElement == null)
        {
            this.ftfFirstEmissionElement = UiFactory.createIntegerTextField();
        }
        return this.ftfFirstEmissionElement;
    }
    
    /**
     * Created separately from the emission field, so the two hold independent values.
     */
    public NumberImpactTextField<Integer> getFtfFirstReceptionElement()
    {
        if (this.ftfFirstReceptionElement == null)
        {
            this.ftfFirstReceptionElement = UiFactory.createIntegerTextField();
        }
        return this.ftfFirstReceptionElement;
    }
}
