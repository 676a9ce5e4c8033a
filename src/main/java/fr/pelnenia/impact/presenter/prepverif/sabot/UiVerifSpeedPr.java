/*
 * Runs the wedge velocity check on the current transducer. preEntryRoutine gives the transducer a
 * default verification when it has none. entryRoutine records the wedge velocity before any
 * measurement, and each successful Measure copies the velocity computed by the measure into the
 * wedge of the current transducer. The measure is built from the verification's velocity node and
 * the thickness the user types. Buttons publish topics that the subscriber methods below receive,
 * and install binds the labels and fields to the nodes. The gate, A-scan and measure getters feed
 * the device-check steps of ADeviceCheckPr.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import java.util.UUID;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.VerificationSabotVitesseNode;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed.EnumTransducerType;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.VerificationSabotVitesse;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the wedge velocity verification on the device, with the transducer of the
 * verification (a copy of the current transducer, or one loaded from the library): two echoes of
 * the wedge of the thickness entered give the velocity (2 x thickness / time between them), which
 * becomes the velocity of the wedge of the current transducer; the percentage shown is the
 * measured velocity against the wedge's former one. The channel panel is shown for a
 * single-element transducer (an array fires the aperture of the verification, 16 elements).
 */
public class UiVerifSpeedPr extends ADeviceCheckPr<UiVerifSpeed> {

