/*
 * Lays out a row of scanner position indicators and their controls. The row holds a reset button,
 * the scanning-axis and increment-axis displays, a stacked plus/minus button pair, one grey
 * display per extra coder, and then the init-scanner and advanced-trajectory buttons. Every widget
 * is built lazily by its getter and cached, either in a field or, for the extra coders, in a map
 * keyed by a 0-based index. initIHM drives construction by calling initComponents, which adds the
 * widgets to a centred FlowLayout in display order. Callers reach the widgets, and the numeric
 * field of each coder display, through the public getters.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.prepverif.codeur.ScannerPositionPanel;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Base graphique pour {@link UiCartoPositionIndicator}.
 */
public abstract class UiCartoPositionIndicatorBase extends APanelEx {
    /**
     * Shared bundle for the axis labels; it is public, so other classes can reuse it.
     */
    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
    /**
     * Mid grey used as both the normal and the disabled background of the extra coder displays,
     * setting them apart from the white axis displays.
     */
    private static final Color DEFAULT_GRAY = new Color(166, 166, 166);
    
    /**
     * Les indicateurs de position.<br>
     * Est créé à la demande.
     */
    private ScannerPositionPanel scanningAxisPanel;
    private ScannerPositionPanel incrementAxisPanel;
	/**
	 * Extra coder displays keyed by 0-based index. An entry appears the first time
	 * getExtraCoderPanel is called with that index, whether or not that index was laid out.
	 */
	private final Map<Integer, ScannerPositionPanel> extraCoderPanelMap = new HashMap<>();
    
    private JShapedButton btnInitScanner;
    private JShapedButton btnReset;
    private JShapedButton btnAdvancedTrajectory;
    private UiAdvancedTrajectoryPopup advancedTrajectoryPopup;

    private JPanel incrementBtnPanel;
    private JShapedButton incrementPlusButton;
    private JShapedButton incrementMinusButton;

    private void initComponents() {
        // Non-opaque so the parent's background shows between the widgets.
        this.setOpaque(false);
        // FlowLayout places children left to right in the order they are added, so the add calls
        // below fix the on-screen order, with 5-pixel gaps.
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        this.add(getBtnReset());
        this.add(getScanningAxisPanel());
        this.add(getIncrementAxisPanel());
        this.add(getIncrementBtnPanel());
        // One extra coder display per index produced by MathUtil.count for the hardware's maximum
        // scanner count. These displays sit between the increment buttons and the init button.
        for (int index : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
        	this.add(getExtraCoderPanel(index));
		}
        this.add(getBtnInitScanner());
        this.add(getBtnAdvancedTrajectory());
    }

    /**
     * @return the scanningAxisPanel
     */
    public ScannerPositionPanel getScanningAxisPanel() {
        if (scanningAxisPanel == null) {
            scanningAxisPanel = new ScannerPositionPanel();
            scanningAxisPanel.setAxisColor(UiColorFactory.General.View.Scale.SCANNING);
            scanningAxisPanel.setBackgroundColor(Color.WHITE);
            scanningAxisPanel.setForegroundColor(Color.BLACK);
            // Disabled colours equal the enabled ones, so disabling the display does not change
            // how it looks.
            scanningAxisPanel.setDisabledBackgroundColor(Color.WHITE);
            scanningAxisPanel.setDisabledForegroundColor(Color.BLACK);
            // The scanning display is labelled with the C1 resource and coloured with the SCANNING
            // scale colour; the increment display below uses C2 and INCREMENT.
            scanningAxisPanel.getLblName().setLocalizedString(new LocalizedString(
                    resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.LBL_C1));
        }
        
        return scanningAxisPanel;
    }

    /**
     * @return the incrementAxisPanel
     */
    public ScannerPositionPanel getIncrementAxisPanel() {
        if (incrementAxisPanel == null) {
            incrementAxisPanel = new ScannerPositionPanel();
            incrementAxisPanel.setAxisColor(UiColorFactory.General.View.Scale.INCREMENT);
            incrementAxisPanel.setBackgroundColor(Color.WHITE);
            incrementAxisPanel.setForegroundColor(Color.BLACK);
            incrementAxisPanel.setDisabledBackgroundColor(Color.WHITE);
            incrementAxisPanel.setDisabledForegroundColor(Color.BLACK);
            incrementAxisPanel.getLblName().setLocalizedString(new LocalizedString(
                    resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.LBL_C2));
        }
        return incrementAxisPanel;
    }

	/**
	 * @param index : 0 based.
	 */
	public ScannerPositionPanel getExtraCoderPanel(int index) {
    	// Any int is accepted. An index with no entry gets a new black-on-grey display, which is
    	// stored and reused on later calls. Extra displays get no name label, unlike the two axis
    	// displays.
    	ScannerPositionPanel extraCoderPanel = this.extraCoderPanelMap.get(index);
        if (extraCoderPanel == null) {
        	extraCoderPanel = new ScannerPositionPanel();
            extraCoderPanel.setAxisColor(Color.BLACK);
            extraCoderPanel.setBackgroundColor(DEFAULT_GRAY);
            extraCoderPanel.setForegroundColor(Color.BLACK);
            extraCoderPanel.setDisabledBackgroundColor(DEFAULT_GRAY);
            extraCoderPanel.setDisabledForegroundColor(Color.BLACK);
            this.extraCoderPanelMap.put(index, extraCoderPanel);
		}
		return extraCoderPanel;
	}

