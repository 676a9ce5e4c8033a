/*
 * Builds a Swing options panel and lays it out as a grid: a grid-resolution choice, a pixel-count
 * slider with a maximum label, a read-only pixel-size field with lambda and dispersion readouts, a
 * standard/fast mode choice with an options button, aperture and first-element fields with a
 * no-license notice, a skew zone, and a focalisation status message. Each component is created
 * lazily by its getter, so buildPanel and outside callers get the same instance whichever asks
 * first. initComponents, run by the protected constructor or by initIHM, places everything in a
 * GridBagLayout of six columns wrapped in an ImpactMatrixPanel. The public getters and the
 * setSkewVisible and setApertureVisible toggles let surrounding code read and fill values, attach
 * listeners and show or hide whole groups.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.gui.tools.ImpactSlider;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Implementation of common options (Title/light version)
 *
 */
public class UiFTPOptions extends APanel {
	
	/**
	 * resources de l'application
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * taille par default des textFields
     */
    private static final Dimension DEFAULT_TEXTFIELD_DIMENSION = new Dimension(68, 41);

	/**
	 * Grid-resolution row: a title label and a selector keyed by EnumFTPSizeMode, with one button
	 * for MANUAL and one for OPTIMIZED.
	 */
	private JLabel lblGridResolution;
	private OneChoiceSelector<EnumFTPSizeMode> btnGridResolution;	

	private JLabel lblResolution;
	
	private JLabel lblResolutionMax;
	
	private ImpactSlider resolutionSlider;
	
	/**
	 * Pixel-size row: ftfStep is display-only and sits with its length unit, followed by the
	 * lambda and dispersion readouts.
	 */
	private NumberImpactTextField<Double> ftfStep;
    private JLabel lblStepUnit;
	private ImpactLabel lblLambdaDivider;
	private ImpactLabel lblDispersion;
	private ImpactLabel lblUnitDispersion;
	
	
	/**
	 * Mode row and skew zone; the separator, zone title, skew label, field and unit are shown and
	 * hidden together by setSkewVisible.
	 */
	private JLabel lblTFMMode;
	private OneChoiceSelector<Boolean> btnTfmMode;	
	private JSeparator sepSkew;
	private ImpactLabel lblZone;	
	private ImpactLabel skewLabel;
    private NumberImpactTextField<Double> skewField;
	private ImpactLabel skewUnitLabel;
	
	/**
	 * Aperture group; the no-license notice keeps its own visibility, which setApertureVisible
	 * does not change.
	 */
	private ImpactLabel lblAperture;
	private NumberImpactTextField<Double> ftfAperture;
	private JLabel lblUnitAperture;
	private ImpactLabel lblApertureNoLicense;

	private ImpactLabel lblFirstElement;
    private NumberImpactTextField<Double> ftfFirstElement;
    
    /**
     * Built lazily at a fixed 50 by 50 size and placed in column 5 at the right end of the mode
     * row.
     */
    private JShapedButton optionBtn;
    
    /**
     * WindowIHM custom sectoriel
     */
    private UiCustomSectorialTFMPopup customSectorialTFMPopup;
    
    /**
     * label indiquant le status de focalisation courant du PWI lié au CalculService
     */
    private ImpactLabelMulti<FTPNode.FocalisationPWIStatus> lblFocalisationMsg;
    
    /**
     * label indiquant le status de focalisation du calculService
     */
    private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;
	
	/**
	 * 
	 * @param viewModel
	 */
	protected UiFTPOptions(final Void viewModel) {
		// Builds the layout at once; the public no-argument constructor builds nothing, so a panel
		// made that way stays empty until initIHM runs.
		super(viewModel);
		initComponents();
	}

