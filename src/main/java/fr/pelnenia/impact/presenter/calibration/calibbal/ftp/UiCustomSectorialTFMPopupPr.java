package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.EmissionSweepNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiCustomSectorialTFMPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EmissionSweep;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.ImpactTools;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the custom sectorial popup of the fast TFM mode: the angles of the plane waves
 * fired (start, end, step) and their count. With "auto angle" the angles are those of a sector
 * scan of the probe and cannot be typed; otherwise they are the user's (the sweep is marked
 * modified). Validate keeps the angles, Cancel puts back those of the opening.
 */
public class UiCustomSectorialTFMPopupPr extends APresenter<UiCustomSectorialTFMPopup> {

	private EmissionSweep sweepAtEntry;

	public UiCustomSectorialTFMPopupPr(IGlobalContext context, UiCustomSectorialTFMPopup component) {
		super(context, component);
	}

	private EmissionSweepNode getEmissionSweepNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode();
	}

	@Override
	public void install() {
		super.install();
		UiCustomSectorialTFMPopup ui = getComponent();
		SectorialSweepNode sweep = getEmissionSweepNode().getSectorialSweepNode();
		addSynchro(sweep.getInitialAngleNode().createSynchro(ui.getFtfAngleDebut(), "value"));
		addSynchro(sweep.getFinalAngleNode().createSynchro(ui.getFtfAngleFin(), "value"));
		addSynchro(sweep.getAngleStepNode().createSynchro(ui.getFtfPasAngulaire(), "value"));
		addSynchro(new AComputeNode<Integer>(Integer.class, getEmissionSweepNode()) {
			@Override
			protected Integer computePropertyValue() {
				Object ftp = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
				return ftp instanceof FTP ? ImpactTools.computeNbShotEmission((FTP) ftp) : 0;
			}
		}.createUniSynchro(ui.getFtfNbTir(), "value"));
		AComputeNode<Boolean> manual = new AComputeNode<Boolean>(Boolean.class, sweep.getModificationNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return Boolean.TRUE.equals(sweep.getModificationNode().getValue());
			}
		};
		addSynchro(manual.createUniSynchro(ui.getFtfAngleDebut(), "enabled"));
		addSynchro(manual.createUniSynchro(ui.getFtfAngleFin(), "enabled"));
		addSynchro(manual.createUniSynchro(ui.getFtfPasAngulaire(), "enabled"));
		ui.getAutoAngleCheckbox().addActionListener(e -> onAutoAngle(ui.getAutoAngleCheckbox().isSelected()));
		addAction("Settings_FocalLaws_TFMOptions_CustomSectorialPopup_Validate", ui.getBtnValider());
		addAction("Settings_FocalLaws_TFMOptions_CustomSectorialPopup_Cancel", ui.getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		EmissionSweep sweep = getEmissionSweepNode().getValue();
		sweepAtEntry = getEmissionSweepNode().cloneValue();
		getComponent().getAutoAngleCheckbox().setSelected(sweep instanceof SectorialSweep && !((SectorialSweep) sweep).isModification());
	}

	/** Auto angle: the angles of a sector scan of the probe, not editable; otherwise the user's angles. */
	private void onAutoAngle(boolean auto) {
		SectorialSweep sweep = auto ? UiFTPOptionsPr.createSectorialSweep(getCurrentRafaleNode().getValue()) : (SectorialSweep) getEmissionSweepNode().cloneValue();
		sweep.setModification(!auto);
		getEmissionSweepNode().setValue(sweep);
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_TFMOptions_CustomSectorialPopup_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_TFMOptions_CustomSectorialPopup_Cancel")
	public void onAnnuler(String topic, Object data) {
		if (data != this) return;
		getEmissionSweepNode().setValue(sweepAtEntry);
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
