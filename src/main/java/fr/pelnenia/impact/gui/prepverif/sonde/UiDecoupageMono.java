/*
 * Abstract base panel for the Mono dicing types. It stacks a main container on top of a one-column
 * grid holding an emission/reception channel panel and two red message labels. The channel
 * controls live in one lazily created SubERChannelPanel, and most public getters forward to it, so
 * callers reach the connector selector, channel fields, radio groups and containers through this
 * class. The main container is protected and left empty here. The layout is built by
 * initComponents, from the Void constructor or from initIHM.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class UiDecoupageMono extends APanel 
{
	private JPanel mainContainer;
    /**
     * Holds the channel controls that the forwarding getters expose; it is created on first
     * access.
     */
    private SubERChannelPanel centerPanel;
    private JLabel lblDiaphoneMessage;
    private JLabel lblSameChannelNumberMessage;

    /**
     * Builds the layout immediately; the no-argument constructor does not, so its layout waits for
     * initIHM.
     */
    protected UiDecoupageMono(Void unused)
    {
        super(unused);
        initComponents();
    }

    /**
     * Default constructor.
     */
    public UiDecoupageMono()
    {
        super();
    }

    /**
     * Each forwarding getter goes through getSubERChannelPanel, so calling any of them creates the
     * channel panel if needed, and all of them return parts of that one shared instance.
     */
    public JLabel getLblConnector() 
    {
        return getSubERChannelPanel().getLblConnector();
    }

    public EnumImpactComboBox<EnumConnector> getConnectorSelector() 
    {		
        return getSubERChannelPanel().getConnectorSelector();
    }

    public JLabel getLblChannelE() 
    {
        return getSubERChannelPanel().getLblChannelE();
    }

    public JLabel getLblChannelR() 
    {
        return getSubERChannelPanel().getLblChannelR();
    }		

    /**
     * The final forwarders from here on cannot be overridden by subclasses, unlike the connector
     * and label getters above.
     */
    public final ImpactButtonGroup getChannelEmissionRdBtnGroup()
    {
        return getSubERChannelPanel().getChannelEmissionRdBtnGroup();
    }

    public final ImpactButtonGroup getChannelReceptionRdBtnGroup()
    {
        return getSubERChannelPanel().getChannelReceptionRdBtnGroup();
    }

    public final NumberImpactTextField<Integer> getFtfEmissionChannel()
    {
        return getSubERChannelPanel().getFtfEmissionChannel();
    }

    public final NumberImpactTextField<Integer> getFtfReceptionChannel()
    {
        return getSubERChannelPanel().getFtfReceptionChannel();
    }

    public final JPanel getChannelEContainer()
    {
        return getSubERChannelPanel().getChannelEContainer();
    }

    public final JPanel getChannelRContainer()
    {
        return getSubERChannelPanel().getChannelRContainer();
    }

    public JLabel getLblDiaphoneMessage()
    {
        if (this.lblDiaphoneMessage == null)
        {
        	this.lblDiaphoneMessage = 
        			UiLabelFactory.createLabelData(new LocalizedString(ResourceService.getDefault().getBundle(), 
        			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MSG_DIAPHONE));
        	this.lblDiaphoneMessage.setForeground(Color.RED);
        	this.lblDiaphoneMessage.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return this.lblDiaphoneMessage;
    }
    
    public JLabel getLblSameChannelNumberMessage()
    {
        if (this.lblSameChannelNumberMessage == null)
        {
        	this.lblSameChannelNumberMessage = 
        			UiLabelFactory.createLabelData(new LocalizedString(ResourceService.getDefault().getBundle(), 
                    LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.LBL_MSG_SAME_CHANNEL_NUMBER));
        	this.lblSameChannelNumberMessage.setForeground(Color.RED);
        	this.lblSameChannelNumberMessage.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return this.lblSameChannelNumberMessage;
    }

    private void initComponents()
    {
        setOpaque(false);
        // Sets a 10-pixel vertical gap between the main container on top and the grid below.
        setLayout(new BorderLayout(0, 10));
        this.add(getMainContainer(), BorderLayout.NORTH);
        // Defines one column and four rows: the channel panel goes in row 0, row 1 stays empty,
        // and the diaphone and same-channel messages go in rows 2 and 3.
        int[] cols = { 0 };
        int[] rows = { 0, 0, 0, 0 };
        double[] cWs = { 0.0 };
        double[] rWs = { 0.0, Double.MIN_VALUE, 0.0, 0.0 };
        ImpactMatrixPanel pnlCenter = new ImpactMatrixPanel(cols, rows, cWs, rWs);
        pnlCenter.addComponent(getSubERChannelPanel(), 0, 0);
        pnlCenter.addComponent(getLblDiaphoneMessage(), 0, 2);
        pnlCenter.addComponent(getLblSameChannelNumberMessage(), 0, 3);
        this.add(pnlCenter, BorderLayout.CENTER);
    }
    
    public SubERChannelPanel getSubERChannelPanel()
    {
        if (this.centerPanel == null)
        {
            this.centerPanel = new SubERChannelPanel();
        }

        return this.centerPanel;
    }

    @Override
    public void initIHM()
    {	
        initComponents();
    }

    /**
     * Created empty with a BorderLayout; this class only places it at the top and adds nothing to
     * it.
     */
    protected final JPanel getMainContainer()
    {
        if (this.mainContainer == null)
        {
            this.mainContainer =  UiPanelFactoryUtils.createNonOpaquePanel();
            this.mainContainer.setLayout(new BorderLayout(0, 0));
        }
        return this.mainContainer;
    }		
}