	/**
	 * Constructeur d'UiFTPOptions.
	 */
	public UiFTPOptions() {
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.swing.panel.APanel#initIHM()
	 */
	@Override
	public void initIHM() {
		// Same build as the protected constructor; the lazily created components are reused, not
		// recreated, when the panel is built again.
		initComponents();
    }

    /**
     * Creation d'un GridBagConstraints avec des marges de 10
     * 
     * @return
     */
    private static GridBagConstraints createDefaultGridBagConstraints() {

        // A fresh object with its own Insets on every call, so a caller can change a field of
        // gbc.insets, as the slider row does, without touching other cells.
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // Ten pixels on every side by default; cells that must touch, such as the slider and its
        // maximum label, zero one side afterwards.
        gbc.insets = new Insets(10, 10, 10, 10);

        return gbc;
    }

    /**
     * creation des GridBagConstraints par defaut pour les labels
     * 
     * @return
     */
    private static GridBagConstraints createDefaultLabelGridBagConstraints() {

        // Title labels sit in column 0 and are anchored EAST so they right-align against the
        // controls that start in column 1.
        final GridBagConstraints gbc = createDefaultGridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;

        return gbc;
    }

    /**
     * Construction du panneau général
     * 
     * @return
     */
    private JPanel buildPanel() {

        // Column 0 holds titles and columns 1 to 5 hold controls; each row bumps currentRow before
        // placing its cells, so a new row needs only its own increment and shifts everything below
        // it.
        final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new GridBagLayout());

        //ligne 1
        int currentRow = 0;
        // Row 0: title in column 0, selector spanning columns 1 and 2.
        GridBagConstraints gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getLblGridResolution(), gbc);

        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        gbc.gridwidth = 2;
        panel.add(this.getBtnGridResolution(), gbc);

