/*
 * Shows a large popup whose only content is a scroll pane holding a panel that renders the offline
 * capture procedure PDF. The cancel button is hidden, and the validate button gets the popup's own
 * OK label.
 */
package fr.pelnenia.impact.gui.licensing;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;
import fr.m2m.resources.LocalizedString;

import javax.swing.JScrollPane;

public class UiLicenseOfflinePopup extends EmptyImpactPopupCancelValid {
    
	// === METHODS ============================================================
	
	
	public UiLicenseOfflinePopup(){
	    
        super(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOffline.TITLE));
        // Width is fixed at 1000 and height set to 700, and the cancel button is hidden so only
        // the validate button shows.
        setFixedWidth(1000);
		setHeight(700);
		getBtnAnnuler().setVisible(false);
    }
	
	public void initIHM() {
	    super.initIHM();
		initComponents();
		// The content panel border is removed after the parent setup, so the scroll pane reaches
		// the panel edges.
		getContentPanel().setBorder(null);
	}
	
	private void initComponents(){
		getContentPanel().add(createCapturePdfPanel());
	}
	
	private static JScrollPane createCapturePdfPanel() {
		ImpactScrollPane scrollPane = new ImpactScrollPane();
		scrollPane.setPriorityComponent(GekkoUtil.getFrame().getUiSliderPanel());
		// The PDF path is the internal resources directory plus
		// "/LicenseProcedures/Capture-Offline-Procedure-en.pdf".
		scrollPane.setViewportView(new CapturePdfPanel(GekkoUtil.getApplication().getAppProperties().getInternalResourcesDirPath()+"/LicenseProcedures/Capture-Offline-Procedure-en.pdf", 110f));
		return scrollPane;
	}

    /**
     * The validate button is built here with the PopUpLicenseOffline OK key.
     */
    @Override
    protected JShapedButton createBtnValider() {
        return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Home.PopUpLicenseOffline.BTN_OK));
    }

}
