/*
 * Builds a fixed-width cancel/validate popup that shows, for each probe numbering mode, an
 * illustration and a numbering preview, plus two choice combo boxes and three toggle buttons.
 * initIHM runs the base setup, then places the image card panel, the preview card panel, the
 * dicing combo row and the numbering-mode combo row in column 1 of a grid bag, and puts the mirror
 * and rotation buttons in the base's button panel. Each component is made by its getter on first
 * call and cached in a field, so later calls return the same instance. Both card panels hold one
 * card per EnumNumberingMode, and the two combo boxes stay empty until their fill methods run.
 */
package fr.pelnenia.impact.gui.prepverif.sonde;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.prepverif.sonde.component.NumberingPreview;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The popup for the numbering of the probe elements. It shows the numbering images and
 * previews, and lets the user mirror or rotate the numbering.
 * 
 */
public class UiNumberingPopup extends EmptyImpactPopupCancelValid {

	/**
	 * Enumeration for choose the different type of numbering available
	 *
	 */
	public enum EnumNumberingMode {
		/**
		 * Keys shared by both card panels; each constant names one illustration card and one
		 * preview card.
		 */
		MATRIX,
		DUAL_LINEAR,
		DUAL_MATRIX
	}
	

    /**
     * Static because the constructor passes a string from it to super(...), where instance fields
     * cannot yet be read.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /* -------------------------------------------------------------------------------------------*/
    // GUI CONSTANTS : 

    /** Spacing above each row of the content panel */
    private final static int SPACING = 10;

    /** Horizontal arrows dimensions */
    private final static int HORIZONTAL_ARROW_WIDTH = 80;
    /**
     * Horizontal arrows (80x16) are used for both left-to-right builders; the vertical size
     * (16x65) is used for the top-to-bottom and bottom-to-top builders.
     */
    private final static int HORIZONTAL_ARROW_HEIGHT = 16;
    /** Vertical arrows dimension */
    private final static int VERTICAL_ARROW_WIDTH = 16;
    private final static int VERTICAL_ARROW_HEIGHT = 65;
    
    
    /** Card panel of the numbering images, one per numbering mode */
    private CardPanel<EnumNumberingMode> imageCardPanel;
    /** Image for the matrix numbering */
    private JPanel matrixImagePanel;
    /** Image for the dual linear numbering */
    private JPanel dualLinearImagePanel;
    /** Image for the dual matrix numbering */
    private JPanel dualMatrixImagePanel;
    

    /** Card panel of the numbering previews, one per numbering mode */
    private CardPanel<EnumNumberingMode> numberingCardPanel;
    /** Matrix mode of the Numbering */
    private JPanel matrixNumberingPanel;
    /** Dual linear mode of the Numbering */
    private JPanel dualLinearNumberingPanel;
    /** Dual matrix mode of the Numbering */
    private JPanel dualMatrixNumberingPanel;
    
    
    /** Numbering chosen for the First Emission in dual matrix mode */
    private JLabel transmissionNumberingMatrixLabel;
    /**
     * Each preview is a separate NumberingPreview built with its own three boolean flags; the
     * matrix and linear pairs differ only in the first flag.
     */
    private NumberingPreview transmissionNumberingMatrixPreview;
    /** Numbering chosen for the First Reception in dual matrix mode */
    private JLabel receptionNumberingMatrixLabel;
    private NumberingPreview receptionNumberingMatrixPreview;
    /** Numbering chosen for the First Emission in dual linear mode */
    private JLabel transmissionNumberingLinearLabel;
    private NumberingPreview transmissionNumberingLinearPreview;
    /** Numbering chosen for the First Reception in dual linear mode */
    private JLabel receptionNumberingLinearLabel;
    private NumberingPreview receptionNumberingLinearPreview;
    
