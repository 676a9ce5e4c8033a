/*
 * Presenter for the calibration screen. Each handler subscribes to a Settings_* event topic and
 * calls save() on the nodes tied to one calibration, then opens the matching wizard type through
 * showProcess. Most of these nodes belong to the current rafale, but the Bart and piece nodes hang
 * off the impact node. Before the screen is entered, validateModel walks every rafale and replaces
 * any calibration model whose type does not fit the rafale's reception probe. Both this check and
 * the wizard choices read the probe's mono/multi split, and validateModel also reads its TOFD
 * mode.
 */
package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiCalibrationPr extends APresenter<UiCalibration>{


	public UiCalibrationPr(IGlobalContext context, UiCalibration component) {
		super(context, component);
	}

	/** The probes may have changed in Equipment since Settings was left: the models are fitted to them before a wizard opens. */
	@Override
	protected void preEntryRoutine() {
		validateModel();
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	/**
	 * The reception transducer, not the emission one, drives every mono/multi and TOFD decision in
	 * this presenter.
	 */
	private TransducerNode getTransducerNode(RafaleNode rafNode){
		return rafNode.getTransducerReceptionNode();
	}


	@Override
	public void install() {
		super.install();
	}

	@EventTopicSubscriber(topic="Settings_SweepCalibrationEdit")
	public void onModifierCalibrationBalayage(String topic, Object data) {
		getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();
		getContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().save();
		getContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBalayage, true);
	}

	@EventTopicSubscriber(topic="Settings_ATFMSettingsEdit")
	public void onModifierCalibrationBalayageATFM(String topic, Object data) {
		getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();
		getContext().getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode().save();
		getContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBalayageATFM, true);
	}

	@EventTopicSubscriber(topic="Settings_AmplitudeCalibrationEdit")
	public void onModifierCalibrationAmplitude(String topic, Object data) {
		getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().save();
		getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().save();
		getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().save();
		getContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
		getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().save();

		// A mono-element probe goes straight to the mono amplitude wizard, while a multi-element
		// probe first opens CalibAmpHome.
		if(getTransducerNode(getContext().getCurrentRafaleNode()).getSondeNode().getDecoupageNode().isMonoElem()) {
			getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationAmplitudeMono, true);
		}else {
			getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibAmpHome, true);
		}
	}

	@EventTopicSubscriber(topic="Settings_TOFDSettingsEdit")
	public void onModifierCalibrationTofdConv(String topic, Object data) {
		// Besides the TOFD calibration node, the piece node under the impact node's prep/verif
		// node is saved.
		getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode().save();
		getContext().getImpactNode().getPrepVerifNode().getPieceNode().save();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationTofdConv, true);
	}

	@EventTopicSubscriber(topic="Settings_BartEdit")
	public void onResumeCalibrationModifierCalibrationBart(String topic, Object data) {
		// Bart calibration is stored on the impact node's calibration node, not on the current
		// rafale.
		getContext().getImpactNode().getCalibrationNode().getCalibrationBartNode().save();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.CalibrationBart, true);
	}


	@EventTopicSubscriber(topic="Settings_GatesEdit")
	public void onResumeCalibrationModifierPortes(String topic, Object data) {
		getContext().getCurrentRafaleNode().getEnumSignalFormNode().save();
		getContext().getCurrentRafaleNode().getPortesNode().save();
		// Since isMultiElem is the exact negation of isMonoElem, this reduces to "mono, or has a
		// single shot". For example, a multi-element probe whose rafale has one shot opens
		// PortesMono, and one with several shots opens Portes.
		if(isMonoElem() ||(isMultiElem() && hasOneShot()) ){
			getComponent().showProcess(UiCalibration.CalibrationWizardType.PortesMono,true);
		}else{
			getComponent().showProcess(UiCalibration.CalibrationWizardType.Portes,true);
		}
	}

	private boolean isMultiElem() {
		// Just the negation of isMonoElem, so there is no third case.
		return !isMonoElem();
	}

	private boolean hasOneShot(){
		// Checks the value of the current rafale only, through ImpactTools.
		return ImpactTools.hasOneShot(getCurrentRafaleNode().getValue());
	}


	@Override
	protected void validateModel() {
		// Makes each rafale's calibration models match its reception probe. A model is replaced
		// only when missing or of the other type, so existing matching settings are kept.
		ListPropertyNode<Rafale> listNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		//Correction of amplitude model
		for(int i=0; i< listNode.size(); i++){
			// A mono-element probe needs CalibrationAmplitudeMono and any other probe needs
			// CalibrationAmplitudeMulti. A null value also fails instanceof, so it is replaced as
			// well.
			RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
			if(getTransducerNode(rafaleNode).getSondeNode().getDecoupageNode().isMonoElem()){
				if(!(rafaleNode.getCalibrationAmplitudeNode().getValue() instanceof CalibrationAmplitudeMono)){
					rafaleNode.getCalibrationAmplitudeNode().setValue(getFacade().getFactoryModel().createCalibrationAmplitudeMono());
				}
			}else{
				if(!(rafaleNode.getCalibrationAmplitudeNode().getValue() instanceof CalibrationAmplitudeMulti)){
					rafaleNode.getCalibrationAmplitudeNode().setValue(getFacade().getFactoryModel().createCalibrationAmplitudeMulti());
				}
			}
		}
		//Correction of calibration Tirs model
		for(int i=0; i< listNode.size(); i++){
			RafaleNode rafaleNode = (RafaleNode) listNode.getNodeAt(Rafale.class, i);
			// TOFD mode is tested before the mono/multi split, so a TOFD probe gets
			// CalibrationTofdConv whatever its element count.
			if(getTransducerNode(rafaleNode).getSondeNode().getConfigurationSondeNode().isTofdMode()){
				if(rafaleNode.getCalibrationTirsNode().getValue() == null || !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationTofdConv)){
					rafaleNode.getCalibrationTirsNode().setValue(getFacade().getFactoryModel().createCalibrationTofdConv());
				}
			}else{
				if(getTransducerNode(rafaleNode).getSondeNode().getDecoupageNode().isMonoElem()){
					if(rafaleNode.getCalibrationTirsNode().getValue() == null 
							|| !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationPE)){
						// A mono-element probe that is not in TOFD mode needs CalibrationPE.
						rafaleNode.getCalibrationTirsNode().setValue(getFacade().getFactoryModel().createCalibrationPE());
					}
				}else{
					//Case multi element
					if(rafaleNode.getCalibrationTirsNode().getValue() == null 
							|| !(rafaleNode.getCalibrationTirsNode().getValue() instanceof CalibrationBalayage)){
						// For a multi-element probe, the new sweep calibration is given a sector
						// sweep built from the rafale's reception transducer value.
						CalibrationBalayage calBal = getFacade().getFactoryModel().createCalibrationBalayage();
						calBal.setBalayage(ObjectFactoryEx.createBalayageSectoriel(rafaleNode.getTransducerReceptionNode().getValue()));
						rafaleNode.getCalibrationTirsNode().setValue(calBal);
					}
				}

			}
		}
	}

	@Override
	protected void preInitModel() {

	}

	private boolean isMonoElem() {
		// Reads only the current rafale, unlike validateModel, which checks every rafale in the
		// list.
		return getContext().getCurrentRafaleNode().getTransducerReceptionNode().getSondeNode().getDecoupageNode().isMonoElem();
	}

}
