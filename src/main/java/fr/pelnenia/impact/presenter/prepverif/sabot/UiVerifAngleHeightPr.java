package fr.pelnenia.impact.presenter.prepverif.sabot;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.VerificationSabotAngleHauteurNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints.EnumMeasureMode;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotAngleHauteur;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the wedge angle and height verification of the current array on the device (one
 * element fired per shot). Measure reads the echo of the wedge's bottom for the first and the last
 * element in the measure gate: the bottom being a plane, the time of flight of an element gives
 * its height (wedge velocity x time / 2) and the difference of the two heights over the length of
 * the array the sine of the wedge angle; the numbering is inverted when the first element is the
 * higher one. The angle goes to an angled wedge, the height of the lower end to its height Ha (to
 * the height of a flat wedge); an array whose heights differ by more than its length is refused.
 */
public class UiVerifAngleHeightPr extends ADeviceCheckPr<UiVerifAngleHeight> {

	private final INode<EnumMeasureMode> statusNode = NodeFactory.getInstance().createExternalNode(EnumMeasureMode.SelectOneOrManyEcho);
	private final INode<Boolean> invertedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);

	public UiVerifAngleHeightPr(IGlobalContext context, UiVerifAngleHeight component) {
		super(context, component);
	}

	private VerificationSabotAngleHauteurNode getVerificationNode() {
		return getContext().getCurrentTransducerNode().getVerificationSabotAngleHauteurNode();
	}

	private GeometrieSabotNode getWedgeNode() {
		return getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	@Override
	protected ModelMode getMode() {
		return ModelMode.PrepVerif_VerificationSabotAngleHauteur;
	}

	@Override
	protected INavigationParameterNodes getCheckNode() {
		return getVerificationNode();
	}

	@Override
	protected INode<Porte> getGateNode() {
		return getVerificationNode().getPorteNode();
	}

	@Override
	protected ScanLayeredPane getAScanPane() {
		return getComponent().getAscan();
	}

	/** The elements fired one by one, side by side. */
	@Override
	protected ScanLayeredPane getBScanPane() {
		return getComponent().getVscan();
	}

	@Override
	protected MeasureNPoints getMeasure() {
		return null;
	}

	@Override
	public void install() {
		super.install();
		UiVerifAngleHeight ui = getComponent();
		addAction("Equipment_Probe_AngleHeight_Measure", ui.getBtnCompute());
		addAction("Equipment_Probe_AngleHeight_Reset", ui.getBtnReset());
		addAction("Equipment_Probe_AngleHeight_Instructions", ui.getBtnInstructions());
		addAction("Equipment_Probe_AngleHeight_Validate", ui.getBtnValider());
		addSynchro(statusNode.createUniSynchro(ui.getLblMessage(), "value"));
		addSynchro(invertedNode.createUniSynchro(ui.getGrpNumbering(), "selectedItem"));
		addSynchro(getVerificationNode().getChildNode("angle", Double.class).createUniSynchro(ui.getFtfAngle(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getVerificationNode().getChildNode("hauteur", Double.class)).createUniSynchro(ui.getFtfHeight(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(ui.getLblHeightUnit(), "value"));
		ui.setVisibleWedgeRadius(false);
	}

	/** A first verification: window and measure gate of 0 to 50 µs. */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		if (getVerificationNode().getValue() != null) return;
		VerificationSabotAngleHauteur verification = getFacade().getFactoryModel().createVerificationSabotAngleHauteur();
		verification.setProfondeur(50);
		verification.setPrf(1000);
		verification.setGain(new Gain());
		verification.setPorte(createGate(50));
		getContext().getCurrentTransducerNode().getValue().setVerificationSabotAngleHauteur(verification);
		getContext().getCurrentTransducerNode().invalidate();
	}

	@Override
	protected void entryRoutine() {
		statusNode.setValue(EnumMeasureMode.SelectOneOrManyEcho);
		GeometrieSabot wedge = getWedgeNode().getValue();
		getComponent().getLblDefaultAngle().setText(wedge instanceof SabotIncline ? String.valueOf(((SabotIncline) wedge).getAngle()) : "");
		getComponent().getLblDefaultHeight().setText(String.valueOf(wedge instanceof SabotIncline ? ((SabotIncline) wedge).getHa() : wedge instanceof SabotPlat ? ((SabotPlat) wedge).getHauteur() : 0));
		super.entryRoutine();
	}

	/** The echoes of the first and last elements give the angle and height, which the wedge takes. */
	@EventTopicSubscriber(topic = "Equipment_Probe_AngleHeight_Measure")
	public void onMeasure(String topic, Object data) {
		IImmutableModelImpact model = getModelImpact().getImmutableModelImpactNode().getValue();
		SoundpathRange gate = (SoundpathRange) getVerificationNode().getPorteNode().getValue().getRange();
		int last = model.getTimeslotCount() - 1;
		double[] first = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), model, 0, gate.getStart(), gate.getEnd());
		double[] end = CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), model, last, gate.getStart(), gate.getEnd());
		if (first == null || end == null) return;
		Double velocity = getWedgeNode().getVitesseNode().getValue();
		if (velocity == null) {
			statusNode.setValue(EnumMeasureMode.MeasureFailed);
			return;
		}
		double h0 = velocity * first[0] / 2000, h1 = velocity * end[0] / 2000;
		Transducer transducer = getContext().getCurrentTransducerNode().getValue();
		Decoupage dicing = transducer.getSonde().getDecoupage();
		// a TRL fires both arrays one after the other, side by side: its last element stands as far from the first as the first array's last
		double sine = Math.abs(h1 - h0) / (dicing instanceof DecMultiLineaire ? ((DecMultiLineaire) dicing).getPitch() * (ImpactTools.isTRL(transducer) ? last / 2 : last) : 0);
		if (!(sine <= 1)) {
			statusNode.setValue(EnumMeasureMode.MeasureFailed);
			return;
		}
		double angle = Math.round(Math.toDegrees(Math.asin(sine)) * 10) / 10., height = Math.round(Math.min(h0, h1) * 100) / 100.;
		getVerificationNode().getChildNode("angle", Double.class).setValue(angle);
		getVerificationNode().getChildNode("hauteur", Double.class).setValue(height);
		invertedNode.setValue(h0 > h1);
		GeometrieSabot wedge = getWedgeNode().getValue();
		if (wedge instanceof SabotIncline) {
			getWedgeNode().getSabotInclineNode().getAngleNode().setValue(angle);
			getWedgeNode().getSabotInclineNode().getHaNode().setValue(height);
		} else if (wedge instanceof SabotPlat) getWedgeNode().getSabotPlatNode().getHauteurNode().setValue(height);
		statusNode.setValue(EnumMeasureMode.MeasureDone);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AngleHeight_Reset")
	public void onReset(String topic, Object data) {
		statusNode.setValue(EnumMeasureMode.SelectOneOrManyEcho);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AngleHeight_Validate")
	public void onValider(String topic, Object data) {
		backToProbe(data);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_AngleHeight_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getVerifAngleHeightInstructions());
	}
}
