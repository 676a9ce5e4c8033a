package fr.pelnenia.impact.presenter.calibration.bart;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.awt.event.HierarchyEvent;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import javafx.beans.value.ChangeListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.prepverif.ADeviceCheckPr;
import fr.pelnenia.impact.presenter.infos.InfoGateMeasures;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.tools.popup.browse.LoadFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.presenter.tools.popup.browse.LoadFileFolderPopupPr;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.bart.UiTestConv;
import fr.pelnenia.impact.gui.calibration.bart.UiTestExRy;
import fr.pelnenia.impact.gui.calibration.bart.UiTestPA;
import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup;
import fr.pelnenia.impact.gui.editionBars.UiBartOperationPopup;
import fr.pelnenia.impact.presenter.reglages.layouts.SelectionComboBoxModel;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.TestPA;
import fr.privenex.impact.bart.table.CaptureBartChannel;
import fr.privenex.impact.bart.table.CaptureBartTableManager;

/**
 * Presenter of the Bart test bench: an application without Bart settings gets them on entry (the
 * window and gain of the current salvo, the tests on a copy of the current probe, A-scan views);
 * the IIR filter selector and the conventional test's type, emission channel(s) and reception channel (one of the device's conventional channels) edit the Bart settings, Layouts opens the view popup of the test shown.
 * The ExRy channel table (one row per element of the ExRy probe) is kept in the ExRy test's
 * channel activations and delays (ns), E = R switching emission and reception together: its column headers open the activation and operation
 * popups (applied to the channels selected, or to the others), + and - switch every channel on or off.
 * The pulser fields of each test edit its probe's tension and pulse width (sent at once to the test playing, as the side panel's start, depth and gain). New CSV writes the
 * channel rows to a file named in the save popup, Add to CSV appends them to a Bart file picked in
 * the load popup. The PA test's type and emission offset edit the PA test. While shown, the device runs the test of the tab shown (PA, Conv or ExRy), its scan
 * panes show the frames in the views of its layout (A-scan, B-scan of the shots or FFT: the spectrum of the A-scan's signal) and the
 * test's info pane sums up the measures of its gate (InfoGateMeasures).
 */
public class UiCalibrationBartPr extends AScanPresenterEx<UiCalibrationBart> {

	private static final Converter<Boolean, Boolean> NOT = new Converter<Boolean, Boolean>() {
		@Override
		public Boolean convertForward(Boolean value) {
			return value == null ? null : !value;
		}

		@Override
		public Boolean convertReverse(Boolean value) {
			return value == null ? null : !value;
		}
	};

	/** Pulse width (ns, a double in the probe's settings) in an integer field. */
	private static final Converter<Double, Integer> ROUND = new Converter<Double, Integer>() {
		@Override
		public Integer convertForward(Double value) {
			return value == null ? null : (int) Math.round(value);
		}

		@Override
		public Double convertReverse(Integer value) {
			return value == null ? null : value.doubleValue();
		}
	};

	private final CaptureBartTableManager table = CaptureBartTableManager.getInstance();
	/** Column of the popup shown: emission (true) or reception. */
	private boolean emission;
	/** True while readChannels makes the table's rows anew: the stored channels are read into them, not overwritten. */
	private boolean reading;
	/** Measures of the gate of each test (gate 0 of the device) on the device's last frame, taken at most every MEASURE_PERIOD_MS. */
	private static final long MEASURE_PERIOD_MS = 500;
	private final GateMeasureNode paMeasure = new GateMeasureNode(0, 0);
	private final GateMeasureNode convMeasure = new GateMeasureNode(0, 0);
	private final GateMeasureNode exRyMeasure = new GateMeasureNode(0, 0);
	private final INode<Double> ampRefNode = NodeFactory.getInstance().createExternalNode(Double.class);
	private IModelImpact playedModel;
	private PorteNode playedGate;
	private GateMeasureNode playedMeasure;
	private long measured;
	/** Views shown by the scan panes of the test played (ids Scan0, Scan1... in this order). */
	private final Map<ScanLayeredPane, IView> scans = new LinkedHashMap<>();

	public UiCalibrationBartPr(IGlobalContext context, UiCalibrationBart component) {
		super(context, component);
	}

