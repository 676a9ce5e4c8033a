package fr.pelnenia.impact.presenter.prepverif.cale;

import java.util.UUID;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationTempsNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Presenter of the material velocity calibration on a block, on the device: its context holds the
 * transducer and the measurement settings the model of the step reads. The transducer of the
 * calibration is a copy of the current transducer until one is loaded from the library; the device
 * runs again with the transducer loaded or the wave type chosen. Two echoes of the block of the
 * thickness entered give the velocity of the wave type (2 x thickness / time between them), which
 * the material of the specimen takes; OK goes back to the specimen.
 */
public class UiCalibrationTempsPr extends ADeviceCheckPr<UiCalibrationTemps> {

	private final INode<Double> thicknessNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
	private final INode<Double> velocityNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
	private final MeasureNPoints measure = createVelocityMeasure(velocityNode, thicknessNode);
	private Transducer playedTransducer;
	private EnumTypeOnde playedTypeOnde;

	public UiCalibrationTempsPr(UiCalibrationTemps component) {
		super(new SpecimenSpeedContext(), component);
	}

	@Override
	public SpecimenSpeedContext getContext() {
		return (SpecimenSpeedContext) super.getContext();
	}

	private CalibrationTempsNode getCalibrationNode() {
		return getContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode();
	}

	@Override
	protected ModelMode getMode() {
		return ModelMode.PrepVerif_VerificationCaleVitesse;
	}

	@Override
	protected INavigationParameterNodes getCheckNode() {
		return getContext().getMeasureNode();
	}

	@Override
	protected INode<Porte> getGateNode() {
		return getContext().getPorteNode();
	}

	@Override
	protected ScanLayeredPane getAScanPane() {
		return getComponent().getAScan();
	}

	@Override
	protected MeasureNPoints getMeasure() {
		return measure;
	}

	@Override
	public void install() {
		super.install();
		UiCalibrationTemps ui = getComponent();
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbe", ui.getBtnLoadProbe());
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_Measure", ui.getBtnMesurer());
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_Reset", ui.getBtnRAZ());
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_80Percent", ui.getBtnPercent());
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration_Validate", ui.getBtnValider());
		addSynchro(measure.getMeasureModeNode().createUniSynchro(ui.getLblMeasureStatus(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(thicknessNode).createSynchro(ui.getTxtThickness(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(ui.getLblUnitThickness(), "value"));
		addSynchro(velocityNode.createUniSynchro(ui.getTxtSpeed(), "value"));
		addSynchro(getContext().getEnumTypeOndeNode().createSynchro(ui.getGrpTypeOnde(), "selectedItem"));
		addSynchro(getContext().getTransducerNode().getChildNode("idNom", String.class).createUniSynchro(ui.getLblTransducerName(), "text"));
		AMultiInvalidationTrigger replay = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				if (getContext().getTransducerNode().getValue() != playedTransducer || getContext().getEnumTypeOndeNode().getValue() != playedTypeOnde) entryRoutine();
			}
		};
		replay.addDependencies(getContext().getTransducerNode(), getContext().getEnumTypeOndeNode());
	}

	/** A first calibration: L waves, a copy of the current transducer, a measure gate over the window. */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		if (getCalibrationNode().getValue() == null) {
			CalibrationTemps calibration = getFacade().getFactoryModel().createCalibrationTemps();
			calibration.setTypeOnde(EnumTypeOnde.ONDE_L);
			getCalibrationNode().setValue(calibration);
		}
		if (getCalibrationNode().getTransducerNode().getValue() == null) {
			Transducer copy = getContext().getCurrentTransducerNode().getValue().deepClone();
			copy.setTransducerID(String.valueOf(UUID.randomUUID()));
			getCalibrationNode().getTransducerNode().setValue(copy);
		}
		if (getContext().getPorteNode().getValue().getRange() == null) getContext().getPorteNode().setValue(createGate(getContext().getProfondeurNode().getValue()));
	}

	/**
	 * The device runs with the transducer of the calibration (a single element on its connector and
	 * channels) and the velocities of the specimen's material.
	 */
	@Override
	protected void entryRoutine() {
		playedTransducer = getContext().getTransducerNode().getValue();
		playedTypeOnde = getContext().getEnumTypeOndeNode().getValue();
		if (playedTransducer.getSonde().getDecoupage() instanceof DecMono) {
			DecMono element = (DecMono) playedTransducer.getSonde().getDecoupage();
			getContext().getEnumConnectorNode().setValue(element.getConnector());
			getContext().getEmissionChannelNode().setValue(element.getEmissionChannel());
			getContext().getReceptionChannelNode().setValue(element.getReceptionChannel());
		}
		getContext().getVitesseOndeLNode().setValue(getMateriauNode().getVitesseOndeLNode().getValue());
		getContext().getVitesseOndeTNode().setValue(getMateriauNode().getVitesseOndeTNode().getValue());
		super.entryRoutine();
	}

	private MateriauNode getMateriauNode() {
		return getPresenter(UiPiecePr.class).getContext().getPieceParametriqueNode().getMateriauNode();
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_LoadProbe")
	public void onLoadProbe(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiChoixTraducteurTemps());
	}

	/** The highest echo of the last frame; two give the velocity, which the material takes. */
	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_Measure")
	public void onMeasure(String topic, Object data) {
		if (!measureEcho()) return;
		boolean t = getContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_T;
		(t ? getMateriauNode().getVitesseOndeTNode() : getMateriauNode().getVitesseOndeLNode()).setValue(velocityNode.getValue());
		(t ? getContext().getVitesseOndeTNode() : getContext().getVitesseOndeLNode()).setValue(velocityNode.getValue());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_Reset")
	public void onReset(String topic, Object data) {
		measure.reset();
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_80Percent")
	public void on80Percent(String topic, Object data) {
		gainTo80Percent();
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration_Validate")
	public void onValider(String topic, Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(EnumCardPrepVerif.PIECE);
	}
}