    /** Numbering Preview of the element */
    private NumberingPreview centerNumberingPreview;
    /** Mirror button X */
    private JShapedButton xMirrorButton;
    /** Mirror button Y */
    private JShapedButton yMirrorButton;
    /** Rotation button */
    private JShapedButton rotationButton;
    /** Toggles the selected state of the clicked button */
    private final ActionListener buttonListener = new ActionListener(){
        // One listener instance is registered on all three buttons; it casts the event source, so
        // it must only be added to JShapedButton instances.
        @Override
        public void actionPerformed(ActionEvent e) {
             // Each click flips the clicked button's selected state, so its on/off icon pair
             // behaves as a toggle; nothing else in this class reacts to it.
             JShapedButton button = (JShapedButton) e.getSource();
             button.setSelected(!button.isSelected());
        }
    };
    
    
    /** Dicing numbering choice: identical (false) or symmetric (true) */
	private JLabel lblDicing;
	/**
	 * Items are Boolean; the renderer shows false as the identical text and true as the symmetric
	 * text.
	 */
	private JComboBox<Boolean> cbbDicingTRL;
	private JPanel cbbDicingPanel;
	private JLabel lblNumberingMode;
	/**
	 * Holds EnumNumberingDual values, labelled through LangUtils bundle keys; it stays empty until
	 * fillCbbNumberingMode runs.
	 */
	private JComboBox<EnumNumberingDual> cbbNumberingMode;
	private JPanel cbbNumberingModePanel;

	
	
    /**
     * Constructor
     */
    public UiNumberingPopup(){
        // The title comes from the static bundle; the fixed width of 550 leaves room for the
        // content grid's 10 + 500 + 10 = 520 px of columns.
        super(new LocalizedString(resourceBundle,LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_TITLE),670);       
        setFixedWidth(550);
    }

    /**
     * initialisation of the IHM
     */
    @Override
    public void initIHM () {
        // The base setup must run before initComponents, which adds children to getContentPanel()
        // and getButtonPanel(); keep this order.
        super.initIHM();
        initComponents();
    }

    /**
     * Initialisation of the IHM
     */
    private void initComponents () {
        // The content grid is filled before the bottom buttons; the two steps touch different base
        // panels.
        initCentralPanel();
        initButtons();

    }
    
    /**
     * Initialization of the central panel 
     */
    private void initCentralPanel() {
    	// Despite its name, this is the layout; three columns of 10/500/10 give side margins, and
    	// rows of 10/220/220/0/0/10 give two 220 px rows for the cards, two rows sized by their
    	// panels, and 10 px margins at top and bottom.
    	GridBagLayout contentPanel = new GridBagLayout();
    	contentPanel.columnWidths = new int[] {10, 500, 10};
    	contentPanel.rowHeights = new int[] {10, 220, 220, 0, 0, 10};
    	getContentPanel().setLayout(contentPanel);
    	
   
    	GridBagConstraints gbc_ImagePanel = new GridBagConstraints();
    	gbc_ImagePanel.anchor = GridBagConstraints.SOUTHEAST;
    	// Fill BOTH stretches the image card over its whole 220 px by 500 px cell.
    	gbc_ImagePanel.fill = GridBagConstraints.BOTH;
    	gbc_ImagePanel.insets = new Insets(SPACING, 0, 0, 0);
    	gbc_ImagePanel.gridx = 1;
    	gbc_ImagePanel.gridy = 1;
    	getContentPanel().add(getImageCardPanel(), gbc_ImagePanel);
    	

    	GridBagConstraints gbc_NumberingPanel = new GridBagConstraints();
    	gbc_NumberingPanel.anchor = GridBagConstraints.WEST;
    	// The preview card takes row 2, the second 220 px row, and is also stretched to fill its
    	// cell.
    	gbc_NumberingPanel.fill = GridBagConstraints.BOTH;
    	gbc_NumberingPanel.insets = new Insets(SPACING, 0, 0, 0);
    	gbc_NumberingPanel.gridx = 1;
    	gbc_NumberingPanel.gridy = 2;
    	getContentPanel().add(getNumberingCardPanel(), gbc_NumberingPanel);
    	
    	
    	GridBagConstraints gbc_cbbDicing = new GridBagConstraints();
    	gbc_cbbDicing.anchor = GridBagConstraints.CENTER;
    	// The combo rows fill horizontally only, so their height comes from the 60 px preferred
    	// height of their panels.
    	gbc_cbbDicing.fill = GridBagConstraints.HORIZONTAL;
    	gbc_cbbDicing.insets = new Insets(SPACING, 0, 0, 0);
    	gbc_cbbDicing.gridx = 1;
    	gbc_cbbDicing.gridy = 3;
    	getContentPanel().add(getCbbDicingPanel(), gbc_cbbDicing);
    	
    	GridBagConstraints gbc_cbbNumberingMode = new GridBagConstraints();
    	gbc_cbbNumberingMode.anchor = GridBagConstraints.CENTER;
    	gbc_cbbNumberingMode.fill = GridBagConstraints.HORIZONTAL;
    	gbc_cbbNumberingMode.insets = new Insets(SPACING, 0, 0, 0);
    	gbc_cbbNumberingMode.gridx = 1;
    	gbc_cbbNumberingMode.gridy = 4;
    	// Row 4 places the numbering-mode panel under the dicing panel in the same 500 px column.
    	getContentPanel().add(getCbbNumberingModePanel(), gbc_cbbNumberingMode);

    }
    
