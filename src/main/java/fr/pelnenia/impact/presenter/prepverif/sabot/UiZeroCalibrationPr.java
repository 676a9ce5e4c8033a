/*
 * Runs the zero calibration on the current transducer. preEntryRoutine gives the transducer a
 * default calibration when it has none. entryRoutine clears the measured height and shows the
 * wedge's present height. Each successful measurement writes the height into the wedge: Ha for an
 * inclined wedge, Hauteur for a flat one. The measure reads the wedge velocity at each
 * computation. Buttons publish topics handled by the subscribers, and install binds the status,
 * height and unit labels and the channel panel.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ZeroCalibrationNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.ZeroCalibration;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the zero calibration of the current (single-element) transducer on the device: two
 * echoes of the wedge give its height (wedge velocity x time between them / 2), which becomes the
 * height of the wedge of the transducer; Reset starts the selection again.
 */
public class UiZeroCalibrationPr extends ADeviceCheckPr<UiZeroCalibration> {

	private final INode<Double> heightNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
	/**
	 * The wedge velocity is read at computation time, not captured here. Math.abs makes the order
	 * of the two echoes irrelevant. For example, velocity 2330 with echoes at 10 and 50 gives 2330
	 * × 40 / 2000 = 46.6.
	 */
	private final MeasureNPoints measure = new MeasureNPoints(heightNode) {
		@Override
		public double computeMeasure(double firstTof, double secondTof) {
			return getWedgeNode().getVitesseNode().getValue() * Math.abs(secondTof - firstTof) / 2000;
		}

		@Override
		public boolean checkMeasureValidity(double height) {
			// Rejects zero (the same echo twice, or a zero velocity), negative values and
			// infinities. NaN also fails the > 0 test.
			return height > 0 && !Double.isInfinite(height);
		}

		@Override
		public double roundMeasure(double height) {
			// Rounds to two decimals, so 46.567 becomes 4656.7, then 4657, then 46.57.
			return Math.round(height * 100) / 100.;
		}
	};

	public UiZeroCalibrationPr(IGlobalContext context, UiZeroCalibration component) {
		super(context, component);
	}

	private ZeroCalibrationNode getZeroCalibrationNode() {
		return getContext().getCurrentTransducerNode().getZeroCalibrationNode();
	}

	private GeometrieSabotNode getWedgeNode() {
		return getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	@Override
	protected ModelMode getMode() {
		return ModelMode.PrepVerif_ZeroCalibration;
	}

	@Override
	protected INavigationParameterNodes getCheckNode() {
		return getZeroCalibrationNode();
	}

	@Override
	protected INode<Porte> getGateNode() {
		return getZeroCalibrationNode().getPorteNode();
	}

	@Override
	protected ScanLayeredPane getAScanPane() {
		return getComponent().getAscan();
	}

	@Override
	protected MeasureNPoints getMeasure() {
		return measure;
	}

	@Override
	public void install() {
		super.install();
		addAction("Equipment_Probe_ZeroCalibration_Measure", getComponent().getBtnCompute());
		addAction("Equipment_Probe_ZeroCalibration_Reset", getComponent().getBtnReset());
		addAction("Equipment_Probe_ZeroCalibration_80Percent", getComponent().getBtnPercent());
		addAction("Equipment_Probe_ZeroCalibration_Instructions", getComponent().getBtnInstructions());
		addAction("Equipment_Probe_ZeroCalibration_Validate", getComponent().getBtnValider());
		addSynchro(measure.getMeasureModeNode().createUniSynchro(getComponent().getLblMeasureStatus(), "value"));
		// The measured height is shown through the mm/inch node in the preferred distance unit.
		addSynchro(NodeFactory.getInstance().createMmInchNode(heightNode).createUniSynchro(getComponent().getFtfHeight(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getLblHeightUnit(), "value"));
		// The channel panel is tied to the current transducer itself, with the calibration's
		// connector and channels.
		addChannelSynchros(getComponent().getSubERChannelPanel(), getContext().getCurrentTransducerNode(), getZeroCalibrationNode().getEnumConnectorNode(), getZeroCalibrationNode().getEmissionChannelNode(),
				getZeroCalibrationNode().getReceptionChannelNode());
	}

	/** A transducer without zero calibration gets one: window and measure gate of 0 to 50 µs, on the connector and channels of its element. */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		// An existing calibration is kept, so earlier settings survive re-entry.
		if (getZeroCalibrationNode().getValue() != null) return;
		ZeroCalibration zero = getFacade().getFactoryModel().createZeroCalibration();
		zero.setProfondeur(50);
		zero.setPrf(1000);
		zero.setGain(new Gain());
		// Null for an array division. The calibration then keeps its default connector and
		// channels.
		DecMono element = getContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode().getValue();
		if (element != null) {
			zero.setConnector(element.getConnector());
			zero.setEmissionChannel(element.getEmissionChannel());
			zero.setReceptionChannel(element.getReceptionChannel());
		}
		zero.setPorte(createGate(50));
		getContext().getCurrentTransducerNode().getValue().setZeroCalibration(zero);
		// Invalidated after the model object is changed directly, so getZeroCalibrationNode sees
		// the new calibration.
		getContext().getCurrentTransducerNode().invalidate();
	}

	@Override
	protected void entryRoutine() {
		// Cleared so a height from an earlier entry is not shown before a new measurement.
		heightNode.setValue(Double.valueOf(0));
		getComponent().getLblDefaultHeight().setText(String.valueOf(getWedgeHeight()));
		super.entryRoutine();
	}

	private double getWedgeHeight() {
		GeometrieSabot wedge = getWedgeNode().getValue();
		// Any wedge other than inclined or flat shows 0.
		return wedge instanceof SabotIncline ? ((SabotIncline) wedge).getHa() : wedge instanceof SabotPlat ? ((SabotPlat) wedge).getHauteur() : 0;
	}

	/** The highest echo of the last frame; two give the height, which the wedge takes. */
	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration_Measure")
	public void onMeasure(String topic, Object data) {
		if (!measureEcho()) return;
		GeometrieSabot wedge = getWedgeNode().getValue();
		// For any other wedge kind, the height is measured and shown but not written to the wedge.
		if (wedge instanceof SabotIncline) getWedgeNode().getSabotInclineNode().getHaNode().setValue(heightNode.getValue());
		else if (wedge instanceof SabotPlat) getWedgeNode().getSabotPlatNode().getHauteurNode().setValue(heightNode.getValue());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration_Reset")
	public void onReset(String topic, Object data) {
		// The measure and the shown height are cleared, but a height already written to the wedge
		// stays.
		measure.reset();
		heightNode.setValue(Double.valueOf(0));
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration_80Percent")
	public void on80Percent(String topic, Object data) {
		gainTo80Percent();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration_Validate")
	public void onValider(String topic, Object data) {
		backToProbe(data);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_ZeroCalibration_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getZeroCalibrationInstructions());
	}
}
