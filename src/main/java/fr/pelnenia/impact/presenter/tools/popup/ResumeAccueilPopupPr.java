/*
 * Presents the Yes/No/Cancel popup shown before resumeAccueil or toAcquisition runs. install binds
 * each button to an event topic, and three annotated handlers react to those topics. Yes opens the
 * save-file folder popup. No discards recovery data and continues to the popup's destination.
 * Cancel closes the popup and reselects the navigation button of the screen still shown. The
 * button actions are registered after the base class's own install.
 */
package fr.pelnenia.impact.presenter.tools.popup;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.utils.io.RecoveryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.presenter.editionBars.UiUTEditionBarPr;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiSabotGeometriePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.RequestService;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class ResumeAccueilPopupPr extends APresenter<ResumeAccueilPopup> {

    public ResumeAccueilPopupPr(IGlobalContext context, ResumeAccueilPopup component) {
        super(context, component);
    }
    
    @Override
    public void install() {
    	super.install();
    	
    	// These topic strings must match the EventTopicSubscriber topics below; a mismatch leaves
    	// a button with no handler.
    	addAction("_SaveApplicationPopup_Yes", getComponent().getBtnYes());
        addAction("_SaveApplicationPopup_No", getComponent().getBtnNo());
        addAction("_SaveApplicationPopup_Cancel", getComponent().getBtnCancel());
    }

    @Override
    protected void validateModel() {}

    @Override
    protected void preInitModel() {}
    
    
    /**
     * Puts the folder popup on the frame without removing this one.
     */
    @EventTopicSubscriber(topic = "_SaveApplicationPopup_Yes")
    public void onResumeAccueilSaveConfig(String topic, Object data) {
        getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
    }
    
    /**
     * The recovery file is deleted only when the global data-file node currently holds a
     * RecoveryApplicationImpactDataFile; any other file type is kept.
     */
    @EventTopicSubscriber(topic = "_SaveApplicationPopup_No")
    public void onResumeAccueilSaveConfigNo(String topic, Object data) {
        getFrameImpact().removePanel(getComponent());
        // On Efface la sauvegarde car l'utilisateur n'enregistre pas , donc je modifie la config sauvegardée
        // Si on est sur Recovery, je RAZ
        
        if (DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue() instanceof RecoveryApplicationImpactDataFile) {
        	RecoveryApplicationImpactDataFile recoveryApplicationImpactDataFile = (RecoveryApplicationImpactDataFile) DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue();
        	// On delete
			recoveryApplicationImpactDataFile.delete();
        }
        
    	// For ACQUISITION, this moves to acquisition and calls RequestService.complete with this
    	// topic. Otherwise the UT settings edition bar is cancelled and resumeAccueil gets the
    	// same topic. Either way, the wedge converter choice on UiSabotGeometriePr is cleared
    	// afterwards.
    	if(getComponent().getDestination() == ResumeAccueilPopup.DESTINATION.ACQUISITION){
            getUiImpactPr().toAcquisition();
    		RequestService.instance().complete(topic);
        }else{
    		getUiUTEditionBarPr().cancel();
            getUiImpactPr().resumeAccueil(topic);
        }
        ((UiSabotGeometriePr) GekkoUtil.getFrame().getUiPrepVerif().getUiSonde().getUiSabotGeometrie().getPresenter())
                .getWedgeConverterChoice().clear();
    }
    
    /**
     * Finds the presenter of the edition bar registered for EditionMode.UTSettings; the cast
     * assumes that bar is a UiUTEditionBar.
     */
    private UiUTEditionBarPr getUiUTEditionBarPr() {
        UiUTEditionBar uiUTEditionBar = (UiUTEditionBar) getFrameImpact().getEditionBar(EditionMode.UTSettings);
        return getUiPresenterEx(uiUTEditionBar, UiUTEditionBarPr.class);
    }
    
    /**
     * Reselects the current screen's button before removing the popup, taking the popup instance
     * from the UiImpact component rather than from getComponent().
     */
    @EventTopicSubscriber(topic = "_SaveApplicationPopup_Cancel")
    public void onResumeAccueilCancel(String topic, Object data) {
        UiImpactPr impactPr = cancel();
        getFrameImpact().removePanel(impactPr.getComponent().getResumeAccueilPopup());
    }

	/**
	 * Maps the layered pane's current key to its navigation button, so CALIBRATION selects the
	 * calibration button. Any key outside the four listed selects the Accueil button. A null key
	 * throws NullPointerException at the switch.
	 */
	private UiImpactPr cancel() {
		UiImpactPr impactPr = (UiImpactPr) getFrameImpact().getUiImpact().getPresenter();
        EnumNavigationMenu enumNavigationMenu = (EnumNavigationMenu)impactPr.getComponent().getLayeredPane().getCurrentKey();
        switch(enumNavigationMenu){
        	case PREPVERIF:
        		impactPr.getComponent().getBtnPrepVerif().setSelected(true);
        		break;
			case CALIBRATION:
				impactPr.getComponent().getBtnCalibration().setSelected(true);
				break;
			case REGLAGES:
				impactPr.getComponent().getBtnReglage().setSelected(true);
				break;
			case ACQUISITION:
				impactPr.getComponent().getBtnAcquisition().setSelected(true);
				break;
			default:
				impactPr.getComponent().getBtnAccueil().setSelected(true);
				break;
        }
		return impactPr;
	}
    
    /**
     * Unlike cancel, which casts the UiImpact presenter directly, this goes through getUiPresenter
     * with the expected class.
     */
    public UiImpactPr getUiImpactPr(){
    	return getUiPresenter(getFrameImpact().getUiImpact(), UiImpactPr.class);
    }
}