        // empile ligne 2
        currentRow++;
        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getResolutionLabel(), gbc);
        
        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        gbc.gridwidth = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // The right inset is removed here and the left inset on the maximum label in column 5, so
        // the slider, stretched over columns 1 to 4, runs straight into that label.
        gbc.insets.right = 0;
        panel.add(this.getResolutionSlider(), gbc);
        
        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = currentRow;
        gbc.insets.left = 0;
        panel.add(this.getResolutionMaxLabel(), gbc);
        
        // empile ligne 3

        final JLabel lblStep = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault()
                .getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_PIXEL_SIZE));
        currentRow++;
        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        // The pixel-size title is kept only in a local variable, so unlike the other titles it
        // cannot be reached after the build.
        panel.add(lblStep, gbc);

        // The whole pixel-size cell is one horizontal box: step field, 10-pixel gap, unit,
        // 30-pixel gap, then a vertical box stacking the lambda line over the dispersion line, and
        // trailing glue that takes the slack.
        final Box pixelInfoBox = Box.createHorizontalBox();
        pixelInfoBox.add(this.getFtfStep());
        pixelInfoBox.add(Box.createHorizontalStrut(10));
        pixelInfoBox.add(this.getLblStepUnit());
        pixelInfoBox.add(Box.createHorizontalStrut(30));
        
        final Box infoBox = Box.createVerticalBox();
        final Box lambdaDividerBox = Box.createHorizontalBox();
       
        final ImpactLabel lblLambda = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_LAMBDA));
        lblLambda.setForeground(UiColorFactory.LABEL_TITLE_1);
        lambdaDividerBox.add(lblLambda);
        lambdaDividerBox.add(this.getLblLambdaDivider());
        lambdaDividerBox.add(Box.createHorizontalGlue());
        
        final Box dipersionBox = Box.createHorizontalBox();
        final ImpactLabel lblLambdaTitle = UiLabelFactory.createClassicLabel(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_DISPERSION));
        lblLambdaTitle.setForeground(UiColorFactory.LABEL_TITLE_1);
        dipersionBox.add(lblLambdaTitle);
        dipersionBox.add(this.getLblDispersion());        
        dipersionBox.add(Box.createHorizontalStrut(2));
        dipersionBox.add(this.getLblUnitDispersion());
        dipersionBox.add(Box.createHorizontalGlue());
        
        infoBox.add(lambdaDividerBox);
        infoBox.add(dipersionBox);
        pixelInfoBox.add(infoBox);
        pixelInfoBox.add(Box.createHorizontalGlue());
        
        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        gbc.gridwidth = 5;
        panel.add(pixelInfoBox, gbc);

        // ligne 4
        currentRow++;
        // Full-width divider across all six columns; weightx 1 gives this row spare horizontal
        // space so the line stretches with the panel.
        JSeparator separator_1 = new JSeparator();
        separator_1.setForeground(new Color(197, 197, 197));
        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        gbc.gridwidth = 6;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        panel.add(separator_1, gbc);
        
        // ligne 5
        currentRow++;
        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getLblTFMMode(), gbc);

        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        gbc.gridwidth = 2;
        panel.add(this.getBtnTfmMode(), gbc);
        
        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = currentRow;
        // Replaces the default insets: 80 pixels on the left separate the options button from the
        // mode selector in columns 1 and 2, and 5 pixels on the other sides.
        gbc.insets = new Insets(5, 80, 5, 5);
        panel.add(this.getOptionBtn(), gbc);

		// ligne 6
		currentRow++;

		gbc = createDefaultLabelGridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = currentRow;
		panel.add(this.getLblAperture(), gbc);

		gbc = createDefaultGridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = currentRow;
		panel.add(this.getFtfAperture(), gbc);

		gbc = createDefaultGridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = currentRow;
		panel.add(this.getLblUnitAperture(), gbc);

		// A row of its own for the no-license notice; it is counted even while the notice is
		// hidden, which keeps the rows below at fixed indexes.
		currentRow++;
		gbc = createDefaultGridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = currentRow;
		// The no-license notice has its own row under the aperture, spanning columns 1 to 5 (next
		// to the unit it made the panel wider than its 512 pixels). It starts hidden and takes up
		// space only when shown.
		gbc.gridwidth = 5;
		panel.add(this.getLblApertureNoLicense(), gbc);
		
        // ligne 7
        currentRow++;

        // First-element row, which setApertureVisible shows and hides together with the aperture
        // row.
        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getLblFirstElement(), gbc);

        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        panel.add(this.getFtfFirstElement(), gbc);
		
		// ligne 8
		currentRow++;
		// Separator opening the skew zone; it is also the component that isSkewVisible reads.
		gbc = createDefaultGridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = currentRow;
		gbc.gridwidth = 6;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		panel.add(this.getSepSkew(), gbc);

		// ligne 9
        currentRow++;
        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getLblZone(), gbc);
        
        // ligne 10
        currentRow++;

        gbc = createDefaultLabelGridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = currentRow;
        panel.add(this.getSkewLabel(), gbc);

        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = currentRow;
        panel.add(this.getSkewField(), gbc);

        gbc = createDefaultGridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = currentRow;
        panel.add(this.getSkewUnitLabel(), gbc);
		
		// ligne 11
		currentRow++;
		gbc = createDefaultLabelGridBagConstraints();
		// Overrides the label's EAST anchor so the status message sits centred across columns 0 to
		// 3.
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.gridx = 0;
		gbc.gridy = currentRow;
		gbc.gridwidth = 4;
		panel.add(this.getLblOptionsMsg(), gbc);
        
        /*
         * panneau content
         */
        final ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(true, new int[] { 512 }, new int[] { 0 },
                new double[] { 1 }, new double[] { 0 });

        // The whole grid goes into the single cell at 0,0 of the matrix panel, and that matrix
        // panel is what initComponents places in the centre.
        mainPanel.addComponent(panel, 0, 0);

        return mainPanel;

    }

	/**
     * Methode d'initialisation graphique
     */
    private void initComponents() {

    	// Only the CENTER slot of the BorderLayout is used, so the content panel fills this panel.
    	setLayout(new BorderLayout());

        add(buildPanel(), BorderLayout.CENTER);
    }	
	
	/**
	 * Mettre la zone de skew visible
	 * @param visible
	 */
	public void setSkewVisible(boolean visible){
		// All five skew-zone components change together; GridBagLayout skips invisible components,
		// so hidden rows take no space.
		getSepSkew().setVisible(visible);
		getLblZone().setVisible(visible);
		getSkewLabel().setVisible(visible);
		getSkewField().setVisible(visible);
		getSkewUnitLabel().setVisible(visible);
	}
	/**
	 * Etat de la zone de skew. Visible ou pas
	 * @return
	 */
	public boolean isSkewVisible() {
		// Reads only the separator, which agrees with the rest of the zone as long as the zone is
		// changed through setSkewVisible.
		return getSepSkew().isVisible();
	}

	/**
	 * Rendre visible la zone correspondante à l'aperture
	 * @param isVisible
	 */
	public void setApertureVisible(boolean isVisible)
	{
		// Toggles the aperture row and the first-element row; the no-license notice below the
		// aperture is not included, so its visibility is set separately through
		// getLblApertureNoLicense.
		getLblAperture().setVisible(isVisible);
    	getFtfAperture().setVisible(isVisible);
    	getLblUnitAperture().setVisible(isVisible);
    	getLblFirstElement().setVisible(isVisible);
        getFtfFirstElement().setVisible(isVisible);
	}
	    /**
	     * Le panel Apertur est visible ou non                  
	     * @return {@code True} le panel aperture est visible, {@code False} il ne l'est pas.
	     */                                         
	    public boolean isApertureVisible() { 
	        // Reads only the aperture title, which stands for the whole group as long as it is
	        // changed through setApertureVisible.
	        return getLblAperture().isVisible();
	    }                  


	
	
	/**
 * @return the resolutionSlider
 */
