package fr.pelnenia.impact.presenter.prepverif;

import java.awt.event.HierarchyEvent;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif.EnumCardPrepVerif;
import fr.pelnenia.impact.gui.prepverif.sonde.SubERChannelPanel;
import fr.pelnenia.impact.gui.tools.PanneauEtapeScan;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ChannelValidatorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.converter.PlusOneConverter;
import fr.pelnenia.impact.presenter.prepverif.sonde.ListIntToEnumChannelConverter;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.presenter.tools.ConnectorUtils;
import fr.pelnenia.impact.presenter.tools.MeasureNPoints;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * A check of the probe run on the device: while the screen shows, the device runs in
 * the mode of the check (its A-scan, and the B-scan of the shots when it has one, show the
 * frames; a window, gain or channel typed or chosen is sent at once, none while a channel is refused) and stops when the screen is hidden; each
 * Measure takes the highest echo of the last frame in the measure gate of the check (MeasureNPoints:
 * two echoes give the value); 80% brings that echo to 80% by the gain; OK goes back to the probe
 * screen.
 */
public abstract class ADeviceCheckPr<C extends PanneauEtapeScan<?>> extends AScanPresenterEx<C> {

	private IView aScan;
	private IView bScan;
	/** Mode of the cursors before the check (the inspection's or the review's). */
	private ModelMode cursorsMode = ModelMode.Acquisition_Enregistrement;
	/** The channels of the single element are not refused (a refused one is never sent). */
	private BooleanSupplier channelsValid = () -> true;

	protected ADeviceCheckPr(IGlobalContext context, C component) {
		super(context, component);
	}

	protected abstract ModelMode getMode();

	/** Window, gain and PRF of the check. */
	protected abstract INavigationParameterNodes getCheckNode();

	/** Measure gate of the check; null: the window. */
	protected abstract INode<Porte> getGateNode();

	protected abstract ScanLayeredPane getAScanPane();

	/** Pane of the B-scan of the shots (null: none). */
	protected ScanLayeredPane getBScanPane() {
		return null;
	}

	/** Echoes selected (null for a check that measures otherwise). */
	protected abstract MeasureNPoints getMeasure();

	protected IModelImpact getModelImpact() {
		return getApplication().getModelImpact(getMode(), 0);
	}