    /**
     * Initialization of the buttons of the bottom panel
     */
    private void initButtons() {
    	// The three buttons are wrapped in a transparent flow panel so they sit side by side in
    	// the centre of the button panel.
    	JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
    	panel.setLayout(new FlowLayout());
    	panel.add(getXMirrorButton());
    	panel.add(getYMirrorButton());
    	panel.add(getRotationButton());
    	getButtonPanel().add(panel, BorderLayout.CENTER);
    }

    /**
     * Returns the image card panel
     * @return the image card panel
     */
    public CardPanel<EnumNumberingMode> getImageCardPanel() {

        // The first call builds the card panel and, through the three getters, the three image
        // panels, adding them in enum order.
        if (imageCardPanel == null) {
        	imageCardPanel = new CardPanel<>();
            imageCardPanel.add(getMatrixImagePanel(), EnumNumberingMode.MATRIX);
            imageCardPanel.add(getDualLinearImagePanel(), EnumNumberingMode.DUAL_LINEAR);
            imageCardPanel.add(getDualMatrixImagePanel(), EnumNumberingMode.DUAL_MATRIX);
        }
        return imageCardPanel;
    }

    /**
     * Returns the matrix image panel
     * @return the matrix image panel
     */
    public JPanel getMatrixImagePanel() {

        if (matrixImagePanel == null) {
        	// The image is looked up by file name through ResourceService and wrapped in an image
        	// panel.
        	matrixImagePanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("numbering.png"));
        }
        return matrixImagePanel;
    }
    
    /**
     * Returns the Dual Linear image panel
     * @return the Dual Linear image panel
     */
    public JPanel getDualLinearImagePanel() {

        if (dualLinearImagePanel == null) {
        	dualLinearImagePanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("dual_linear_numbering.png"));    	
        }
        return dualLinearImagePanel;
    }
    
    /**
     * Returns the Dual Matrix image panel
     * @return the Dual Matrix image panel
     */
    public JPanel getDualMatrixImagePanel() {

        if (dualMatrixImagePanel == null) {
        	dualMatrixImagePanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("dual_matrix_numbering.png"));
        }
        return dualMatrixImagePanel;
    }
    
    /** {@inheritDoc} */
    @Override
    protected ILazyPanel[] getRegisteredLazyComponents(){
        // Both card panels are handed to the base as lazy components; each getter creates its
        // panel if it does not exist yet.
        return new ILazyPanel[]{getNumberingCardPanel(), getImageCardPanel()};
    }
    
    /* -------------------------------------------------------------------------------------------*/
    // ARROWS : 
    
    /**
     * Build the arrow from the left to the right for the X axis
     * @return the arrow
     */
    private JPanel buildLtoRXArrow() {
        
      // Each builder makes a new panel on every call, unlike the cached getters: a Swing component
      // can have only one parent, and the dual linear card needs two copies of each arrow.
      JPanel lrXArrow = UiPanelFactoryUtils.createNonOpaquePanel();
      lrXArrow.setLayout(new BorderLayout());
      
      
      // Add the Image
      JPanel imgPanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("LtoR_X_Arrow.png"));
      // Transparent and borderless so that only the arrow image shows; the preferred size fixes it
      // at 80x16.
      imgPanel.setOpaque(false);
      imgPanel.setBorder(null);
      imgPanel.setPreferredSize(new Dimension(HORIZONTAL_ARROW_WIDTH, HORIZONTAL_ARROW_HEIGHT));
      // WEST keeps the arrow at its preferred width on the left of the strip instead of stretching
      // it across the whole north edge.
      lrXArrow.add(imgPanel , BorderLayout.WEST);
      return lrXArrow;
  }
    
    /**
     * Build the arrow from the top to the bottom for the Y axis
     * @return the arrow
     */
    private JPanel buildTtoBYArrow() {
        
	  JPanel tbYArrow = UiPanelFactoryUtils.createNonOpaquePanel();
      tbYArrow.setLayout(new BorderLayout());
      
      // Add the Image
      JPanel imgPanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("TtoB_Y_Arrow.png"));
      // Same treatment as the horizontal arrow, but sized 16x65 for a vertical arrow.
      imgPanel.setOpaque(false);
      imgPanel.setBorder(null);
      imgPanel.setPreferredSize(new Dimension(VERTICAL_ARROW_WIDTH, VERTICAL_ARROW_HEIGHT));
      // NORTH keeps the vertical arrow at the top of the west strip, aligned with the start of the
      // preview.
      tbYArrow.add(imgPanel , BorderLayout.NORTH);
      
      return tbYArrow;
    }
    
    /**
     * Build the arrow from the left to the right for the Y axis in Dual Matrix mode
     * @return the arrow
     */
    private JPanel buildLtoRYArrow() {
        
	    JPanel lrYArrow = UiPanelFactoryUtils.createNonOpaquePanel();
	    lrYArrow.setLayout(new BorderLayout());
	      
	      // Add the Image
	    JPanel imgPanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("LtoR_Y_Arrow.png"));
	    // Uses the horizontal 80x16 size even though it is the Y-axis arrow, because in the dual
	    // matrix card it runs along the bottom edge.
	    imgPanel.setOpaque(false);
	    imgPanel.setBorder(null);
	    imgPanel.setPreferredSize(new Dimension(HORIZONTAL_ARROW_WIDTH, HORIZONTAL_ARROW_HEIGHT));
	    // WEST pins it to the left end of the south strip of the dual matrix card.
	    lrYArrow.add(imgPanel , BorderLayout.WEST);
	    return lrYArrow;
    }
    
    /**
     * Build the arrow from the bottom to the top for the X axis in Dual Matrix mode
     * @return the arrow
     */
    private JPanel buildBtoTXArrow() {
        
	  JPanel btXArrow = UiPanelFactoryUtils.createNonOpaquePanel();
      btXArrow.setLayout(new BorderLayout());
      
      // Add the Image
      JPanel imgPanel = UiPanelFactoryUtils.createImagePanel(ResourceService.getImageFor("BtoT_X_Arrow.png"));
      // Uses the vertical size because it runs along the left edge of the dual matrix card.
      imgPanel.setOpaque(false);
      imgPanel.setBorder(null);
      imgPanel.setPreferredSize(new Dimension(VERTICAL_ARROW_WIDTH, VERTICAL_ARROW_HEIGHT));
      // SOUTH puts it at the bottom of the west strip, matching its bottom-to-top direction.
      btXArrow.add(imgPanel , BorderLayout.SOUTH);
      
      return btXArrow;
    }
    
    
	/* -------------------------------------------------------------------------------------------*/
    // NUMBERINGS :

    
	public NumberingPreview getTransmissionNumberingMatrixPreview() {
		
        // Cached preview for the dual matrix transmission side, built on first call.
        if (transmissionNumberingMatrixPreview == null) {
        	transmissionNumberingMatrixPreview = new  NumberingPreview(false,true,false);
        }
		return transmissionNumberingMatrixPreview;
	}
    
	public NumberingPreview getReceptionNumberingMatrixPreview() {
		
        // Cached preview for the dual matrix reception side; it differs from the transmission
        // preview only in the last two flags.
        if (receptionNumberingMatrixPreview == null) {
        	receptionNumberingMatrixPreview = new  NumberingPreview(false,false,true);
        }
		return receptionNumberingMatrixPreview;
	}
	
	public NumberingPreview getTransmissionNumberingLinearPreview() {
		
        // Cached preview for the dual linear transmission side.
        if (transmissionNumberingLinearPreview == null) {
        	transmissionNumberingLinearPreview = new  NumberingPreview(true,true,false);
        }
		return transmissionNumberingLinearPreview;
	}
    
	public NumberingPreview getReceptionNumberingLinearPreview() {
		
        // Cached preview for the dual linear reception side.
        if (receptionNumberingLinearPreview == null) {
        	receptionNumberingLinearPreview = new  NumberingPreview(true,false,true);
        }
		return receptionNumberingLinearPreview;
	}
    
    
	public NumberingPreview getCenterNumberingPreview() {
		
        // Cached preview shown alone in the matrix card.
        if (centerNumberingPreview == null) {
        	centerNumberingPreview = new  NumberingPreview(true,false,false);
        }
		return centerNumberingPreview;
	}

    /* -------------------------------------------------------------------------------------------*/
    // BUTTONS :

    public JShapedButton getXMirrorButton(){
        // Built with an off and an on icon; the shared listener flips its selected state, which
        // switches between the two icons.
        if(xMirrorButton == null){
            xMirrorButton = UiButtonFactory.createImpactButtonIcon( "numberingXMirrorOff.png", "numberingXMirrorOn.png");
            xMirrorButton.addActionListener(buttonListener);
        }
        return xMirrorButton;
    }
    
    public JShapedButton getYMirrorButton(){
        if(yMirrorButton == null){
            // Same construction as the X button, with its own Y mirror icon pair.
            yMirrorButton = UiButtonFactory.createImpactButtonIcon( "numberingYMirrorOff.png", "numberingYMirrorOn.png");
            yMirrorButton.addActionListener(buttonListener);
        }
        return yMirrorButton;
    }
    
    public JShapedButton getRotationButton(){
        if(rotationButton == null){
            // Same construction as the mirror buttons, with the rotation icon pair.
            rotationButton = UiButtonFactory.createImpactButtonIcon( "numberingRotationOff.png", "numberingRotationOn.png");
            rotationButton.addActionListener(buttonListener);
        }
        return rotationButton;
    }
    
    
    
    /* -------------------------------------------------------------------------------------------*/
    // PANELS :
    
    private JPanel getMatrixNumberingPanel() {
    	
        // The first call builds the matrix card: a BorderLayout with 5 px gaps, the X arrow above,
        // the Y arrow on the left and the centre preview in the middle.
        if (matrixNumberingPanel == null) {
        	matrixNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	matrixNumberingPanel.setLayout(new BorderLayout(5, 5));
        	JPanel numberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// A 1x1 grid wraps the preview so it fills the whole centre cell.
        	numberingPanel.setLayout(new GridLayout(1, 1, 0, 0));
        	//Preview
            JPanel centerNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            centerNumberingPanel.setLayout(new BorderLayout(0, 0));
           	centerNumberingPanel.add(getCenterNumberingPreview(), BorderLayout.CENTER);
           	numberingPanel.add(centerNumberingPanel);
           	
           	matrixNumberingPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
        	matrixNumberingPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
        	matrixNumberingPanel.add(numberingPanel, BorderLayout.CENTER);
        }
		return matrixNumberingPanel;
	}
    
	public  JPanel getDualLinearNumberingPanel() {
		
        if (dualLinearNumberingPanel == null) {
        	dualLinearNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// Two rows with a 20 px vertical gap: reception goes on top and transmission below,
        	// because GridLayout fills cells in the order they are added.
        	dualLinearNumberingPanel.setLayout(new GridLayout(2, 1, 0, 20));
        	
        	//Reception numbering
        	JPanel receptionNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// The title label sits above, 5 px from a block that holds its own arrows and preview.
        	receptionNumberingPanel.setLayout(new BorderLayout(0, 5));
       	
        	receptionNumberingPanel.add(getReceptionNumberingLinearLabel(), BorderLayout.NORTH);
        	
        	JPanel receptionPreviewPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	receptionPreviewPanel.setLayout(new BorderLayout());
        	// Each side gets fresh arrow panels from the builders, since one arrow component
        	// cannot sit in two containers.
        	receptionPreviewPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
        	receptionPreviewPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
        	receptionPreviewPanel.add(getReceptionNumberingLinearPreview(), BorderLayout.CENTER);
           	receptionNumberingPanel.add(receptionPreviewPanel, BorderLayout.CENTER);
        	
           	dualLinearNumberingPanel.add(receptionNumberingPanel);
           	
           	//Transmission numbering
           	JPanel transmissionNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// The transmission side repeats the reception structure with the transmission label
        	// and preview.
        	transmissionNumberingPanel.setLayout(new BorderLayout(0, 5));
       	
        	transmissionNumberingPanel.add(getTransmissionNumberingLinearLabel(), BorderLayout.NORTH);
        	
        	JPanel transmissionPreviewPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	transmissionPreviewPanel.setLayout(new BorderLayout());
        	transmissionPreviewPanel.add(buildLtoRXArrow(), BorderLayout.NORTH);
        	transmissionPreviewPanel.add(buildTtoBYArrow(), BorderLayout.WEST);
        	transmissionPreviewPanel.add(getTransmissionNumberingLinearPreview(), BorderLayout.CENTER);
           	transmissionNumberingPanel.add(transmissionPreviewPanel, BorderLayout.CENTER);
        	
           	// The second add fills the lower grid row.
           	dualLinearNumberingPanel.add(transmissionNumberingPanel);
           	
           	
        }
		return dualLinearNumberingPanel;
	}
    
	private JPanel getDualMatrixNumberingPanel() {
		
        if (dualMatrixNumberingPanel == null) {
        	dualMatrixNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// No gaps here, so the shared arrows sit flush against the pair of previews.
        	dualMatrixNumberingPanel.setLayout(new BorderLayout(0, 0));
        	
        	JPanel numberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// One row with two columns and a 20 px horizontal gap: reception on the left,
        	// transmission on the right, in order of addition.
        	numberingPanel.setLayout(new GridLayout(1, 2, 20, 0));
        	
        	//Reception numbering
        	JPanel receptionNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	// A 20 px gap separates each title label from its preview.
        	receptionNumberingPanel.setLayout(new BorderLayout(0, 20));
           	receptionNumberingPanel.add(getReceptionNumberingMatrixLabel(), BorderLayout.NORTH);
        	
           	receptionNumberingPanel.add(getReceptionNumberingMatrixPreview(), BorderLayout.CENTER);
           	numberingPanel.add(receptionNumberingPanel);
        	
           	
           	//Transmission numbering
           	JPanel transmissionNumberingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        	transmissionNumberingPanel.setLayout(new BorderLayout(0, 20));
        	transmissionNumberingPanel.add(getTransmissionNumberingMatrixLabel(), BorderLayout.NORTH);    	
        	transmissionNumberingPanel.add(getTransmissionNumberingMatrixPreview(), BorderLayout.CENTER);  
        	numberingPanel.add(transmissionNumberingPanel);
        	
        	 
        	// A single pair of arrows spans both previews: the bottom-to-top X arrow on the left
        	// and the left-to-right Y arrow along the bottom.
        	dualMatrixNumberingPanel.add(buildBtoTXArrow(), BorderLayout.WEST);
        	dualMatrixNumberingPanel.add(buildLtoRYArrow(), BorderLayout.SOUTH);
        	dualMatrixNumberingPanel.add(numberingPanel, BorderLayout.CENTER);
        	
        }
		return dualMatrixNumberingPanel;
	}
	/* -------------------------------------------------------------------------------------------*/
    // LABELS :
    
    private JLabel getTransmissionNumberingMatrixLabel() {
        if (transmissionNumberingMatrixLabel == null) {
            // The matrix labels reuse the Linear keys for first emission and first reception; each
            // card still needs its own JLabel because a component can have only one parent.
            transmissionNumberingMatrixLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }
        return transmissionNumberingMatrixLabel;
    }
    
    private JLabel getReceptionNumberingMatrixLabel() {
        if (receptionNumberingMatrixLabel == null) {
        	// Same reception text as the linear label, built as a separate instance for the dual
        	// matrix card.
        	receptionNumberingMatrixLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }
        return receptionNumberingMatrixLabel;
    }

    private JLabel getTransmissionNumberingLinearLabel() {
        if (transmissionNumberingLinearLabel == null) {
            // Emission label for the dual linear card, created once and cached.
            transmissionNumberingLinearLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_EMISSION_CHANNEL));
        }
        return transmissionNumberingLinearLabel;
    }
    
    private JLabel getReceptionNumberingLinearLabel() {
        if (receptionNumberingLinearLabel == null) {
        	// Reception label for the dual linear card, created once and cached.
        	receptionNumberingLinearLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Linear.LBL_FIRST_RECEPTION_CHANNEL));
        }
        return receptionNumberingLinearLabel;
    }
    
	/* -------------------------------------------------------------------------------------------*/
    // CARD PANELS :
    
    
    public CardPanel<EnumNumberingMode> getNumberingCardPanel() {

        // The first call builds all three preview cards, which creates every preview, label and
        // arrow they contain.
        if (numberingCardPanel == null) {
        	numberingCardPanel = new CardPanel<>();
            numberingCardPanel.add(getMatrixNumberingPanel(),  EnumNumberingMode.MATRIX);
            numberingCardPanel.add(getDualLinearNumberingPanel(),  EnumNumberingMode.DUAL_LINEAR);
            numberingCardPanel.add(getDualMatrixNumberingPanel(), EnumNumberingMode.DUAL_MATRIX);
        }
        return numberingCardPanel;
    }
    
	/* -------------------------------------------------------------------------------------------*/
    // CBB TRL ET MATRICE :
    
	public JComboBox<Boolean> getCbbDicingTRL() {
		if (cbbDicingTRL == null) {
			// The renderer turns each Boolean item into localized text; value must not be null,
			// since !value unboxes it.
			cbbDicingTRL = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<Boolean>() {
				@Override
				protected ILocalizedString getTextForLabel(Boolean value) {
					ILocalizedString localizedString;
	        		// false is shown as identical numbering.
	        		if (!value) {
	            		localizedString = new LocalizedString(resourceBundle,
	            				LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_IDENTICAL);
	            	}
	            	else {
	            		// true is shown as symmetric numbering.
	            		localizedString = new LocalizedString(resourceBundle,
            				LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_SYMMETRIC);
	            	}
					return localizedString;
				}
			}, false);	
			// A preferred size of 200x40 keeps both combo boxes the same size in their
			// right-aligned rows.
			cbbDicingTRL.setPreferredSize(new Dimension(200,40));
	    }
		return cbbDicingTRL;
	}
    
	/**
	 * Adds false, then true, so identical is listed first; each call appends again, so a second
	 * call lists both values twice.
	 */
	public void fillCbbDicingTRL() {
		getCbbDicingTRL().addItem(false);
		getCbbDicingTRL().addItem(true);
	}
	
	private JLabel getLblDicing() {
		if (lblDicing == null) {
			lblDicing = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_TRL));	
		}
		return lblDicing;
	}
    
	/**
	 * The flow panel is TRAILING, so the label and combo are right-aligned inside a 500x60 row
	 * matching the content column.
	 */
	public JPanel getCbbDicingPanel() {
		if (cbbDicingPanel == null) {
			cbbDicingPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			cbbDicingPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
			cbbDicingPanel.setPreferredSize(new Dimension(500,60));
			cbbDicingPanel.add(getLblDicing());
			cbbDicingPanel.add(getCbbDicingTRL());
		}
		return cbbDicingPanel;
	}
	
	public JComboBox<EnumNumberingDual> getCbbNumberingMode() {
		if (cbbNumberingMode == null) {
			// Built the same way as the dicing combo, but the text comes from a bundle key derived
			// from each enum value.
			cbbNumberingMode = UiFactory.createComboBox(new ImpactComboBoxCellRenderer<EnumNumberingDual>() {
				@Override
				protected ILocalizedString getTextForLabel(EnumNumberingDual value) {
					// LangUtils.getBundleKey supplies the key for each EnumNumberingDual value, so
					// new constants need a matching key.
					return new LocalizedString(resourceBundle, LangUtils.getBundleKey(value));
				}
			}, false);
			cbbNumberingMode.setPreferredSize(new Dimension(200,40));
		}
		return cbbNumberingMode;
	}
	
	/**
	 * Reads the field directly rather than the getter, so getCbbNumberingMode (called by initIHM
	 * through the panel getter) must have run first; repeated calls add duplicate items.
	 */
	public void fillCbbNumberingMode() {
		cbbNumberingMode.addItem(EnumNumberingDual.INDEPENDANT);
		cbbNumberingMode.addItem(EnumNumberingDual.CONTINUOUS);
	}
	
	private JLabel getLblNumberingMode() {
		// Plain label, not bold, matching the dicing label in the row above.
		if (lblNumberingMode == null) {
			lblNumberingMode = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,
			LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.MultiMatrix.LBL_NUMBERING_MODE));	
		}
		return lblNumberingMode;
	}
	
    
	/**
	 * Same right-aligned 500x60 row layout as the dicing panel, with the label placed before the
	 * combo.
	 */
	public JPanel getCbbNumberingModePanel() {
		if (cbbNumberingModePanel == null) {
			cbbNumberingModePanel = UiPanelFactoryUtils.createNonOpaquePanel();
			cbbNumberingModePanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
			cbbNumberingModePanel.setPreferredSize(new Dimension(500,60));
			cbbNumberingModePanel.add(getLblNumberingMode());
			cbbNumberingModePanel.add(getCbbNumberingMode());
		}
		return cbbNumberingModePanel;
	}
	
}