	/**
	 * Données jointes au {@link ScannerPositionPanel} lié par l'index.
	 */
	public NumberImpactTextField<Double> getExtraCoderValueTextField(int index) {
		// Goes through getExtraCoderPanel, so asking for the field of an unbuilt index builds its
		// display first.
		return getExtraCoderPanel(index).getValueTextField();
	}

    /**
     * Fixed-index shortcuts: coder 1 is index 0, and so on up to coder 5 at index 4.
     */
    public NumberImpactTextField<Double> getExtraCoder1ValueTextField() {
        return getExtraCoderPanel(0).getValueTextField();
    }

    public NumberImpactTextField<Double> getExtraCoder2ValueTextField() {
        return getExtraCoderPanel(1).getValueTextField();
    }

    public NumberImpactTextField<Double> getExtraCoder3ValueTextField() {
        return getExtraCoderPanel(2).getValueTextField();
    }

    public NumberImpactTextField<Double> getExtraCoder4ValueTextField() {
        return getExtraCoderPanel(3).getValueTextField();
    }

    public NumberImpactTextField<Double> getExtraCoder5ValueTextField() {
        return getExtraCoderPanel(4).getValueTextField();
    }

    public JShapedButton getBtnInitScanner() {
        if (btnInitScanner == null) {
            btnInitScanner = UiButtonFactory.createImpactButton(
                    new LocalizedString(ResourceService.getDefault().getBundle()
                    , LocalizedResources.Specific.Equipment.Scanner.Interior.BTN_SET_SINUS));
        }
        return btnInitScanner;
    }

    public JShapedButton getBtnReset() {
        if (btnReset == null) {
            btnReset = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RAZ.png", 15);
        }
        return btnReset;
    }

    public JShapedButton getBtnAdvancedTrajectory() {
        if (btnAdvancedTrajectory == null) {
            btnAdvancedTrajectory = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("optionsButton.png", 15);
        }
        return btnAdvancedTrajectory;
    }

    /**
     * Created on first request but never added to this panel; the caller decides where it appears.
     */
    public UiAdvancedTrajectoryPopup getAdvancedTrajectoryPopup() {
        if (advancedTrajectoryPopup == null) {
            advancedTrajectoryPopup = UiFactory.createUi(UiAdvancedTrajectoryPopup.class);
        }
        return advancedTrajectoryPopup;
    }

    public JPanel getIncrementBtnPanel() {
        if (incrementBtnPanel == null) {
            incrementBtnPanel = UiPanelFactoryUtils.createNonOpaquePanel();
            // PAGE_AXIS stacks the plus button above the minus button.
            incrementBtnPanel.setLayout(new BoxLayout(incrementBtnPanel, BoxLayout.PAGE_AXIS));
            incrementBtnPanel.add(getIncrementPlusButton());
            incrementBtnPanel.add(getIncrementMinusButton());
        }
        return incrementBtnPanel;
    }

    public JShapedButton getIncrementPlusButton() {
        if (incrementPlusButton == null) {
            incrementPlusButton = UiButtonFactory.createUpImpactButon(null, "plus.png");
            incrementPlusButton.setHauteur(-1);
            // Margins are 10 top and 5 bottom here, and 5 top and 10 bottom on the minus button.
            // The pair therefore gets 10 pixels at its outer edges and 5 + 5 = 10 pixels between
            // the two buttons.
            incrementPlusButton.setMargin(new Insets(10, 10, 5, 10));
        }
        return incrementPlusButton;
    }

    public JShapedButton getIncrementMinusButton() {
        if (incrementMinusButton == null) {
            incrementMinusButton = UiButtonFactory.createDownImpactButon(null, "minus.png");
            incrementMinusButton.setHauteur(-1);
            incrementMinusButton.setMargin(new Insets(5, 10, 10, 10));
        }
        return incrementMinusButton;
    }

    @Override
    public void initIHM() {
        // All layout happens here: the getters can be called before initIHM, but nothing is placed
        // until it runs.
        initComponents();
    }

	/**
	 * Builds a fresh list on each call. It reads the two axis fields directly rather than through
	 * their getters, so it holds whatever they reference at call time, followed by the extra coder
	 * displays in the HashMap's iteration order.
	 */
	public List<ScannerPositionPanel> getScannerPositionPanels() {
		ArrayList<ScannerPositionPanel> scannerPositionPanels = new ArrayList<>();
		scannerPositionPanels.add(this.scanningAxisPanel);
		scannerPositionPanels.add(this.incrementAxisPanel);
		scannerPositionPanels.addAll(this.extraCoderPanelMap.values());
		return scannerPositionPanels;
	}
	
}