public ImpactSlider getResolutionSlider() {
	// Created on the first call; every later call returns the same instance.
	if (resolutionSlider == null) {
		resolutionSlider = new ImpactSlider();
		resolutionSlider.setOpaque(false);
		// Snap-to-ticks with a major spacing of 1 and a minimum of 0 makes the knob stop on whole
		// numbers only.
		resolutionSlider.setSnapToTicks(true);
		resolutionSlider.setMinimum(0);
		resolutionSlider.setMajorTickSpacing(1);
		resolutionSlider.setPaintTicks(true);
	}
	return resolutionSlider;
}

	/**
 * @return the btnGridResolution
 */
public OneChoiceSelector<EnumFTPSizeMode> getBtnGridResolution() {
	if (btnGridResolution == null) {
		// Two buttons, one per key; callers identify the selection by the EnumFTPSizeMode key, not
		// by the label text.
		btnGridResolution = new OneChoiceSelector<EnumFTPSizeMode>(true, true);

		btnGridResolution.addButtonForKey(EnumFTPSizeMode.MANUAL,
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_GRID_RESOLUTION_MANUAL));
		btnGridResolution.addButtonForKey(EnumFTPSizeMode.OPTIMIZED,
				new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_GRID_RESOLUTION_OPTIMIZED));
	}
	return btnGridResolution;
}

