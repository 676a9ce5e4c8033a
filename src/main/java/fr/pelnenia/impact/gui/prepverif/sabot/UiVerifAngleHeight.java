/*
 * A Swing screen for a wedge angle and height check step that arranges a V-scan view, an A-scan
 * view and a right-hand column holding a configuration panel and a measurement form. The form
 * shows angle, height and diameter results in read-only fields, with disabled numbering radio
 * buttons, gray side labels and a multi-state status message. Every widget is built lazily by its
 * own getter, created on the first call and cached, so the layout code and any outside caller
 * share one instance. The public getters hand out the widgets, popups and flags so that other code
 * can fill and react to them. initIHM builds the layout once the inherited initialization has run.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.MessagePopupYesNoCancel;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.gui.tools.UiConfiguration;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.presenter.prepverif.sabot.algo.AlgoAngleHeightCurvedWedge;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Screen step typed on its angle-height navigation parameters panel, which buildPanelNavigation
 * supplies and getRegisteredLazyComponents registers.
 */
public class UiVerifAngleHeight extends PanneauEtapeScan<UiNavigationAngleHeightParameters> {
    /**
     * serial version uid
     */
    private static final long serialVersionUID = 4126948109449461491L;

    /**
     * Bundle shared by several label getters; others fetch the default bundle again inline.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
    /**
     * Screen title, passed to the superclass constructor and therefore built once at class load.
     */
    private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT);

    /**
     * Right column: configuration panel in row 0, measurement form in row 1.
     */
    private ImpactMatrixPanel pnlRight;
    private ScanLayeredPane vscan;
    private ScanLayeredPane ascan;

    private UiConfiguration uiConfiguration;

    private ImpactMatrixPanel pnlMeasure;
    private ImpactLabel lblMeasure;
    private ImpactLabel lblNumbering;
    private JPanel pnlNumbering;
    private ImpactButtonGroup grpNumbering;
    private ImpactRadioButton rdbNumberingDirect;
    private ImpactRadioButton rdbNumberingInverted;
    /**
     * Status line whose text and color follow the current measure mode.
     */
    private ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> lblMessage;
    private ImpactLabel lblAngle;
    private NumberImpactTextField<Double> ftfAngle;
    private JLabel lblAngleUnit;
    private ImpactLabel lblHeight;
    private NumberImpactTextField<Double> ftfHeight;
    private JLabel lblHeightUnit;
    private JLabel lblDefaultNumering;
    private JLabel lblDefaultAngle;
    private JLabel lblDefaultHeight;
    private JLabel lblHeightConvention;
    
    // Parameters for Wedge curved
	private ImpactLabel lblWedgeRadius;
    private ImpactLabel lblDiameter;
	private NumberImpactTextField<Double> ftfDiameter;
	private JLabel lblDiameterUnit;
	private ImpactLabel lblDiameterInch;
	/**
	 * Shows a red text for the algorithm outcomes registered in getLblMsgNonConvergence.
	 */
	private ImpactLabelMulti<AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult> lblMsgConvergence;
	
    private JShapedButton btnCompute;
    private JShapedButton btnReset;
    
    /**
     * Property name string matching the visibleWedgeRadius flag and its
     * isVisibleWedgeRadius/setVisibleWedgeRadius pair.
     */
    public static final String PN_VISIBLE_WEDGE_RADIUS = "visibleWedgeRadius";
    /**
     * Starts false; only setVisibleWedgeRadius changes it.
     */
    private boolean visibleWedgeRadius = false;
    
    private MessageWaitingPopup messageWaitingPopup;
    private MessagePopupYesNoCancel messageChangeWedgeTypePopup;

    private JPanel pnlButtons;

    private JPanel pnlAScan;

    private JPanel pnlVScan;

    private JButton btnInstructions;
    private JShapedButton btnValider;
    
    /**
     * Created on first request by getVerifAngleHeightInstructions and then reused.
     */
    private UiPopUpVerifAngleHeightInstructions instructionPopup;

    /**
     * Constructor.
     */
    public UiVerifAngleHeight() {
        super(localizedString);
    }

    @Override
    public void initIHM() {
        // The central panel and button bands used by initComponents are inherited, so the parent's
        // setup runs first.
        super.initIHM();
        initComponents();
    }

    private void initComponents() {
    	// Fills the upper-right band before the central grid is laid out.
    	addBtnInstructions();
    	
        getCentralPanel().setBorder(new EmptyBorder(1, 1, 1, 1));
        GridBagLayout gblCentralPanel = new GridBagLayout();
        getCentralPanel().setLayout(gblCentralPanel);
        GridBagConstraints gbcCentralPanel = new GridBagConstraints();
        // A 1 px right inset separates the V-scan from the A-scan and the A-scan from the right
        // column.
        gbcCentralPanel.insets = new Insets(0, 0, 0, 1);

        gbcCentralPanel.gridx = 0;
        gbcCentralPanel.gridy = 0;
        // Surplus width is split by weight: columns 0 to 2 carry 0.6 and column 3 carries 0.3, so
        // 300 px of extra width gives about 200 px to the V-scan and 100 px to the A-scan.
        gbcCentralPanel.weightx = 0.6;
        gbcCentralPanel.weighty = 1.0;
        gbcCentralPanel.gridwidth = 3;
        gbcCentralPanel.fill = GridBagConstraints.BOTH;
        getCentralPanel().add(getPnlVscan(), gbcCentralPanel);

        gbcCentralPanel.gridx = 3;
        gbcCentralPanel.weightx = 0.3;
        gbcCentralPanel.weighty = 1.0;
        gbcCentralPanel.gridwidth = 1;
        getCentralPanel().add(getPnlAscan(), gbcCentralPanel);
        
        // The same constraints object is reused, so the inset, weights, anchor and fill set
        // earlier must be overwritten here or they would carry over to the right column.
        gbcCentralPanel.insets = new Insets(0, 0, 0, 0);
        gbcCentralPanel.gridx = 5;
        gbcCentralPanel.gridwidth = 2;
        // Zero weights keep the right column at its preferred size; NORTH plus HORIZONTAL fill
        // pins it to the top instead of stretching it vertically.
        gbcCentralPanel.weightx = 0.0;
        gbcCentralPanel.anchor = GridBagConstraints.NORTH;
        gbcCentralPanel.fill = GridBagConstraints.HORIZONTAL;
        gbcCentralPanel.weighty=0.0;
        getCentralPanel().add(getPnlRight(), gbcCentralPanel);

        // panel contenant le vscan
        getPnlVscan().setLayout(new GridLayout(1, 1, 0, 0));
        getPnlVscan().add(getVscan());
        
        // panel contenant l'ascan
        getPnlAscan().setLayout(new GridLayout(1, 1, 0, 0));
        getPnlAscan().add(getAscan());
        
        // Row 1 of the right column, below the configuration panel placed in row 0 by getPnlRight.
        getPnlRight().addComponent(getPnlMeasure(), 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);

        getButtonBand_BottomLeft().setLayout(new BorderLayout());
        getButtonBand_BottomLeft().add(getButtonPanel(), BorderLayout.CENTER);
    }

    /**
     * Reset and Compute sit in columns 1 and 2 between two empty columns weighted 1.0 and 0.2, so
     * spare width mostly goes to the left. With 120 px spare, about 100 px falls left of the
     * buttons and 20 px to the right, which pushes the pair toward the right edge.
     */
    private JPanel getButtonPanel() {
        if (pnlButtons == null) {
            pnlButtons = UiPanelFactoryUtils.createNonOpaquePanel();
            GridBagLayout gbl_pnlButtons = new GridBagLayout();
            gbl_pnlButtons.columnWidths = new int[] { 0, 0, 0, 0 };
            gbl_pnlButtons.rowHeights = new int[] { 0};
            gbl_pnlButtons.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.2 };
            gbl_pnlButtons.rowWeights = new double[] { 1.0 };
            pnlButtons.setLayout(gbl_pnlButtons);
            GridBagConstraints gbc_btnReset = new GridBagConstraints();
            gbc_btnReset.anchor = GridBagConstraints.CENTER;
            gbc_btnReset.insets = new Insets(10, 10, 10, 10);
            gbc_btnReset.gridx = 1;
            gbc_btnReset.gridy = 0;
            pnlButtons.add(getBtnReset(), gbc_btnReset);
            GridBagConstraints gbc_btnCompute = new GridBagConstraints();
            gbc_btnCompute.anchor = GridBagConstraints.CENTER;
            gbc_btnCompute.insets = new Insets(10, 10, 10, 10);
            gbc_btnCompute.gridx = 2;
            gbc_btnCompute.gridy = 0;
            pnlButtons.add(getBtnCompute(), gbc_btnCompute);
        }
        return pnlButtons;
    }

    private JPanel getPnlAscan() {
        if (pnlAScan == null) {
            pnlAScan = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return pnlAScan;
    }

    private JPanel getPnlVscan() {
        if (pnlVScan == null) {
            pnlVScan = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return pnlVScan;
    }

    private ImpactMatrixPanel getPnlRight() {
        if (pnlRight == null) {
            // One column and two rows; the 18 px bottom default inset spaces the configuration
            // panel from the form.
            pnlRight = new ImpactMatrixPanel();

            final int cols[] = { 0 };
            final int rows[] = { 0, 0 };
            pnlRight.setLayout(cols, rows);
            pnlRight.setDefaultInsets(new Insets(0, 0, 18, 0));

            pnlRight.addComponent(getUiConfiguration(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        }
        return pnlRight;
    }

    public ScanLayeredPane getVscan() {
        if (vscan == null) {
            // Both scan panes start with the undefined-scan background color and no buttons.
            vscan = UiPanelFactory.createEmptyScanPaneWithoutButton();
            vscan.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        }
        return vscan;
    }

    public ScanLayeredPane getAscan() {
        if (ascan == null) {
            ascan = UiPanelFactory.createEmptyScanPaneWithoutButton();
            ascan.setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
        }
        return ascan;
    }
    
    /**
     * Also read directly by getEditorPaneTransmission and getEditorPaneProbe, which need this
     * getter to have run first.
     */
    private UiConfiguration getUiConfiguration() {
        if (uiConfiguration == null) {
            uiConfiguration = UiPanelFactory.createUiConfiguration();
        }
        return uiConfiguration;
    }

    /**
     * A six-column by ten-row grid. Column 0 holds the captions, column 1 the value fields, column
     * 2 the units, column 4 the height convention and column 5 the gray side labels. Rows 4, 7 and
     * 9 stay empty. The message spans columns 1 to 5 of row 0, and the numbering radio panel spans
     * four columns of row 2.
     */
    private ImpactMatrixPanel getPnlMeasure() {
        if (pnlMeasure == null) {
            final int cols[] = { 0, 0, 0, 0, 0, 0 };
            final int rows[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
            pnlMeasure = new ImpactMatrixPanel(cols, rows);
            pnlMeasure.setDefaultInsets(new Insets(0, 0, 15, 5));

            pnlMeasure.addComponent(getLblMeasure(), 0, 0, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblMessage(), 1, 0, 5, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblNumbering(), 0, 1, 2, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getPnlNumbering(), 0, 2, 4, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblDefaultNumering(), 5, 2, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblAngle(), 0, 3, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getFtfAngle(), 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            pnlMeasure.addComponent(getLblAngleUnit(), 2, 3, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblDefaultAngle(), 5, 3);
            pnlMeasure.addComponent(getLblHeight(), 0, 5, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getFtfHeight(), 1, 5, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            pnlMeasure.addComponent(getLblHeightUnit(), 2, 5, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblHeightConvention(), 4, 5);
            pnlMeasure.addComponent(getLblDefaultHeight(), 5, 5);
            
            // Empty, see-through filler in row 6 that keeps vertical space between the height row
            // and the diameter row.
            JPanel transparentPnl = UiPanelFactoryUtils.createNonOpaquePanel();
            pnlMeasure.addComponent(transparentPnl, 0, 6, 3, 1, GridBagConstraints.WEST);

            pnlMeasure.addComponent(getLblDiameter(), 0, 8, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getFtfDiameter(), 1, 8, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
            pnlMeasure.addComponent(getLblDiameterUnit(), 2, 8, 1, 1, GridBagConstraints.WEST);
            pnlMeasure.addComponent(getLblDiameterInch(), 5, 8);
        }
        return pnlMeasure;
    }

    private ImpactLabel getLblMeasure() {
        if (lblMeasure == null) {
             lblMeasure = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MEASURE));
        }
        return lblMeasure;
    }

    private ImpactLabel getLblNumbering() {
        if (lblNumbering == null) {
            lblNumbering = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,  LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING));
        }
        return lblNumbering;
    }

    private ImpactLabel getLblAngle() {
        if (lblAngle == null) {
            lblAngle = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE));
        }
        return lblAngle;
    }

    public JLabel getLblHeightConvention() {
        if (lblHeightConvention == null) {
            // Starts with empty text, so it takes no visible room until text is set.
            lblHeightConvention = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE);
        }
        return lblHeightConvention;
    }

    private JPanel getPnlNumbering() {
        if (pnlNumbering == null) {
            pnlNumbering = UiPanelFactoryUtils.createNonOpaquePanel();
            pnlNumbering.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
            pnlNumbering.add(getRdbNumberingDirect());
            pnlNumbering.add(getRdbNumberingInverted());
        }
        return pnlNumbering;
    }

    /**
     * Built only on first call; getPnlNumbering adds the radio buttons to a panel but does not
     * create this group. The Boolean key is the inverted flag: FALSE selects the direct button and
     * TRUE the inverted one.
     */
    public ImpactButtonGroup getGrpNumbering() {
        if (grpNumbering == null) {
            grpNumbering = UiFactory.createImpactButtonGroup();
            grpNumbering.addButtonForKey(Boolean.FALSE, getRdbNumberingDirect());
            grpNumbering.addButtonForKey(Boolean.TRUE, getRdbNumberingInverted());
        }
        return grpNumbering;
    }

    private ImpactRadioButton getRdbNumberingDirect() {
        if (rdbNumberingDirect == null) {
            rdbNumberingDirect = UiButtonFactory.createRadioButton(new  LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING_DIRECT));
            // Both numbering buttons are created disabled, so they show a value without letting
            // the user change it.
            rdbNumberingDirect.setEnabled(false);
        }
        return rdbNumberingDirect;
    }

    private ImpactRadioButton getRdbNumberingInverted() {
        if (rdbNumberingInverted == null) {
            rdbNumberingInverted = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NUMBERING_INVERTED));
            rdbNumberingInverted.setEnabled(false);
        }
        return rdbNumberingInverted;
    }

    public NumberImpactTextField<Double> getFtfAngle() {
        if (ftfAngle == null) {
        	ftfAngle = UiFactory.createDoubleTextField();
            ftfAngle.setHorizontalAlignment(SwingConstants.CENTER);
            // Not editable: the field displays a computed angle rather than taking input. Height
            // and diameter use the same setup.
            ftfAngle.setEditable(false);
            ftfAngle.setColumns(6);
        }
        return ftfAngle;
    }

    /**
     * Maps each measure mode to its own text and color: done in dark green, failed in red, and
     * echo selection in black. The echo-selection text comes from the zero calibration resources.
     */
    public ImpactLabelMulti<MeasureNPoints.EnumMeasureMode> getLblMessage() {
        if (lblMessage == null) {
            lblMessage = UiLabelFactory.createLabelMulti(MeasureNPoints.EnumMeasureMode.class);
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.MeasureDone, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MSG_OK), Color.GREEN.darker());
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.MeasureFailed, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_MSG_FAIL), Color.RED);
            lblMessage.addValue(MeasureNPoints.EnumMeasureMode.SelectOneOrManyEcho, new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.References.ZeroCalibration.LBL_SELECT_ECHO), Color.BLACK);
        }
        return lblMessage;
    }

    private ImpactLabel getLblHeight() {
        if (lblHeight == null) {
            lblHeight = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_HEIGHT));
        }
        return lblHeight;
    }

    public NumberImpactTextField<Double> getFtfHeight() {
        if (ftfHeight == null) {
        	ftfHeight = UiFactory.createDoubleTextField();
            ftfHeight.setHorizontalAlignment(SwingConstants.CENTER);
            ftfHeight.setEditable(false);
            ftfHeight.setColumns(6);
        }
        return ftfHeight;
    }

    public JLabel getLblHeightUnit() {
        if (lblHeightUnit == null) {
            lblHeightUnit = new ImpactDistanceUnitLabel();
        }
        return lblHeightUnit;
    }
    
    public ImpactLabel getLblWedgeRadius() {
		if (lblWedgeRadius == null) {
            lblWedgeRadius = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,  LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_WEDGE_RADIUS));
		}
		return lblWedgeRadius;
	}

    /**
     * Gray and empty at creation; it occupies column 5 of the diameter row.
     */
    public JLabel getLblDiameterInch() {
    	if (lblDiameterInch == null) {
    		lblDiameterInch = UiLabelFactory.createUnlocalizedLabelData("");
    		lblDiameterInch.setForeground(Color.GRAY);
	    }
		return lblDiameterInch;
	}

    private ImpactLabel getLblDiameter() {
		if (lblDiameter == null) {
            lblDiameter = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),  LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_DIAMETER));
		}
		return lblDiameter;
	}

	public NumberImpactTextField<Double> getFtfDiameter() {
		if (ftfDiameter == null) {
        	ftfDiameter = UiFactory.createDoubleTextField();
            ftfDiameter.setHorizontalAlignment(SwingConstants.CENTER);
            ftfDiameter.setEditable(false);
            ftfDiameter.setColumns(6);
		}
		return ftfDiameter;
	}

	public JLabel getLblDiameterUnit() {
		if (lblDiameterUnit == null) {
            lblDiameterUnit = new ImpactDistanceUnitLabel();
		}
		return lblDiameterUnit;
	}

	/**
	 * The field is named lblMsgConvergence. It holds the two result values NON_CONVERGENCE and
	 * BIG_RADIUS, each with its own text, and uses a single red foreground for both.
	 */
	public ImpactLabelMulti<AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult> getLblMsgNonConvergence() {
		if (lblMsgConvergence == null) {
			lblMsgConvergence = UiLabelFactory.createLabelMulti(AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.class);
			lblMsgConvergence.addValue(AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.NON_CONVERGENCE, new LocalizedString(ResourceService.getDefault().getBundle(),  LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_NON_CONVERGENCE));
			lblMsgConvergence.addValue(AlgoAngleHeightCurvedWedge.AlgoAngleHeightResult.BIG_RADIUS, new LocalizedString(ResourceService.getDefault().getBundle(),  LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_BIG_RADIUS));
			lblMsgConvergence.setForeground(Color.RED);
	    }
		return lblMsgConvergence;
	}

	/**
	 * Stores the flag, then applies it to all five wedge-related widgets on every call, even when
	 * the value is unchanged, so repeating a call reapplies visibility.
	 */
	public void setVisibleWedgeRadius(boolean visibleWedgeRadius) {
		if (this.visibleWedgeRadius != visibleWedgeRadius){
			this.visibleWedgeRadius = visibleWedgeRadius;
		}
        getLblWedgeRadius().setVisible(visibleWedgeRadius);
        getLblDiameter().setVisible(visibleWedgeRadius);
        getFtfDiameter().setVisible(visibleWedgeRadius);
        getLblDiameterUnit().setVisible(visibleWedgeRadius);
        getLblDiameterInch().setVisible(visibleWedgeRadius);
	}
	
	public boolean isVisibleWedgeRadius(){
		return visibleWedgeRadius;
	}
	
    public JLabel getLblAngleUnit() {
        if (lblAngleUnit == null) {
            // Fixed degree unit, unlike the height and diameter labels, which are distance unit
            // labels.
            lblAngleUnit = new ImpactUnitLabel(EnumUnit.DEGREE);
        }
        return lblAngleUnit;
    }

    /**
     * The three default labels below share one setup: unlocalized, empty at creation and gray,
     * placed in column 5 beside their rows.
     */
    public JLabel getLblDefaultNumering() {
        if (lblDefaultNumering == null) {
        	lblDefaultNumering = UiLabelFactory.createUnlocalizedLabelData("");
        	lblDefaultNumering.setForeground(Color.GRAY);
        }
        return lblDefaultNumering;
    }

    public JLabel getLblDefaultAngle() {
        if (lblDefaultAngle == null) {
        	lblDefaultAngle = UiLabelFactory.createUnlocalizedLabelData("");
        	lblDefaultAngle.setForeground(Color.GRAY);
        }
        return lblDefaultAngle;
    }

    public JLabel getLblDefaultHeight() {
        if (lblDefaultHeight == null) {
        	lblDefaultHeight = UiLabelFactory.createUnlocalizedLabelData("");
        	lblDefaultHeight.setForeground(Color.GRAY);
        }
        return lblDefaultHeight;
    }

    public JShapedButton getBtnCompute() {
        if (btnCompute == null) {
            btnCompute = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.BTN_MEASURE));
        }
        return btnCompute;
    }

    public JShapedButton getBtnReset() {
        if (btnReset == null) {
        	btnReset = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.BTN_RESET));
    	}
        return btnReset;
    }

	/**
	 * Reads the field without the lazy getter, so call it only after initIHM has built the right
	 * column; the same holds for getEditorPaneProbe.
	 */
	public JEditorPane getEditorPaneTransmission() {
		return uiConfiguration.getPanelLeftConfiguration();
	}

	public JEditorPane getEditorPaneProbe() {
		return uiConfiguration.getPanelRightInformation();
	}
    
    @Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		// Only the navigation panel is registered for lazy handling.
		return new ILazyPanel[] {getPanelNavigation()};
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode() {
		// The parameter node is taken from the transducer node that is current in the global
		// context when this is called.
		return getGlobalContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode();
	}

	@Override
	protected TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	@Override
	public UiNavigationAngleHeightParameters buildPanelNavigation(final UiNavigationDefaultContext context) {
		return UiFactory.createUiNavigationAngleHeightParameters(context);
	}

    public JButton getBtnInstructions() {
        if (btnInstructions == null) {
        	btnInstructions = UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS));
        }
        return btnInstructions;
    }
    
    /** Back to the probe screen. */
    public JShapedButton getBtnValider() {
        if (btnValider == null) {
            // Built by the valid-button factory with the generic OK label.
            btnValider = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
        }
        return btnValider;
    }

    /**
     * The container lays Instructions then OK side by side on the X axis. FlowLayout ignores the
     * EAST argument passed to add; the right alignment comes from FlowLayout.RIGHT, and the 4 px
     * top border drops the pair below the band's top edge.
     */
    private void addBtnInstructions() {
        JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
        btnInstructionContainer.setLayout(new BoxLayout(btnInstructionContainer, BoxLayout.X_AXIS));
        btnInstructionContainer.add(getBtnInstructions());
        btnInstructionContainer.add(getBtnValider());
        getButtonBand_UpperRight().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonBand_UpperRight().setBorder(new EmptyBorder(4, 0, 0, 0));
        getButtonBand_UpperRight().add(btnInstructionContainer, BorderLayout.EAST);
        getBtnInstructions().setVerticalAlignment(SwingConstants.CENTER);
    }

    public UiPopUpVerifAngleHeightInstructions getVerifAngleHeightInstructions() {
        if(instructionPopup==null) {
        	instructionPopup= new UiPopUpVerifAngleHeightInstructions();
        }
        return  instructionPopup;
    }

    /**
     * Non-static inner class, so each instance is tied to this screen. Its only setup is the
     * instructions reference path set in the constructor.
     */
    public class UiPopUpVerifAngleHeightInstructions extends UiPopUpInstructions {
        /**
         * Constructor.
         */
        public UiPopUpVerifAngleHeightInstructions() {
        	setReference("prepverif/sabot/verif_ah_instructions");
        }
    }

	/**
	 * Created on first call and reused afterwards.
	 */
	public MessageWaitingPopup getMessageWaitingPopup() {
		if(messageWaitingPopup == null){
			messageWaitingPopup = UiFactory.createMessageWaitingPopup();
		}
		return messageWaitingPopup;
	}


	/**
	 * Yes/No/Cancel popup titled with the same angle-height resource as the screen title, built
	 * once and reused.
	 */
	public MessagePopupYesNoCancel getMessageChangeWedgeTypePopup() {
		if(messageChangeWedgeTypePopup == null){
			messageChangeWedgeTypePopup = new MessagePopupYesNoCancel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.Interior.References.Angle_Height.LBL_ANGLE_HEIGHT));
		}
		return messageChangeWedgeTypePopup;
	}
	
	
}