	private CalibrationBartNode getBartNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getCalibrationBartNode();
	}

	@Override
	public void install() {
		super.install();
		UiCalibrationBart ui = getComponent();
		UiTestExRy exRy = ui.getUiTestExRy();
		addAction("Settings_Bart_Layouts", ui.getBtnLayouts());
		addAction("Settings_Bart_Activation_Valid", exRy.getActivationPopup().getBtnValider());
		addAction("Settings_Bart_Activation_Cancel", exRy.getActivationPopup().getBtnAnnuler());
		addAction("Settings_Bart_Operation_Valid", exRy.getOperationPopup().getBtnValider());
		addAction("Settings_Bart_Operation_Cancel", exRy.getOperationPopup().getBtnAnnuler());
		UiTestConv conv = ui.getUiTestConv();
		conv.getCbbChannelEmission().setModel(new SelectionComboBoxModel<>(EnumEmissionChannelConv.values()));
		conv.getCbbChannelReception().setModel(new SelectionComboBoxModel<>(IntStream.rangeClosed(1, getApplication().getHAL().getPlatformProperties().getCountOfConvChannelMax()).boxed().toArray(Integer[]::new)));
		addSynchro(getBartNode().getTestConvNode().getReceptionChannelNode().createSynchro(conv.getCbbChannelReception(), "selectedItem"));
		addSynchro(getBartNode().getTestConvNode().getEnumTypeTestConvNode().createSynchro(conv.getBgTypeTest(), "selectedItem"));
		addSynchro(getBartNode().getTestConvNode().getEnumEmissionChannelConvNode().createSynchro(conv.getCbbChannelEmission(), "selectedItem"));
		addSynchro(table.getEEqualRNode().createSynchro(exRy.getCbxER(), "selected"));
		addSynchro(getBartNode().getIirFilterOffNode().createSynchro(ui.getBtnIirFilter(), "selectedItem", NOT));
		addSynchro(getBartNode().getTestPANode().getTypeTestNode().createSynchro(ui.getUiTestPA().getBgTypeTest(), "selectedItem"));
		addSynchro(getBartNode().getTestPANode().getEmissionOffsetNode().createSynchro(ui.getUiTestPA().getFtfEmissionOffset(), "value"));
		bindPulser(getBartNode().getTestPANode().getTransducerNode(), ui.getUiTestPA().getFtfTension(), ui.getUiTestPA().getFtfLargeurPulse());
		bindPulser(getBartNode().getTestConvNode().getTransducerNode(), conv.getFtfTension(), conv.getFtfLargeurPulse());
		bindPulser(getBartNode().getTestExRyNode().getTransducerNode(), exRy.getFtfTension(), exRy.getFtfLargeurPulse());
		CalibrationDeviceSupport.playOnChange(() -> playedModel != null, this::play, getBartNode().getDepartNode(), getBartNode().getProfondeurNode(), getBartNode().getGainNode().getGainNumAjustementNode());
		addAction("Settings_Bart_NewCsv", ui.getBtnNewCsv());
		addAction("Settings_Bart_AddToCsv", ui.getBtnAddToCsv());
		((TableModel) table.getContext().getTableModelToDisplay()).addTableModelListener(e -> {
			if (isActive() && !reading) writeChannels();
		});
		showGateMeasures(ui.getUiTestPA().getInfoGateMeasureEditorPane(), paMeasure, false);
		showGateMeasures(conv.getInfoGateMeasureEditorPane(), convMeasure, true);
		showGateMeasures(exRy.getInfoGateMeasureEditorPane(), exRyMeasure, false);
		for (UiCalibrationBart.EnumBartTab tab : UiCalibrationBart.EnumBartTab.values())
			ui.getTabbedPanel().getButtonForKey(tab).addActionListener(e -> SwingUtilities.invokeLater(this::play));
		// the bench hidden (another page or the summary shown): the device stops
		ui.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && !ui.isShowing() && playedModel != null) {
				CalibrationDeviceSupport.stop();
				playedModel = null;
			}
		});
		getControleAcquisition().getViewManager().addView(new AcquisitionViewManager.IAcquisitionView() {
			@Override
			public void rebuild() {
				update();
			}

			@Override
			public void update() {
				if (System.currentTimeMillis() - measured < MEASURE_PERIOD_MS) return;
				measured = System.currentTimeMillis();
				SwingUtilities.invokeLater(UiCalibrationBartPr.this::measure);
			}
		});
	}

	/** The gate measures summed up in the pane of a test (by channel for the conventional test). */
	private void showGateMeasures(JEditorPane pane, GateMeasureNode measure, boolean convChannel) {
		InfoGateMeasures info = new InfoGateMeasures(this, pane, Collections.singletonMap(new GateKey(0, 0), measure), ampRefNode,
				NodeFactory.getInstance().createExternalNode(convChannel));
		info.listen();
		addSynchro(new SynchroInfoPanel<>(info, pane));
	}

	/** The device runs the test shown, in its model mode (a test without gate gets one over the window) until the bench is hidden; the IO test stops it. */
	private void play() {
		if (!isActive()) return;
		CalibrationDeviceSupport.stop();
		playedModel = null;
		UiTestPA pa = getComponent().getUiTestPA();
		UiTestConv conv = getComponent().getUiTestConv();
		TestConv testConv = getBartNode().getValue().getTestConv();
		switch (getComponent().getTabbedPanel().getSelectedItem()) {
		case TEST_PA: play(ModelMode.Calibration_Bart_PA, getBartNode().getTestPANode().getPorteNode(), paMeasure,
				new ScanLayeredPane[] { pa.getTopRightScanPane(), pa.getBottomRightScanPane() },
				getBartNode().getValue().getTestPA().getTopView(), getBartNode().getValue().getTestPA().getBottomView()); break;
		case TEST_CONV: play(ModelMode.Calibration_Bart_Conv, getBartNode().getTestConvNode().getPorteNode(), convMeasure,
				new ScanLayeredPane[] { conv.getNorthWestScanPane(), conv.getNorthEastScanPane(), conv.getSouthWestScanPane(), conv.getSouthEastScanPane() },
				testConv.getNorthWestView(), testConv.getNorthEastView(), testConv.getSouthWestView(), testConv.getSouthEastView()); break;
		case TEST_EXRY: play(ModelMode.Calibration_Bart_ExRy, getBartNode().getTestExRyNode().getPorteNode(), exRyMeasure,
				new ScanLayeredPane[] { getComponent().getUiTestExRy().getTopRightScanPane() }, getBartNode().getValue().getTestExRy().getTopView()); break;
		default: getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_Bart_IO); break;
		}
	}

	private void play(ModelMode mode, PorteNode gate, GateMeasureNode measure, ScanLayeredPane[] panes, EnumScanType... views) {
		getGlobalContext().getModelModeNode().setValue(mode);
		IModelImpact model = getApplication().getModelImpact(mode, getCurrentRafaleNode().getPropertyIndexNode().getValue());
		ampRefNode.setValue(model.getAmplitudeRefValue());
		// the image of a TFM salvo needs its focal laws computed: without them the compute-laws error shows, as Play does
		Balayage balayage = ImpactTools.getBalayage(getCurrentRafaleNode().getValue());
		if ((model.isFTP() || model.isATFM()) && balayage != null && !balayage.isLawsValidity()) {
			getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getComputeErrorMsgPopup());
			return;
		}
		if (gate.getValue() == null) {
			Porte porte = ADeviceCheckPr.createGate(getBartNode().getValue().getDepart() + getBartNode().getValue().getProfondeur());
			((SoundpathRange) porte.getRange()).setStart(getBartNode().getValue().getDepart());
			gate.setValue(porte);
		}
		playedModel = model;
		playedGate = gate;
		playedMeasure = measure;
		showScans(panes, views);
		CalibrationDeviceSupport.play(playedModel);
	}

	/** The panes of the test played show the views of its layout, made anew (the views shown before released). */
	private void showScans(ScanLayeredPane[] panes, EnumScanType[] views) {
		scans.forEach((pane, view) -> {
			view.releaseResources();
			pane.setScanView(null, null, null);
		});
		scans.clear();
		IIbstViewContextImpact viewContext = CalibrationDeviceSupport.createViewContext(this, playedModel);
		for (int i = 0; i < panes.length; i++) {
			String id = "Scan" + scans.size(); //$NON-NLS-1$
			if (views[i] == EnumScanType.A_SCAN) scans.put(panes[i], CalibrationDeviceSupport.createAScan(this, playedModel, viewContext, panes[i], getCurrentRafaleNode().getEnumSignalFormNode(), id));
			else if (views[i] == EnumScanType.B_SCAN) scans.put(panes[i], CalibrationDeviceSupport.createBScan(this, playedModel, viewContext, panes[i], getCurrentRafaleNode().getEnumSignalFormNode(), id));
			else if (views[i] == EnumScanType.FFT_SCAN) scans.put(panes[i], CalibrationDeviceSupport.createFFT(this, playedModel, viewContext, panes[i], getCurrentRafaleNode().getEnumSignalFormNode(), id));
		}
		setViews(List.copyOf(scans.values()));
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return scans.keySet().toArray(new IScanLayeredPane[0]);
	}

	@Override
	public IView getViewFromId(String idView) {
		int index = Integer.parseInt(idView.substring("Scan".length())); //$NON-NLS-1$
		return index < getViews().size() ? getViews().get(index) : null;
	}

	@Override
	public String getIdFromView(IView view) {
		return "Scan" + getViews().indexOf(view); //$NON-NLS-1$
	}

	/** Highest sample (its time of flight) and RMS amplitude in the gate of the test, on the first shot of the last frame (a TFM or ATFM salvo's, of its zone's image over its zone's times, as its A-scan draws it; none without a sample there). */
	private void measure() {
		if (!isActive() || playedModel == null || !(playedGate.getValue().getRange() instanceof SoundpathRange)) return;
		IImmutableModelImpact model = playedModel.getImmutableModelImpactNode().getValue();
		ISignalData signal = AScanAccessorFactory.createLiveSignal(model, (FrameReaderManager) getControleAcquisition().getFrameReaderManager(), 0, CalibrationDeviceSupport.signalDataId(model), 0);
		SoundpathRange range = (SoundpathRange) playedGate.getValue().getRange();
		double max = 0, tof = 0, sum = 0;
		int n = 0;
		for (ISampleData sample : signal == null ? List.<ISampleData>of() : signal.limit((float) range.getStart(), (float) range.getEnd()).getSamples()) {
			sum += sample.getValue() * sample.getValue();
			if (n++ == 0 || sample.getValue() > max) {
				max = sample.getValue();
				tof = sample.getTime();
			}
		}
		playedMeasure.getAmpNode().setValue(n == 0 ? null : max);
		playedMeasure.getTofNode().setValue(n == 0 ? null : tof);
		playedMeasure.getAmpRmsNode().setValue(n == 0 ? null : Math.sqrt(sum / n));
	}

	/** The pulser tension (V) and pulse width (ns) fields edit the settings of the test's probe, sent at once to the test playing. */
	private void bindPulser(TransducerNode probe, Object tension, Object width) {
		addSynchro(probe.getReglageHardTransducerNode().getTensionEmetteurNode().createSynchro(tension, "value"));
		addSynchro(probe.getReglageHardTransducerNode().getLargeurPicNode().createSynchro(width, "value", ROUND));
		ChangeListener<Object> send = (observable, before, now) -> {
			if (playedModel != null) SwingUtilities.invokeLater(this::play);
		};
		probe.getReglageHardTransducerNode().getTensionEmetteurNode().addListener(send);
		probe.getReglageHardTransducerNode().getLargeurPicNode().addListener(send);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		if (getBartNode().getValue() == null) getBartNode().setValue(createCalibrationBart());
		readChannels();
		getComponent().getTabbedPanel().selectDefaultTab();
		play();
	}

	/** The bench left (not for its popups): its settings dropped, as the calibration step is valid only without them (UiImpactPr), made anew at the next entry. */
	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		getBartNode().setValue(null);
	}

	/** Home from the bench leaves it for the summary first, so that the save Home may ask for holds no bench settings. */
	@EventTopicSubscriber(topic = "Home")
	public void onHome(String topic, Object data) {
		if (isActive()) getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.Resume, true);
	}

	private CalibrationBart createCalibrationBart() {
		CalibrationBart bart = getFacade().getFactoryModel().createCalibrationBart();
		RafaleParamAcq acq = getCurrentRafaleNode().getValue().getRafaleParamAcq();
		Gain gain = new Gain();
		if (acq != null) {
			bart.setDepart(acq.getDepart());
			bart.setProfondeur(acq.getProfondeur());
			bart.setPrf(acq.getPrf());
			if (acq.getGain() != null) gain.setGainAnaElementaire(acq.getGain().getGainAnaElementaire());
		}
		bart.setGain(gain);
		TestPA pa = new TestPA();
		pa.setTransducer(getGlobalContext().getCurrentTransducerNode().cloneValue());
		pa.setTypeTest(EnumTypeTest.E_ONE_R_ONE);
		pa.setTopView(EnumScanType.A_SCAN);
		pa.setBottomView(EnumScanType.B_SCAN);
		bart.setTestPA(pa);
		TestConv conv = new TestConv();
		conv.setEnumTypeTestConv(EnumTypeTestConv.E_ONE_R_ONE);
		conv.setEnumEmissionChannelConv(EnumEmissionChannelConv.One);
		conv.setReceptionChannel(1);
		conv.setTransducer(getGlobalContext().getCurrentTransducerNode().cloneValue());
		conv.setNorthWestView(EnumScanType.A_SCAN);
		conv.setNorthEastView(EnumScanType.A_SCAN);
		conv.setSouthWestView(EnumScanType.A_SCAN);
		conv.setSouthEastView(EnumScanType.A_SCAN);
		bart.setTestConv(conv);
		TestExRy exRy = new TestExRy();
		exRy.setTransducer(getGlobalContext().getCurrentTransducerNode().cloneValue());
		exRy.setTopView(EnumScanType.A_SCAN);
		bart.setTestExRy(exRy);
		return bart;
	}

	/** The table shows the channels of the ExRy test (all active, no delay when it has none). */
	private void readChannels() {
		TestExRy test = getBartNode().getValue().getTestExRy();
		int count = getBartNode().getTestExRyNode().getTransducerNode().getSondeNode().getDecoupageNode().getNbElements();
		boolean stored = test.getChannelEmission().size() == count;
		reading = true;
		table.setChannelCount(count);
		reading = false;
		if (!stored) {
			writeChannels();
			return;
		}
		for (int i = 0; i < count; i++) {
			CaptureBartChannel channel = table.getChannels().get(i);
			channel.setEnableEmission(test.getChannelEmission().get(i));
			channel.setEnableReception(test.getChannelReception().get(i));
			channel.setDelayEmission(test.getDelayEmission().get(i).doubleValue());
			channel.setDelayReception(test.getDelayReception().get(i).doubleValue());
		}
		table.getContext().getTableSelectionContext().notifyBoxedChanged();
	}

	private void writeChannels() {
		TestExRy test = getBartNode().getValue().getTestExRy();
		test.getChannelEmission().clear();
		test.getChannelReception().clear();
		test.getDelayEmission().clear();
		test.getDelayReception().clear();
		for (CaptureBartChannel channel : table.getChannels()) {
			test.getChannelEmission().add(channel.isEnableEmission());
			test.getChannelReception().add(channel.isEnableReception());
			test.getDelayEmission().add((int) Math.round(channel.getDelayEmission()));
			test.getDelayReception().add((int) Math.round(channel.getDelayReception()));
		}
	}

	/** Rows the popup acts on: the channels selected (Yes), or the others (No). */
	private boolean isTarget(boolean others, CaptureBartChannel channel) {
		List<Object> selected = table.getContext().getTableSelectionContext().getLineSelectedNode().getValue().getAllSelectedLines();
		return selected.contains(channel) != others;
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Layouts")
	public void onLayouts(String topic, Object data) {
		UiCalibrationBart ui = getComponent();
		switch (ui.getTabbedPanel().getSelectedItem()) {
		case TEST_PA: getFrameImpact().putPanel(ui.getUiBartLayoutPaPopup()); break;
		case TEST_CONV: getFrameImpact().putPanel(ui.getUiBartLayoutConvPopup()); break;
		case TEST_EXRY: getFrameImpact().putPanel(ui.getUiBartLayoutExRyPopup()); break;
		default: break;
		}
	}

	/** A view layout validated: the panes of the test shown take its views. */
	@EventTopicSubscriber(topic = "Settings_Bart_LayoutEdition_Valid")
	public void onLayoutValid(String topic, Object data) {
		SwingUtilities.invokeLater(this::play);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission")
	public void onActivationEmission(String topic, Object data) {
		showPopup(true, getComponent().getUiTestExRy().getActivationPopup());
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception")
	public void onActivationReception(String topic, Object data) {
		showPopup(false, getComponent().getUiTestExRy().getActivationPopup());
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Operation_Emission")
	public void onOperationEmission(String topic, Object data) {
		showPopup(true, getComponent().getUiTestExRy().getOperationPopup());
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Operation_Reception")
	public void onOperationReception(String topic, Object data) {
		showPopup(false, getComponent().getUiTestExRy().getOperationPopup());
	}

	private void showPopup(boolean emission, JComponent popup) {
		if (!isActive()) return;
		this.emission = emission;
		getFrameImpact().putPanel(popup);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission_Plus")
	public void onEmissionPlus(String topic, Object data) {
		setAll(true, true);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Emission_Minus")
	public void onEmissionMinus(String topic, Object data) {
		setAll(true, false);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception_Plus")
	public void onReceptionPlus(String topic, Object data) {
		setAll(false, true);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Table_Action_Reception_Minus")
	public void onReceptionMinus(String topic, Object data) {
		setAll(false, false);
	}

	/** The channel's emission (or reception) switched on or off, both when E = R is on. */
	private void enable(CaptureBartChannel channel, boolean emission, boolean state) {
		boolean together = Boolean.TRUE.equals(table.getEEqualRNode().getValue());
		if (emission || together) channel.setEnableEmission(state);
		if (!emission || together) channel.setEnableReception(state);
	}

	/** Every channel's emission (or reception) switched on or off, both when E = R is on. */
	private void setAll(boolean emission, boolean state) {
		if (!isActive()) return;
		for (CaptureBartChannel channel : table.getChannels()) enable(channel, emission, state);
		table.getContext().getTableSelectionContext().notifyBoxedChanged();
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Activation_Valid")
	public void onActivationValid(String topic, Object data) {
		UiBartActivationPopup popup = getComponent().getUiTestExRy().getActivationPopup();
		boolean state = popup.getCbState().isSelected();
		for (CaptureBartChannel channel : table.getChannels()) {
			if (isTarget(popup.getRdbSelectionNo().isSelected(), channel)) enable(channel, emission, state);
		}
		table.getContext().getTableSelectionContext().notifyBoxedChanged();
		getFrameImpact().removePanel(popup);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Activation_Cancel")
	public void onActivationCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getUiTestExRy().getActivationPopup());
	}

	/** The number typed added to, taken from, multiplying or dividing the delays of the channels aimed at. */
	@EventTopicSubscriber(topic = "Settings_Bart_Operation_Valid")
	public void onOperationValid(String topic, Object data) {
		UiBartOperationPopup popup = getComponent().getUiTestExRy().getOperationPopup();
		Number typed = (Number) popup.getNumberTxtField().getValue();
		if (typed == null) return;
		double value = typed.doubleValue();
		for (CaptureBartChannel channel : table.getChannels()) {
			if (!isTarget(popup.getRdbSelectionNo().isSelected(), channel)) continue;
			double delay = emission ? channel.getDelayEmission() : channel.getDelayReception();
			if (popup.getTBPLus().isSelected()) delay += value;
			else if (popup.getTBMinus().isSelected()) delay -= value;
			else if (popup.getTBMult().isSelected()) delay *= value;
			else if (popup.getTBDiv().isSelected() && value != 0) delay /= value;
			if (emission) channel.setDelayEmission(delay);
			else channel.setDelayReception(delay);
		}
		table.getContext().getTableSelectionContext().notifyBoxedChanged();
		getFrameImpact().removePanel(popup);
	}

	@EventTopicSubscriber(topic = "Settings_Bart_Operation_Cancel")
	public void onOperationCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getUiTestExRy().getOperationPopup());
	}

	/** New CSV: a file under the name typed in the save popup, its header then a row a channel. */
	@EventTopicSubscriber(topic = "Settings_Bart_NewCsv")
	public void onNewCsv(String topic, Object data) {
		SaveFileFolderPopup popup = getComponent().getSaveFileFolderPopup();
		((SaveFileFolderPopupPr) popup.getPresenter()).setSaveCallBack(path -> writeCsv(path, false));
		getFrameImpact().putPanel(popup);
	}

	/** Add to CSV: the rows added at the end of the Bart file picked in the load popup. */
	@EventTopicSubscriber(topic = "Settings_Bart_AddToCsv")
	public void onAddToCsv(String topic, Object data) {
		LoadFileFolderPopup popup = getComponent().getLoadFileFolderPopup();
		((LoadFileFolderPopupPr) popup.getPresenter()).setLoadCallBack(path -> writeCsv(path, true));
		getFrameImpact().putPanel(popup);
	}

	/** The channels of the table: number, emission and reception on (1) or off (0), their delays (ns). */
	private void writeCsv(String path, boolean append) {
		StringBuilder csv = new StringBuilder(append ? "" : "Channel;Emission;Reception;Emission delay;Reception delay\n");
		for (CaptureBartChannel c : table.getChannels())
			csv.append(String.format(Locale.ROOT, "%d;%d;%d;%.1f;%.1f%n", c.getNumChannel(), c.isEnableEmission() ? 1 : 0, c.isEnableReception() ? 1 : 0, c.getDelayEmission(), c.getDelayReception()));
		try {
			Files.write(Paths.get(path), csv.toString().getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
