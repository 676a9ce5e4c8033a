/*
 * A popup, built on ImpactPopupCancelValid, that offers a USB or a fiber-optic connection through
 * two icon buttons with localized labels. The constructor hides the validate button and gives the
 * cancel button a specific localized text. initIHM runs the superclass setup first and then adds a
 * panel with the buttons and labels at the bottom of the superclass's content panel. The buttons
 * and labels are exposed through public lazy getters, and no action listener is attached to them
 * in this class.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class UIPantherConnectionPopup extends  ImpactPopupCancelValid {

	/** Button to select the USB connection */
	private JShapedButton usbButton;
	/** Button to select the fiber optic connection */
	private JShapedButton fiberButton;
	/** Text for the first button (USB)*/
	private ImpactLabel usbLabel;
	/**Text for the second button (Fiber Optic) */
	private ImpactLabel fiberLabel;

	public UIPantherConnectionPopup(ILocalizedString localizedString) {
		super(localizedString);
		// Hidden so that only the cancel button stays among the standard popup buttons.
		getBtnValider().setVisible(false);
		getBtnAnnuler().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_CANCEL));		
	}
	
    @Override
    public void initIHM() {
    	// The superclass setup must run first, because initComponent adds to the content panel
    	// that getContentPanel returns.
    	super.initIHM();
        initComponent();
    }
    
    protected void initComponent() {
        GridBagConstraints gbc ;
        JPanel jPanel = new JPanel();
        GridBagLayout screenPanelLayout = new GridBagLayout();
        // The third column has a 120-pixel minimum and weight 1, so it absorbs extra width. Rows 1
        // and 3 hold the USB and fiber rows, and rows 0 and 2 are 10-pixel spacers weighted to
        // take any spare height.
        screenPanelLayout.columnWidths = new int[] {0, 0,120};
        screenPanelLayout.columnWeights = new double[] {0.0, 0.0,1};
        screenPanelLayout.rowHeights = new int[] {10, 0, 10, 0};
        screenPanelLayout.rowWeights = new double[] {1, 0, 1, 0};
        jPanel.setLayout(screenPanelLayout);
        
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,0,0,5);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        jPanel.add(getUsbButton(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        jPanel.add(getUsbLabel(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,0,0,5);
        gbc.gridx = 0;
        gbc.gridy = 3;
        jPanel.add(getFiberButton(), gbc);
        
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridwidth = 3;
        jPanel.add(getFiberLabel(), gbc);
        
        // The choice panel goes in the PAGE_END region of the inherited content panel.
        getContentPanel().add(jPanel,BorderLayout.PAGE_END);
    }

	public JShapedButton getUsbButton() {
		if(usbButton == null){
		// Created on first access from the "UsbUnselected.png" icon, and the same instance is
		// returned afterwards.
		usbButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("UsbUnselected.png");
		}
		return usbButton;
	}

	public ImpactLabel getUsbLabel() {
		if(usbLabel == null){
			// Label text comes from the default resource bundle under the USB connection key.
			usbLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_USB));
		}
		return usbLabel;
	}

	public JShapedButton getFiberButton() {
		if(fiberButton == null){
		// Created on first access from the "OpticFiber.png" icon.
		fiberButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("OpticFiber.png");
		}
		return fiberButton;
	}

	public ImpactLabel getFiberLabel() {
		if(fiberLabel == null){
			fiberLabel = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.Specific.Home.PopUpPantherConnection.LBL_PANTHER_CONNECTION_FIBER));
		}
		return fiberLabel;
	}
}