	@Override
	public void install() {
		super.install();
		getComponent().addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !getComponent().isShowing()) leave();
		});
		CalibrationDeviceSupport.playOnChange(() -> isActive() && channelsValid.getAsBoolean(), () -> CalibrationDeviceSupport.play(getModelImpact()), getCheckNode().getDepartNode(), getCheckNode().getProfondeurNode(),
				getCheckNode().getGainNode().getGainNumAjustementNode());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(getMode());
		if (aScan != null) aScan.releaseResources();
		if (bScan != null) bScan.releaseResources();
		IModelImpact model = getModelImpact();
		IIbstViewContextImpact viewContext = CalibrationDeviceSupport.createViewContext(this, model);
		aScan = CalibrationDeviceSupport.createAScan(this, model, viewContext, getAScanPane(), getContext().getPrepVerifSignalFormNode(), "AScan");
		bScan = getBScanPane() == null ? null : CalibrationDeviceSupport.createBScan(this, model, viewContext, getBScanPane(), getContext().getPrepVerifSignalFormNode(), "BScan");
		// the cursor bar (front panel Mode) edits the cursors of the A-scan and B-scan of the shots, those of the salvo of the check's model (none in an application of equipment only),
		// the check's own (the cursors' equipment mode) while it shows
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		if (!cursors.getContext().getModelModeNode().getValue().isPrepVerif()) cursorsMode = cursors.getContext().getModelModeNode().getValue();
		cursors.setModelMode(getMode());
		if (getCurrentRafaleNode().getValue() != null)
			CalibrationDeviceSupport.installCursors(viewContext, getCurrentRafaleNode().getPropertyIndexNode().getValue(), aScan, bScan);
		if (getMeasure() != null) {
			getMeasure().reset();
			getMeasure().setView(aScan);
		}
		CalibrationDeviceSupport.play(getModelImpact());
	}

	/** The screen hidden (another card or page shown): the device stops, the cursors of the scans leave with them, those of the inspection or review come back. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		CalibrationDeviceSupport.stop();
		DefaultContext.getGlobalContext().getCursorNodeManager().uninstall();
		DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(cursorsMode);
	}

	/** A measure gate (highest peak) from 0 to end µs, as a new check (or a Bart test) has. */
	public static Porte createGate(double end) {
		SoundpathRange range = new SoundpathRange();
		range.setEnd(end);
		Threshold threshold = new Threshold();
		threshold.setType(EnumThresholdType.ABSOLUTE);
		Porte gate = new Porte();
		gate.setRange(range);
		gate.setThreshold(threshold);
		gate.setDetection(EnumModeDetection.PIC_MAX);
		gate.setSynchronisation(EnumTypeSynchronisation.NON);
		gate.setEnregistrement(EnumTypeEnregistrement.PIC);
		return gate;
	}

	/** Velocity (m/s) from two echoes of a block of the given thickness (mm): 2 x thickness / time between them (µs). */
	protected static MeasureNPoints createVelocityMeasure(INode<Double> velocityNode, INode<Double> thicknessNode) {
		return new MeasureNPoints(velocityNode) {
			@Override
			public double computeMeasure(double firstTof, double secondTof) {
				return 2000 * thicknessNode.getValue() / Math.abs(secondTof - firstTof);
			}

			@Override
			public boolean checkMeasureValidity(double velocity) {
				return velocity > 0 && !Double.isInfinite(velocity);
			}

			@Override
			public double roundMeasure(double velocity) {
				return Math.round(velocity);
			}
		};
	}

	/** {time of flight, amplitude} of the highest echo of the first shot of the last frame in the gate (else in the window). */
	private double[] detectPeak() {
		double start = getCheckNode().getDepartNode().getValue(), end = start + getCheckNode().getProfondeurNode().getValue();
		Porte gate = getGateNode() == null ? null : getGateNode().getValue();
		if (gate != null && gate.getRange() instanceof SoundpathRange) {
			start = ((SoundpathRange) gate.getRange()).getStart();
			end = ((SoundpathRange) gate.getRange()).getEnd();
		}
		return CalibrationDeviceSupport.detectPeak(getFrameReaderManager(), getModelImpact().getImmutableModelImpactNode().getValue(), 0, start, end);
	}

	/** Adds the echo to the measure; true once the measure is done. */
	protected boolean measureEcho() {
		double[] peak = detectPeak();
		if (peak == null) return false;
		getMeasure().computeMeasure(new IPeak[] { new Peak(peak[1], peak[0]) }, getContext().getPrepVerifSignalFormNode());
		return getMeasure().getMeasureModeNode().getValue() == MeasureNPoints.EnumMeasureMode.MeasureDone;
	}

	/** The gain that brings the highest echo to 80% of the screen. */
	protected void gainTo80Percent() {
		double[] peak = detectPeak();
		if (peak == null || peak[1] <= 0) return;
		INode<Double> gain = getCheckNode().getGainNode().getGainNumAjustementNode();
		gain.setValue(gain.getValue() + 20 * Math.log10(80 / peak[1]));
	}

	/**
	 * The channel panel of a single element, as the probe page binds it: the device's connectors, the buttons of the connector's channels (for CUSTOM the fields,
	 * numbered from 1, a channel no connector has refused), the reception row for a TOFD or TRL transducer; one chosen, or another transducer, while the device runs is sent at once.
	 */
	protected void addChannelSynchros(SubERChannelPanel panel, IRONode<Transducer> transducer, INode<EnumConnector> connector, IntegerPropertyNode emission, IntegerPropertyNode reception) {
		panel.setAvailableConnectors(ImpactTools.getAvailableConnectors(getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax() > 0,
				getApplication().getHAL().getPlatformProperties().getCountOfPAChannelEmissionMax(), getApplication().getHAL().getPlatform().isDesktop()));
		IRONode<List<Integer>> emissionChannels = ConnectorUtils.buildEmissionAvailableChannelsNode(this, connector), receptionChannels = ConnectorUtils.buildReceptionAvailableChannelsNode(this, connector);
		addSynchro(emissionChannels.createUniSynchro(panel, "visibleButtonsE", ListIntToEnumChannelConverter.INSTANCE));
		addSynchro(receptionChannels.createUniSynchro(panel, "visibleButtonsR", ListIntToEnumChannelConverter.INSTANCE));
		addActivityUpdate(ConnectorUtils.buildAvailableChannelsTrigger(this, emissionChannels, receptionChannels, connector, emission, reception));
		addSynchro(connector.createSynchro(panel.getConnectorSelector(), "selectedItem"));
		addSynchro(emission.createSynchro(panel.getChannelEmissionRdBtnGroup(), "selectedItem"));
		addSynchro(reception.createSynchro(panel.getChannelReceptionRdBtnGroup(), "selectedItem"));
		IValidatorNode<Integer> emissionValid = new ChannelValidatorNode(emission, this, true), receptionValid = new ChannelValidatorNode(reception, this, false);
		addSynchro(emission.createSynchro(panel.getFtfEmissionChannel(), "value", PlusOneConverter.INSTANCE, emissionValid, true));
		addSynchro(reception.createSynchro(panel.getFtfReceptionChannel(), "value", PlusOneConverter.INSTANCE, receptionValid, true));
		AMultiInvalidationTrigger rows = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				boolean custom = connector.getValue() == EnumConnector.CUSTOM;
				panel.getChannelECustomContainer().setVisible(custom);
				panel.getChannelEContainer().setVisible(!custom);
				panel.getChannelRCustomContainer().setVisible(custom && hasReception(transducer.getValue()));
				panel.getChannelRContainer().setVisible(!custom && hasReception(transducer.getValue()));
			}
		};
		rows.addDependencies(connector, transducer);
		addActivityUpdate(rows);
		channelsValid = () -> emissionValid.getValue() && (receptionValid.getValue() || !hasReception(transducer.getValue()));
		CalibrationDeviceSupport.playOnChange(() -> isActive() && channelsValid.getAsBoolean(), () -> CalibrationDeviceSupport.play(getModelImpact()), connector, emission, reception, transducer);
	}

	/** Only a TOFD or TRL transducer has a reception channel. */
	private static boolean hasReception(Transducer transducer) {
		return ImpactTools.isTOFD(transducer) || ImpactTools.isTRL(transducer);
	}

	protected void backToProbe(Object data) {
		if (data == this) getFrameImpact().getUiPrepVerif().showCard(EnumCardPrepVerif.SONDE);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return getBScanPane() == null ? new IScanLayeredPane[] { getAScanPane() } : new IScanLayeredPane[] { getAScanPane(), getBScanPane() };
	}

	@Override
	public IView getViewFromId(String idView) {
		return "BScan".equals(idView) ? bScan : aScan;
	}

	@Override
	public String getIdFromView(IView view) {
		return view != null && view == bScan ? "BScan" : "AScan";
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