	/**
	 * The thickness typed in the field, bound through the mm/inch node in install. It starts at 0
	 * and lives only in this presenter, not in the model.
	 */
	private final INode<Double> thicknessNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(0));
	/**
	 * Built on the first call of getMeasure and then reused, so every caller shares one measure
	 * and its state.
	 */
	private MeasureNPoints measure;
	/**
	 * The wedge velocity as it was at entry. It stays fixed while measurements overwrite the
	 * wedge, so every percentage compares with the entry value.
	 */
	private double formerVelocity;

	public UiVerifSpeedPr(IGlobalContext context, UiVerifSpeed component) {
		super(context, component);
	}

	/**
	 * Reads through the current transducer on each call, so it follows whichever transducer is
	 * current at the time.
	 */
	private VerificationSabotVitesseNode getVerificationNode() {
		return getContext().getCurrentTransducerNode().getVerificationSabotVitesseNode();
	}

	@Override
	protected ModelMode getMode() {
		return ModelMode.PrepVerif_VerificationSabotVitesse;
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
		return getComponent().getAScanLayeredPane();
	}

	@Override
	protected MeasureNPoints getMeasure() {
		// Lazy, because the verification node is only needed once the presenter is in use. The
		// measure writes its result into the verification's velocity node.
		if (measure == null) measure = createVelocityMeasure(getVerificationNode().getVitesseNode(), thicknessNode);
		return measure;
	}

	@Override
	public void install() {
		super.install();
		UiVerifSpeed ui = getComponent();
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Measure", ui.getBtnMesurer());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Reset", ui.getBtnRAZ());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_80Percent", ui.getBtnPercent());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Instructions", ui.getBtnInstructions());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducer", ui.getBtnLoadTransducer());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_CurrentTransducer", ui.getBtnCurrentTransducer());
		addAction("Equipment_Probe_WedgeTab_WedgeVelocity_Validate", ui.getBtnValider());
		VerificationSabotVitesseNode node = getVerificationNode();
		addSynchro(getMeasure().getMeasureModeNode().createUniSynchro(ui.getLblMeasureStatus(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(thicknessNode).createSynchro(ui.getTxtThickness(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(ui.getLblUnitThickness(), "value"));
		// The speed field shows the verification's velocity, which the measure writes, not the
		// wedge's.
		addSynchro(node.getVitesseNode().createUniSynchro(ui.getTxtSpeed(), "value"));
		// The channel panel follows the verification's own transducer, connector and channels, not
		// those of the current transducer.
		addChannelSynchros(ui.getSubERChannelPanel(), node.getTransducerNode(), node.getEnumConnectorNode(), node.getEmissionChannelNode(), node.getReceptionChannelNode());
		// Runs again whenever the verification's transducer changes. Without a transducer the name
		// goes blank and the type is left as it was; a DecMono division selects CONV and any other
		// division selects PA.
		AMultiInvalidationTrigger transducerShown = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				Transducer t = node.getTransducerNode().getValue();
				ui.getLblTranducerName().setText(t == null ? "" : t.getIdNom());
				if (t != null) ui.setTransducerType(t.getSonde().getDecoupage() instanceof DecMono ? EnumTransducerType.CONV : EnumTransducerType.PA);
			}
		};
		transducerShown.addDependency(node.getTransducerNode());
		addActivityUpdate(transducerShown);
	}

	/** A first verification: the current transducer (a single element on its connector and channels), window and measure gate of 0 to 50 µs, an aperture of 16 elements. */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		// An existing verification is kept as it is, so settings from an earlier entry survive
		// re-entry.
		if (getVerificationNode().getValue() != null) return;
		VerificationSabotVitesse verification = getFacade().getFactoryModel().createVerificationSabotVitesse();
		verification.setProfondeur(50);
		verification.setPrf(1000);
		verification.setGain(new Gain());
		// The aperture applies to arrays. For a single element, the channels set here are replaced
		// below by the element's own channels.
		verification.setNbElements(16);
		verification.setEmissionChannel(1);
		verification.setReceptionChannel(1);
		verification.setPorte(createGate(50));
		// A copy, so the verification's transducer can be replaced or changed without touching the
		// current one.
		verification.setTransducer(copyOfCurrentTransducer());
		// Only a single element supplies a connector and channels. An array keeps channel 1 for
		// emission and reception and no connector set here.
		if (verification.getTransducer().getSonde().getDecoupage() instanceof DecMono) {
			DecMono element = (DecMono) verification.getTransducer().getSonde().getDecoupage();
			verification.setConnector(element.getConnector());
			verification.setEmissionChannel(element.getEmissionChannel());
			verification.setReceptionChannel(element.getReceptionChannel());
		}
		getContext().getCurrentTransducerNode().getValue().setVerificationSabotVitesse(verification);
		// Invalidated after the model object is changed directly, so the nodes read through
		// getVerificationNode pick up the new verification.
		getContext().getCurrentTransducerNode().invalidate();
	}

	private Transducer copyOfCurrentTransducer() {
		Transducer copy = getContext().getCurrentTransducerNode().getValue().deepClone();
		// A fresh random ID keeps the copy's ID different from the current transducer's.
		copy.setTransducerID(String.valueOf(UUID.randomUUID()));
		// The clone would carry the current transducer's own verification, which exists when
		// onCurrentTransducer runs. Clearing it keeps a verification from nesting inside its own
		// transducer.
		copy.setVerificationSabotVitesse(null);
		return copy;
	}

	@Override
	protected void entryRoutine() {
		// Read before super.entryRoutine and before any measurement, since onMeasure overwrites
		// this same wedge velocity node.
		formerVelocity = getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue();
		getComponent().getLblVitesseSabot().setText("");
		super.entryRoutine();
	}

	/** The highest echo of the last frame; two give the velocity, which the wedge takes. */
	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Measure")
	public void onMeasure(String topic, Object data) {
		// When no echo is taken, the wedge and the label stay unchanged.
		if (!measureEcho()) return;
		double velocity = getVerificationNode().getVitesseNode().getValue();
		getContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().setValue(velocity);
		// For example, with 2330 at entry and 2400 measured, 100 × 2400 / 2330 prints "103.0 %".
		// The %% prints a literal percent sign.
		getComponent().getLblVitesseSabot().setText(String.format("%.1f %%", 100 * velocity / formerVelocity));
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Reset")
	public void onReset(String topic, Object data) {
		// Only the measure and the label are cleared. A wedge velocity written by an earlier
		// measurement stays in the model.
		getMeasure().reset();
		getComponent().getLblVitesseSabot().setText("");
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_80Percent")
	public void on80Percent(String topic, Object data) {
		gainTo80Percent();
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_LoadTransducer")
	public void onLoadTransducer(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getUiChoixTraducteurPopUp());
	}

	/** The verification takes a copy of the current transducer again. */
	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_CurrentTransducer")
	public void onCurrentTransducer(String topic, Object data) {
		// A new copy with a new ID. The trigger in install then refreshes the name and the
		// transducer type.
		getVerificationNode().getTransducerNode().setValue(copyOfCurrentTransducer());
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Validate")
	public void onValider(String topic, Object data) {
		backToProbe(data);
	}

	@EventTopicSubscriber(topic = "Equipment_Probe_WedgeTab_WedgeVelocity_Instructions")
	public void onInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getVerifSpeedInstructions());
	}
}
