package fr.pelnenia.impact.presenter.prepverif.sonde;

import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the probe screen; its validator tells whether the transducers of the equipment are
 * complete.
 */
public class UiSondePr extends APresenter<UiSonde> {

	private static IMultiValidatorNode validatorNode;

	public UiSondePr(IGlobalContext context, UiSonde component) {
		super(context, component);
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(ModelMode.PrepVerif_Sonde);
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Probe_Validate", getComponent().getBtnValider());
		addAction("Equipment_Probe_SaveProbe", getComponent().getBtnSave());
		addAction("Equipment_Probe_ZeroCalibration", getComponent().getBtnZeroCalibration());
		addAction("Equipment_Probe_WedgeVelocity", getComponent().getBtnWedgeVelocity());
		SabotNode wedge = getContext().getCurrentTransducerNode().getSabotNode();
		addGuiConstraint(getComponent().getBtnWedgeVelocity(), GuiConstraintType.Visible, new AComputeNode<Boolean>(Boolean.class, wedge) {
			@Override
			protected Boolean computePropertyValue() {
				return wedge.getValue() != null;
			}
		});
		addAction("Equipment_Probe_AmplitudeBalancing", getComponent().getBtnBalancing());
		DecMonoNode<DecMono> mono = getContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode();
		AComputeNode<Boolean> single = new AComputeNode<Boolean>(Boolean.class, mono) {
			@Override
			protected Boolean computePropertyValue() {
				return mono.getValue() != null;
			}
		};
		addGuiConstraint(getComponent().getBtnZeroCalibration(), GuiConstraintType.Visible, single);
		addGuiConstraint(getComponent().getBtnBalancing(), GuiConstraintType.Visible, new BooleanNotNode(single));
		addAction("Equipment_Probe_AngleHeight", getComponent().getBtnAngleHeight());
		addGuiConstraint(getComponent().getBtnAngleHeight(), GuiConstraintType.Visible, new AComputeNode<Boolean>(Boolean.class, wedge, mono) {
			@Override
			protected Boolean computePropertyValue() {
				return wedge.getValue() != null && mono.getValue() == null;
			}
		});
	}

	/** Validate goes back to the summary (the probe screen edits the transducer of the model). */
	@EventTopicSubscriber(topic = "Equipment_Probe_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.RESUME);
	}

	/** Zero calibration (of a single-element probe) opens the check on the device. */
	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration")
	public void onZeroCalibration(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.ZERO_CALIBRATION);
	}

	/** Wedge velocity (of a probe on a wedge) opens the check on the device. */
	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeVelocity")
	public void onWedgeVelocity(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.VERIF_SPEED);
	}

	/** Amplitude balancing (of an array) opens the check on the device. */
	@EventTopicSubscriber(topic = "Equipment_Probe_AmplitudeBalancing")
	public void onBalancing(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.EQUILIBRAGE);
	}

	/** Angle and height (of the wedge of an array) opens the check on the device. */
	@EventTopicSubscriber(topic = "Equipment_Probe_AngleHeight")
	public void onAngleHeight(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(UiPrepVerif.EnumCardPrepVerif.VERIF_ANGLE_HEIGHT);
	}

	/** Save puts the current transducer into the transducer library. */
	@EventTopicSubscriber(topic = "Equipment_Probe_SaveProbe")
	public void onSave(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup(EnumSaveFileMode.TRANSDUCER));
	}

	/**
	 * Validity of the transducers of the model: at least one, each with a probe of positive central
	 * frequency and a dicing, and hardware settings.
	 */
	public static synchronized IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(new AValidatorNode<ObservableListCore<Transducer>>(
					DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()) {
				@Override
				public boolean verify(ObservableListCore<Transducer> transducers) {
					return areTransducersValid(transducers);
				}
			});
		}
		return validatorNode;
	}

	static boolean areTransducersValid(List<Transducer> transducers) {
		if (transducers == null || transducers.isEmpty()) return false;
		for (Transducer t : transducers) {
			if (t == null || t.getSonde() == null || t.getSonde().getFreqCentrale() <= 0 || t.getSonde().getDecoupage() == null
					|| t.getReglageHardTransducer() == null) {
				return false;
			}
		}
		return true;
	}
}
