/*
 * Builds the Swing panel for a beam-balancing calibration step: a B-scan pane and an A-scan pane
 * side by side, a beam list with a mode selector on the right, a row of beam action buttons, and a
 * bottom band with reset and balance buttons. Every widget and popup is created lazily by its
 * getter, which hands back the same instance on later calls, and the class attaches no listeners
 * itself. Layout is built once by initIHM, after the base class has set up its bands and central
 * panel. Navigation and transducer nodes are read from the global context on each call, not
 * cached.
 */
package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.tools.MessagePopupOK;
import fr.pelnenia.impact.gui.tools.ScanStepPanel;
import fr.pelnenia.impact.gui.tools.UiPopUpInstructions;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.jlist.ImpactSliderList;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class UiBeamBalancing extends ScanStepPanel<UiBeamBalancingNavigationParameters>
{

	/**
	 * Shared by every instance; the localized labels and titles built below read from this bundle.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Typed as JShapedButton so setHauteur can be called, though several getters hand these
	 * buttons out as plain JButton.
	 */
	private JShapedButton	btnResetAll;

	private JShapedButton	btnPlay;
	private JShapedButton	btnStop;
	private JShapedButton	btnDetect;
	private JShapedButton	btnResetPersistence;
	private JShapedButton	btnNext;

	private JButton								btnBalance;

	private ScanLayeredPane						upperLeftScanLayeredPane;	// the B-scan display area

	private ScanLayeredPane						lowerLeftScanLayeredPane;	// the A-scan display area

	/**
	 * Created on demand by getUiBeamList; the delete, add, edit, list and renderer getters all
	 * reach through it, so they work before initComponents has run.
	 */
	private UiBeamList							beamList;					// list + add button + beam settings button;
	private ImpactMatrixPanel					pnlList;
	private UiBeamBalancingEditBeamPopup		uiEditBeamPopup;
	private ImpactMatrixPanel					pnlBeamBtn;

	/**
	 * Static because it is passed to the super constructor, before any instance field could be
	 * set.
	 */
	private static final ILocalizedString		localizedString	= new LocalizedString(
																		ResourceService.getDefault().getBundle(),
																		LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING );
	private JLabel								lblType;
	private BoolChoiceSelector<EnumBeamBalancingMode>	beamModeSelector;
	
	private JButton 							btnInstructions;

	private UiPopUpBeamBalancingInstructions 	instructionPopup;
	
	private CancelTCGYesNoPopup 			cancelTCGYesNoPopup;
	
	private MessagePopupOK 						balancingFailurePopup;

	public UiBeamBalancing()
	{
		// The localized title goes to ScanStepPanel; the widgets are built later, in initIHM, not
		// here.
		super( localizedString );

	}

	@Override
	public void initIHM()
	{
		// The base class must run first, because initComponents fills the button bands and central
		// panel that it exposes.
		super.initIHM();
		initComponents();

	}

	public UiBeamBalancingEditBeamPopup getEditPointPopup()
	{
		// Built on first request through UiFactory and reused afterwards, so every caller edits
		// through one popup instance.
		if ( uiEditBeamPopup == null ) uiEditBeamPopup = UiFactory.createUiEx(UiBeamBalancingEditBeamPopup.class);
		return uiEditBeamPopup;
	}

	private void fillButtonBand_BottomLeft()
	{
		getButtonBand_BottomLeft().setLayout( new BorderLayout( 0, 0 ) );
		
		JPanel panelBtn = UiPanelFactoryUtils.createImpactGradientRibbon();
		panelBtn.setBorder( new EmptyBorder( 0, 0, 0, 0 ) );
		GridBagLayout gblPanelBtn = new GridBagLayout();
		// Column 0 is an empty 210-pixel spacer, reset sits in column 1, column 2 is empty, and
		// balance sits in column 3, whose weight of 1.0 takes all spare width; the trailing
		// entries with zero width and Double.MIN_VALUE weight follow the usual GridBagLayout
		// pattern.
		gblPanelBtn.columnWidths = new int[] { 210, 154, 0, 125, 0 };
		gblPanelBtn.rowHeights = new int[] { 10, 0 };
		gblPanelBtn.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gblPanelBtn.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		panelBtn.setLayout( gblPanelBtn );

		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.insets = new Insets( 0, 0, 0, 5 );
		gbc_btnReset.gridx = 1;
		gbc_btnReset.gridy = 0;
		panelBtn.add( getBtnResetAll(), gbc_btnReset );

		GridBagConstraints gbc_btnBalance = new GridBagConstraints();
		gbc_btnBalance.insets = new Insets( 0, 0, 0, 5 );
		gbc_btnBalance.gridx = 3;
		gbc_btnBalance.gridy = 0;
		panelBtn.add( getBtnBalance(), gbc_btnBalance );
		
		getButtonBand_BottomLeft().add( panelBtn );
	}

	private void initComponents()
	{
		// The upper-right and bottom-left bands are filled before the central panel; the two steps
		// touch different containers, so their order does not matter.
		addBtnInstructions();

		fillButtonBand_BottomLeft();

		GridBagLayout gbl = new GridBagLayout();
		// These are minimum widths, so the right column (beam list and buttons) never gets
		// narrower than 300 pixels.
		gbl.columnWidths = new int[] { 0, 0, 300 };
		getCentralPanel().setLayout( gbl );
		getCentralPanel().setBorder( new EmptyBorder( 1, 1, 1, 1 ) );

		// B-scan pane, first column
		GridBagConstraints gbcBScanLayerPane = new GridBagConstraints();
		gbcBScanLayerPane.fill = GridBagConstraints.BOTH;
		gbcBScanLayerPane.anchor = GridBagConstraints.NORTHWEST;
		gbcBScanLayerPane.insets = new Insets( 0, 0, 0, 1 );
		gbcBScanLayerPane.gridx = 0;
		gbcBScanLayerPane.gridy = 0;
		// Spanning three rows lets the scan pane run the full height beside both the list (row 0)
		// and the beam buttons (row 1).
		gbcBScanLayerPane.gridheight = 3;
		// Spare width is split 0.7 and 0.3 between the B-scan and A-scan; with 1000 spare pixels
		// the B-scan gains 700 and the A-scan 300, while the right column, with no weightx, gains
		// nothing.
		gbcBScanLayerPane.weightx = 0.7;
		gbcBScanLayerPane.weighty = 1.0;
		getCentralPanel().add( getBScanLayerPane(), gbcBScanLayerPane );

		// A-scan pane, second column
		GridBagConstraints gbcAScanLayerPane = new GridBagConstraints();
		gbcAScanLayerPane.fill = GridBagConstraints.BOTH;
		gbcAScanLayerPane.insets = new Insets( 0, 0, 0, 10 );
		gbcAScanLayerPane.gridheight = 3;
		gbcAScanLayerPane.gridx = 1;
		gbcAScanLayerPane.gridy = 0;
		gbcAScanLayerPane.weightx = 0.3;
		gbcAScanLayerPane.weighty = 1.0;
		getCentralPanel().add( getAScanLayerPane(), gbcAScanLayerPane );

		// Beam buttons, right column below the list
		GridBagConstraints gbcPnlBeamBtn = new GridBagConstraints();
		gbcPnlBeamBtn.fill = GridBagConstraints.HORIZONTAL;
		gbcPnlBeamBtn.gridx = 2;
		gbcPnlBeamBtn.gridy = 1;
		getCentralPanel().add( getPnlBeamBtn(), gbcPnlBeamBtn );

		// Beam list, right column top
		GridBagConstraints gbcPnlList = new GridBagConstraints();
		gbcPnlList.fill = GridBagConstraints.BOTH;
		gbcPnlList.insets = new Insets( 10, 0, 0, 0 );
		gbcPnlList.gridx = 2;
		gbcPnlList.gridy = 0;
		// The list row is the only right-column row with vertical weight, so it stretches while
		// the button row keeps its preferred height.
		gbcPnlList.weighty = 1.0;
		getCentralPanel().add( getPnlList(), gbcPnlList );
	}

	public UiBeamList getUiBeamList()
	{
		if(beamList == null) beamList = new UiBeamList();
		return beamList;
	}

	public ImpactMatrixPanel getPnlBeamBtn()
	{
		if ( pnlBeamBtn == null )
		{
			// Only column 5, which holds no button, has a nonzero weight; play, stop, detect and
			// reset-persistence fill columns 0 to 3 and next sits in column 4, anchored east.
			int[] cols = { 0, 0, 0, 0, 0, 0, 0 };
			int[] rows = { 0 };
			double[] colWeights = { 0, 0, 0, 0, 0, 1.0, 0 };
			double[] rowWeights = { 0 };
			pnlBeamBtn = new ImpactMatrixPanel( cols, rows, colWeights, rowWeights );
			pnlBeamBtn.setDefaultInsets(new Insets(5, 5, 5, 5));
			pnlBeamBtn.addComponent( getBtnPlay(), 0, 0 );
			pnlBeamBtn.addComponent( getBtnStop(), 1, 0 );
			pnlBeamBtn.addComponent( getBtnDetect(), 2, 0 );
			pnlBeamBtn.addComponent( getBtnResetPersistence(), 3, 0 );
			pnlBeamBtn.addComponent( getBtnNext(), 4, 0, 1, 1, GridBagConstraints.EAST );
			pnlBeamBtn.setBorder( new LineBorder( Color.LIGHT_GRAY, 1 ) );
		}
		return pnlBeamBtn;
	}

	public ImpactMatrixPanel getPnlList()
	{
		if ( pnlList == null )
		{
			int[] cols = { 0, 0 };
			int[] rows = { 0, 0 };
			// The label and selector share row 0 and the list spans both columns in row 1; the
			// weight of 1.0 on column 1 and row 1 sends spare space to the selector and the list.
			double[] colWeights = { Double.MIN_VALUE, 1.0 };
			double[] rowWeights = { Double.MIN_VALUE, 1.0 };
			pnlList = new ImpactMatrixPanel( cols, rows, colWeights, rowWeights );
			pnlList.addComponent( getLblType(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets( 5, 0, 5, 5 ) );
			pnlList.addComponent( getBeamModeSelector(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets( 5, 5, 5, 0 ) );
			pnlList.addComponent( getUiBeamList(), 0, 1, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}
		return pnlList;
	}

	public JLabel getLblType()
	{
		if ( lblType == null )
		{
			lblType = UiLabelFactory.createLabelParametre( new LocalizedString( resourceBundle,
					LocalizedResources.General.EditionBar.Tofd.LBL_TYPE ) );
		}
		return lblType;
	}

	public BoolChoiceSelector<EnumBeamBalancingMode> getBeamModeSelector()
	{
		if ( beamModeSelector == null )
		{
			// Offers exactly two choices, N_BEAMS and ALL_BEAMS, each labelled through
			// getLocalizedString.
			beamModeSelector = new BoolChoiceSelector<EnumBeamBalancingMode>( EnumBeamBalancingMode.N_BEAMS, getLocalizedString(
					EnumBeamBalancingMode.N_BEAMS ), EnumBeamBalancingMode.ALL_BEAMS, getLocalizedString( EnumBeamBalancingMode.ALL_BEAMS ), true );
		}
		return beamModeSelector;
	}

	public ILocalizedString getLocalizedString( EnumBeamBalancingMode unit )
	{
		// N_BEAMS maps to the N-beams label; any other value, null included, falls through to the
		// all-beams label, and a new LocalizedString is built on every call.
		if ( unit == EnumBeamBalancingMode.N_BEAMS )
		{
			return new LocalizedString( resourceBundle,
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS );
		} else
		{
			return new LocalizedString( resourceBundle,
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS );
		}
	}
	
	public JButton getBtnDelete()
	{
		return getUiBeamList().getBtnDelete();
	}

	public ScanLayeredPane getAScanLayerPane()
	{
		if ( lowerLeftScanLayeredPane == null ) lowerLeftScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		return lowerLeftScanLayeredPane;
	}

	public ScanLayeredPane getBScanLayerPane()
	{
		if ( upperLeftScanLayeredPane == null ) upperLeftScanLayeredPane = UiPanelFactory.createEmptyScanPaneWithoutButton();
		return upperLeftScanLayeredPane;
	}

	public JButton getBtnDetect()
	{
		if ( btnDetect == null )
		{
			btnDetect = UiButtonFactory.createImpactButton( new LocalizedString( ResourceService.getDefault()
					.getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DETECT ), true );
			btnDetect.setHauteur( 48 );
			// Height is set first, then fixButtonSize pins all four sizes to 96 by 48, so the
			// layout can neither stretch nor shrink this button.
			fixButtonSize( btnDetect );
			btnDetect.setMargin( new Insets( 0, 10, 0, 10 ) );
		}
		return btnDetect;
	}

	public JButton getBtnBalance()
	{
		if ( btnBalance == null )
		{
			// Unlike detect and reset, balance gets no fixed size and keeps whatever the factory
			// and layout give it.
			btnBalance = UiButtonFactory.createImpactButton( new LocalizedString( resourceBundle,
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.BTN_BALANCE ), true );
		}
		return btnBalance;
	}

	public JButton getBtnResetAll()
	{
		if ( btnResetAll == null )
		{
			btnResetAll = UiButtonFactory.createImpactTextButtonMargin10( new LocalizedString( resourceBundle,
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_RESET ) );
			btnResetAll.setHauteur( 48 );
			fixButtonSize( btnResetAll );
		}
		return btnResetAll;
	}

	public JShapedButton getBtnNext()
	{
		if ( btnNext == null )
		{
			btnNext = UiButtonFactory.createNextImpactButton( new LocalizedString( ResourceService.getDefault()
					.getBundle(), LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step1.BTN_NEXT_STEP ) );
			// Only the height is set; the width stays as the next-button factory makes it.
			btnNext.setHauteur( 48 );
		}
		return btnNext;
	}

	public JShapedButton getBtnResetPersistence()
	{
		if ( btnResetPersistence == null )
		{
			// The icon is named by file name and loaded by the factory; play and stop below are
			// built the same way.
			btnResetPersistence = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint( "RAZ.png" );
			btnResetPersistence.setHauteur( 48 );
		}
		return btnResetPersistence;
	}

	public JButton getBtnPlay()
	{
		if ( btnPlay == null )
		{
			btnPlay = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint( "play.png" );
			btnPlay.setHauteur( 48 );
		}
		return btnPlay;
	}

	public JButton getBtnStop()
	{
		if ( btnStop == null )
		{
			btnStop = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint( "stop.png" );
			btnStop.setHauteur( 48 );
		}
		return btnStop;
	}

	public UiBeamListRenderer getRenderer()
	{
		return getUiBeamList().getRenderer();
	}

	public ImpactSliderList<BeamRenderer> getList()
	{
		return getUiBeamList().getList();
	}

	public JButton getBtnAdd()
	{
		return getUiBeamList().getBtnAddBeam();
	}

	public JButton getBtnEditBeam()
	{
		return getUiBeamList().getBtnEditBeam();
	}

	private void fixButtonSize( JButton b )
	{
		// Setting minimum, maximum, preferred and current size to the same 96 by 48 leaves a
		// layout manager no other size to choose.
		Dimension d = new Dimension( 96, 48 );
		b.setMaximumSize( d );
		b.setSize( d );
		b.setMinimumSize( d );
		b.setPreferredSize( d );
	}
	
	public JButton getBtnInstructions()
	{
		if ( btnInstructions == null )
		{
			btnInstructions = UiButtonFactory.createImpactButton( new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Settings.Gates.Interior.BTN_INSTRUCTIONS ) );
		}
		return btnInstructions;
	}

	private void addBtnInstructions()
	{
		// The button sits in a horizontal box inside a non-opaque panel, so the band's background
		// shows around it.
		JPanel btnInstructionContainer = UiPanelFactoryUtils.createNonOpaquePanel();
		btnInstructionContainer.setLayout( new BoxLayout( btnInstructionContainer, BoxLayout.X_AXIS ) );
		btnInstructionContainer.add( getBtnInstructions() );

		// FlowLayout.RIGHT replaces the band's layout and pushes the container to the right edge;
		// the 4-pixel top border nudges it down.
		getButtonBand_UpperRight().setLayout( new FlowLayout( FlowLayout.RIGHT ) );
		getButtonBand_UpperRight().setBorder( new EmptyBorder( 4, 0, 0, 0 ) );
		getButtonBand_UpperRight().add( btnInstructionContainer, BorderLayout.EAST );
		getBtnInstructions().setVerticalAlignment( SwingConstants.CENTER );
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// Only the navigation panel is handed to the base class as a lazy component.
		return new ILazyPanel[] { getPanelNavigation() };
	}

	@Override
	protected INavigationParameterNodes getNavigationParametersNode()
	{
		// Walks the current rafale node down to its beam-balancing node on each call, so a change
		// of current rafale is picked up without caching.
		return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode();
	}

	@Override
	protected TransducerNode getTransducerNode()
	{
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}

	@Override
	public UiBeamBalancingNavigationParameters buildPanelNavigation( UiNavigationDefaultContext context )
	{
		// The context argument is not used; the panel comes from UiFactory by class alone.
		return UiFactory.createUiEx(UiBeamBalancingNavigationParameters.class);
	}
	
	public UiPopUpBeamBalancingInstructions getUiPopUpInstructions( )
	{
		if ( this.instructionPopup == null )
		{
			// Created with a width of 510 on first request and reused afterwards.
			this.instructionPopup = new UiPopUpBeamBalancingInstructions( 510 );
		}
		return this.instructionPopup;
	}
	
	/**
	 * Declared as an inner class rather than a static one, so each instance is tied to its
	 * enclosing UiBeamBalancing.
	 */
	public class UiPopUpBeamBalancingInstructions extends UiPopUpInstructions
	{
		public UiPopUpBeamBalancingInstructions( int width )
		{
			super( width );
			// The reference path picks which instruction content this popup shows.
			setReference( "calibration/beamBalancing/beam_balancing_instructions" );
		}
	}	
	
	public CancelTCGYesNoPopup getCancelTCGYesNoPopup()
	{
		if (cancelTCGYesNoPopup == null)
		{
			this.cancelTCGYesNoPopup = new CancelTCGYesNoPopup();
			this.cancelTCGYesNoPopup.setMode(CancelTCGYesNoPopup.Mode.BEAM_BALANCING_TCG);
			// The cancel button is hidden once at creation, so the reused popup shows only its yes
			// and no choices in beam-balancing mode.
			this.cancelTCGYesNoPopup.getBtnCancel().setVisible(false);
		}
		return cancelTCGYesNoPopup;
	}

	public MessagePopupOK getBalancingFailurePopup()
	{
		if (balancingFailurePopup == null)
		{
			// The first argument is a string identifier for the popup, followed by its localized
			// title; the message is set just after, once, at creation.
			this.balancingFailurePopup = new MessagePopupOK( "Settings_AmplitudeCalibration_BeamBalancing_Failure_Ok", new LocalizedString(
							ResourceService.getDefault().getBundle(),
							LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BALANCING_FAILURE) );
			this.balancingFailurePopup.setMessage( new LocalizedString(
					ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.MSG_BALANCING_FAILURE) );
		}
		return balancingFailurePopup;
	}
}