/**
 * @return the btnTfmMode
 */
	public OneChoiceSelector<Boolean> getBtnTfmMode() {
		if (btnTfmMode == null) {
			btnTfmMode = new OneChoiceSelector<Boolean>(true, true);
			
			// Keyed by Boolean: FALSE carries the standard-mode label and TRUE the fast-mode
			// label, so a selection of true means the fast mode.
			btnTfmMode.addButtonForKey(Boolean.FALSE,
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_STANDARD));
			btnTfmMode.addButtonForKey(Boolean.TRUE,
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.BTN_TFM_MODE_FAST));
		}
		
		return btnTfmMode;
	}
	
	/**
	 * Getter du label "Aperture"
	 * @return
	 */
	private ImpactLabel getLblAperture() {
		
  	  if (lblAperture == null) {
  		lblAperture = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_APERTURE));
  	  }
  	  return lblAperture;
	}

	/**
	 * Getter du textField "Ftf Aperture"
	 * @return
	 */
	public NumberImpactTextField<Double> getFtfAperture() {
		if (ftfAperture == null) {
			// Double-valued input sized to the shared 68 by 41 default, set as both preferred and
			// minimum so GridBagLayout does not shrink it when space runs short.
			ftfAperture = UiFactory.createDoubleTextField();
			ftfAperture.setPreferredSize(DEFAULT_TEXTFIELD_DIMENSION);
			ftfAperture.setMinimumSize(DEFAULT_TEXTFIELD_DIMENSION);
		}
		return ftfAperture;
	}

	/**
	 * @return the lblUnitAperture
	 */
	private JLabel getLblUnitAperture() {
		if (lblUnitAperture == null) {
			lblUnitAperture = UnitStringUtilities.createLabelParametreElementsUnit();
		}
		return lblUnitAperture;
	}
	
	/**
	 * @return label indiquant qu'aucune licence n'est disponible
	 */
	public ImpactLabel getLblApertureNoLicense() {
		if (lblApertureNoLicense == null) {
			// The text is built as a space, an opening bracket, the localized message and a
			// closing bracket.
			lblApertureNoLicense = UiLabelFactory.createLabelParametre(new LocalizedStringConcat(new ILocalizedString[]{
					new LocalizedStringConstant(" ("),
					new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.MSG_NO_LICENSE_AVAILABLE),
					new LocalizedStringConstant(")")})
					);
			lblApertureNoLicense.setForeground(UiColorFactory.General.Validation.NoLicense.FOREGROUND);
			lblApertureNoLicense.setBackground(UiColorFactory.General.Validation.NoLicense.BACKGROUND);
			lblApertureNoLicense.setVisible(false);
		}
		return lblApertureNoLicense;
	}

	/**
	 * Getter du label 'First Element'
	 *
	 * @return
	 */
	private ImpactLabel getLblFirstElement()
	{
		if(null == lblFirstElement){
			lblFirstElement = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_FIRST_ELEMENT));
		}
		return lblFirstElement;
	}

	/**
	 * Getter du textField "Ftf First Element"
	 * @return
	 */
	public NumberImpactTextField<Double> getFtfFirstElement()
	{
		// Same sizing as the aperture field, preferred and minimum both 68 by 41.
		if(null ==ftfFirstElement){
			ftfFirstElement = UiFactory.createDoubleTextField();
			ftfFirstElement.setPreferredSize(DEFAULT_TEXTFIELD_DIMENSION);
			ftfFirstElement.setMinimumSize(DEFAULT_TEXTFIELD_DIMENSION);
		}
		return ftfFirstElement;
	}

	/**
	 * @return the sepSkew
	 */
	private JSeparator getSepSkew() {
		if (sepSkew == null) {
			// The grey of 197, 197, 197 matches separator_1 in buildPanel, so both dividers look
			// alike.
			sepSkew = new JSeparator();
			sepSkew.setForeground(new Color(197, 197, 197));
		}
		return sepSkew;
	}

	/**
	 * @return the lblZone
	 */
	private ImpactLabel getLblZone() {
		if (lblZone == null) {
			lblZone = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Zone.LBL_ZONE));
		}
		return lblZone;
	}

	/**
	 * @return the skewLabel
	 */
	public JLabel getSkewLabel() {
		if (skewLabel == null) {
			skewLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW));
		}
		return skewLabel;
	}
	
	/**
	 * @return the skewField
	 */
	public NumberImpactTextField<Double> getSkewField() {
		if (skewField == null) {
			// Only the preferred size is set here, while the aperture and first-element fields
			// also get a minimum size.
			skewField = UiFactory.createDoubleTextField();
			skewField.setPreferredSize(DEFAULT_TEXTFIELD_DIMENSION);
		}
		return skewField;
	}
	/**
	 * @return the skewUnitLabel
	 */
	public JLabel getSkewUnitLabel() {
		if (skewUnitLabel == null) {
			// Degree unit label from UnitStringUtilities, placed in column 2 next to the skew
			// value.
			skewUnitLabel = UnitStringUtilities.createLabelParametreDegreeUnit();
		}
		return skewUnitLabel;
	}

	/**
	 * @return the title resolutionLabel
	 */
	private JLabel getResolutionLabel() {
		if (lblResolution == null) {
			lblResolution = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_PIXEL_NUMBER));
		}
		return lblResolution;
	}
	
	/**
	 * @return the title tfmModeLabel
	 */
	private JLabel getLblTFMMode() {
		if (lblTFMMode == null) {
			lblTFMMode = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_TFM_MODE));
		}
		return lblTFMMode;
	}

	/**
	 * @return the title gridResolutionLabel
	 */
	private JLabel getLblGridResolution() {
		if (lblGridResolution == null) {
			lblGridResolution = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_GRID_RESOLUTION));
		}
		return lblGridResolution;
	}

	/**
	 * @return the lblResolutionMax
	 */
	public JLabel getResolutionMaxLabel() {
		if (lblResolutionMax == null) {
			lblResolutionMax = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MAX));
			// A fixed preferred size of 40 by 50 means the label's preferred size does not follow
			// its text.
			lblResolutionMax.setPreferredSize(new Dimension(40, 50));
		}
		return lblResolutionMax;
	}

	/**
	 * @return the ftfStep
	 */
	public NumberImpactTextField<Double> getFtfStep() {
		if (ftfStep == null) {
			ftfStep = UiFactory.createDoubleTextField();
			// Neither editable nor enabled, so this field only displays the step value.
			ftfStep.setEditable(false);
			ftfStep.setEnabled(false);
			// Cloned before widening to 80 so the shared static default stays 68 by 41 for the
			// other fields.
			final Dimension dimension = (Dimension) DEFAULT_TEXTFIELD_DIMENSION.clone();
			dimension.width = 80;
			ftfStep.setPreferredSize(dimension);
			ftfStep.setMinimumSize(dimension);
		}
		return ftfStep;
	}
	
    /**
     * @return the lblStepUnit
     */
    public JLabel getLblStepUnit() {
        if (lblStepUnit == null) {
            // Built with two units, MILIMETER and INCH, whereas the dispersion unit label gets a
            // single unit.
            lblStepUnit = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
        }
        return lblStepUnit;
    }

    /**
     * @return the lblLambdaDivider
     */
    public JLabel getLblLambdaDivider() {
        if(lblLambdaDivider == null){
            // Unlocalized initial text; the FONT_PARAMETRE font and LABEL_TITLE_1 colour match
            // lblLambda, which precedes it on the same line.
            lblLambdaDivider = UiLabelFactory.createUnlocalizedClassicLabel("X");
            lblLambdaDivider.setFontType(IFontFactory.FontType.FONT_PARAMETRE);
            lblLambdaDivider.setForeground(UiColorFactory.LABEL_TITLE_1);
        }
        
        return lblLambdaDivider;
    }

    /**
     * @return the lblDispersion
     */
    public JLabel getLblDispersion() {
        if(lblDispersion == null){
            // Same styling as lblLambdaDivider, so the dispersion value matches its title and the
            // lambda line above it.
            lblDispersion = UiLabelFactory.createUnlocalizedClassicLabel("Y");
            lblDispersion.setFontType(IFontFactory.FontType.FONT_PARAMETRE);
            lblDispersion.setForeground(UiColorFactory.LABEL_TITLE_1);
        }
        return lblDispersion;
    }

    /**
     * @return the lblUnitDispersion
     */
    public JLabel getLblUnitDispersion()
    {
        if(lblUnitDispersion == null){
            // Single DECIBEL unit, placed after a 2-pixel strut that follows the dispersion value.
            lblUnitDispersion = new ImpactUnitLabel(EnumUnit.DECIBEL);
        }
        return lblUnitDispersion;
    }

    /**
     * @return the optionBtn
     */
    public JShapedButton getOptionBtn() {
    	if(optionBtn == null){
    		// Icon button built from newControl.png; preferred and minimum sizes are both 50 by 50
    		// so it keeps its square shape.
    		optionBtn = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
    		optionBtn.setPreferredSize(new Dimension(50, 50));
    		optionBtn.setMinimumSize(new Dimension(50, 50));
    	}
    	
    	return optionBtn;
    }

    /**
     * @return the customSectorialTFMPopup
     */
    public UiCustomSectorialTFMPopup getCustomSectorialTFMPopup() {
    	if(customSectorialTFMPopup == null){
    		// Created through UiFactory.createUiEx on first request and then kept; it is not added
    		// to this panel's layout.
    		customSectorialTFMPopup = UiFactory.createUiEx(UiCustomSectorialTFMPopup.class);
    	}

    	return customSectorialTFMPopup;
    }

    /**
     * @return the lblOptionsMsg
     */
	public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {
		if (lblOptionsMsg == null) {
			// Multi-state label keyed by FocalisationStatus; each addValue binds one state to its
			// localized text and colour, all taken from the static resourceBundle loaded once with
			// the class.
			lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
			lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_IN_PROGRESS), 
					UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);
			// Both failure states, FAIL and FAIL_SWEEP, are shown in red and differ only by their
			// message.
			lblOptionsMsg.addValue(FocalisationStatus.FAIL,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED), Color.RED);
			lblOptionsMsg.addValue(FocalisationStatus.FAIL_SWEEP,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_FAILED_SWEEP), Color.RED);
			// The successful state uses dark gray, so of the four states only the two failures
			// stand out in red.
			lblOptionsMsg.addValue(FocalisationStatus.VALID,
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.CompoundScan.LBL_FOCALISATION_SUCCESSFUL),
					Color.DARK_GRAY);
		}
		
		return lblOptionsMsg;
	}	
}
