package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationParametersPopup;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoGridVerification;
import fr.pelnenia.impact.presenter.infos.InfoGridVerificationMeasure;
import fr.pelnenia.impact.presenter.calibration.ACalibrationDevicePr;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;
import fr.pelnenia.impact.uimodel.Zone2D;

import java.awt.Color;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Timer;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the grid verification of the TFM zone of the current salvo: its parameters (auto or
 * manual, increment amount and count, direction, amplitude tolerance), edited in their popup
 * (Cancel puts back those of the opening; in automatic setup the increment is one grid step,
 * in manual setup its amount and count are typed) and summarised beside the views; Table shows the
 * amplitudes of the side-drilled holes of the first measure, row by row, with its result against
 * the tolerance; Instructions tells the steps. The navigation fields edit the window, gain and PRF
 * of the verification. The device runs while the page shows (mode Calibration_GridVerification), its views
 * the echodynamic curve and the image of the zone in its frames;
 * validating the parameters takes a new measure on its TFM frames, a row per increment (the
 * first and each of the increments, a new frame each), and shows its result. The list shows the
 * zone the measure covers (the TFM zone and its increments), Delete drops it; 80 % sets the gain
 * sent that brings the highest pixel of the image to 80 % of the reference amplitude.
 */
public class UiGridVerificationPr extends ACalibrationDevicePr<UiGridVerification> {

	/** Amplitude (%) of the full screen. */
	private static final double FULL_SCREEN = 100;

	private GridVerification atOpening;
	/** Measure in progress: it takes a row at each new frame. */
	private Timer measuring;
	private final DefaultListModel<Zone2D> zones = new DefaultListModel<>();

	public UiGridVerificationPr(IGlobalContext context, UiGridVerification component) {
		super(context, component);
	}

	@Override
	protected ModelMode getModelMode() {
		return ModelMode.Calibration_GridVerification;
	}

	private GridVerificationNode getGridVerificationNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode();
	}

	@Override
	protected GridVerificationNode getNavigationNodes() {
		return getGridVerificationNode();
	}

	@Override
	public void install() {
		super.install();
		UiGridVerification ui = getComponent();
		GridVerificationNode node = getGridVerificationNode();
		addSynchro(InfoFactory.createInfoSynchro(this, InfoGridVerification.class, node, ui.getParametersInfoPane()));
		addAction("Settings_GridVerification_Parameters", ui.getOptionBtn());
		addAction("Settings_GridVerification_Table", ui.getBtnTable());

		UiGridVerificationParametersPopup popup = ui.getParametersPopup();
		addSynchro(node.getAutoManualModeNode().createSynchro(popup.getAutoManualBtn().getGroup(), "selectedItem"));
		addSynchro(node.getAreaOffsetNode().createSynchro(popup.getFtfAreaOffset(), "value"));
		addSynchro(node.getNbIncrementNode().createSynchro(popup.getFtfNbIncrement(), "value"));
		addSynchro(node.getEnumIncrementDirectionNode().createSynchro(popup.getCbbIncrementDirection(), "selectedItem"));
		addSynchro(node.getToleranceNode().createSynchro(popup.getFtfAmplitudeTolerance(), "value"));
		// automatic setup: one increment of the grid step; manual: the amount and count typed
		AComputeNode<Boolean> manual = new AComputeNode<Boolean>(Boolean.class, node.getAutoManualModeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return node.getAutoManualModeNode().getValue() == EnumAutoManualMode.MANUAL;
			}
		};
		addGuiConstraint(popup.getFtfAreaOffset(), GuiConstraintType.Enabled, manual);
		addGuiConstraint(popup.getFtfNbIncrement(), GuiConstraintType.Enabled, manual);
		node.getAutoManualModeNode().addListener((observable, before, now) -> {
			Object balayage = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			if (now != EnumAutoManualMode.AUTO || before == now || !isActive() || !(balayage instanceof FTP)) return;
			node.getAreaOffsetNode().setValue(((FTP) balayage).getResolution());
			node.getNbIncrementNode().setValue(1);
		});
		addAction("Settings_GridVerification_ParametersPopup_Validate", popup.getBtnValider());
		addAction("Settings_GridVerification_ParametersPopup_Cancel", popup.getBtnAnnuler());

		addSynchro(InfoFactory.createInfoSynchro(this, InfoGridVerificationMeasure.class, node, ui.getUiMeasureTablePopupInfo().getParametersInfoPane()));
		addAction("Settings_GridVerification_Instructions", ui.getBtnInstructions());
		addSynchro(InfoFactory.createInfoSynchro(this, InfoGridVerificationMeasure.class, node, ui.getPopupInfo().getParametersInfoPane()));
		addAction("Settings_GridVerification_80Percent", ui.getBtnPercent());
		addAction("Settings_GridVerification_Delete", ui.getBtnDelete());
		ui.getList().setModel(zones);
		AMultiInvalidationTrigger trigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				refreshZones();
			}
		};
		trigger.addDependency(node);
		trigger.addDependency(node.getGridVerificationMeasureListNode().getSizeNode());
		addActivityUpdate(trigger);
	}

	/** The zone of each measure: the TFM zone, stretched by the increments in their direction. */
	private void refreshZones() {
		zones.clear();
		GridVerification gv = getGridVerificationNode().getValue();
		Object balayage = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
		if (gv == null || !(balayage instanceof FTP)) return;
		FTP ftp = (FTP) balayage;
		for (int i = 0; i < gv.getMeasures().size(); i++) {
			Zone2D zone = new Zone2D();
			double span = gv.getNbIncrement() * gv.getAreaOffset();
			boolean horizontal = gv.getDirection() == EnumIncrementDirection.HORIZONTAL;
			zone.setStartX(ftp.getOffsetX() - ftp.getLargeur() / 2);
			zone.setLengthX(ftp.getLargeur() + (horizontal ? span : 0));
			zone.setStartY(ftp.getOrigin() == EnumFTPOrigin.CENTER ? ftp.getProfondeur() - ftp.getHauteur() / 2 : ftp.getProfondeur());
			zone.setLengthY(ftp.getHauteur() + (horizontal ? 0 : span));
			zones.addElement(zone);
		}
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_Delete")
	public void onDelete(String topic, Object data) {
		int selected = getComponent().getList().getSelectedIndex();
		if (data == this && selected >= 0) getGridVerificationNode().getGridVerificationMeasureListNode().remove(selected);
	}

	/** The gain of the verification that brings the highest pixel of the last image to 80 % of the reference amplitude (sent to the device). */
	@EventTopicSubscriber(topic = "Settings_GridVerification_80Percent")
	public void on80Percent(String topic, Object data) {
		float[] image = data == this ? getFrameReaderManager().getLastFrameSignal(0, 0, 0) : null;
		double max = 0;
		for (int i = 0; image != null && i < image.length; i++) max = Math.max(max, image[i]);
		if (max <= 0) return;
		// the gain that this mode sends (elementary analog and numeric sum; ModelImpact.getGain), its adjustment left
		IModelImpact model = getModelImpact();
		GainUtils.distributeGainForAlgoPercent(getGridVerificationNode().getGainNode(), max, model.getImmutableModelImpactNode().getValue(), model.isPCI());
		play();
	}

	/**
	 * A TFM zone without grid verification gets one over the window, gain and PRF of its salvo,
	 * automatic, by one increment of the grid step, horizontally, within 3 dB.
	 */
	@Override
	protected void preEntryRoutine() {
		super.preEntryRoutine();
		Object balayage = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
		if (!(balayage instanceof FTP) || ((FTP) balayage).getGridVerification() != null) return;
		CalibrationTirs window = getCurrentRafaleNode().getValue().getCalibTirs();
		GridVerification gv = new GridVerification();
		gv.setDepart(window.getDepart());
		gv.setProfondeur(window.getProfondeur());
		gv.setPrf(window.getPrf());
		Gain gain = new Gain();
		if (window.getGain() != null) {
			gain.setGainAnaElementaire(window.getGain().getGainAnaElementaire());
			gain.setGainNumSomme(window.getGain().getGainNumSomme());
			gain.setGainNumAjustement(window.getGain().getGainNumAjustement());
		}
		gv.setGain(gain);
		gv.setMode(EnumAutoManualMode.AUTO);
		gv.setDirection(EnumIncrementDirection.HORIZONTAL);
		gv.setAreaOffset(((FTP) balayage).getResolution());
		gv.setNbIncrement(1);
		gv.setTolerance(3);
		getGridVerificationNode().setValue(gv);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		createTfmScans(getComponent().getEchodynLayerPane(), getComponent().getTScanLayerPane());
		play();
	}

	@Override
	protected void leaveRoutine() {
		if (measuring != null) measuring.stop();
		super.leaveRoutine();
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_Parameters")
	public void onParameters(String topic, Object data) {
		if (data != this) return;
		atOpening = getGridVerificationNode().cloneValue();
		getFrameImpact().putPanel(getComponent().getParametersPopup());
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_ParametersPopup_Validate")
	public void onParametersValidate(String topic, Object data) {
		if (data != this) return;
		getFrameImpact().removePanel(getComponent().getParametersPopup());
		measure();
	}

	/**
	 * A new measure replaces the measures: at each new frame of the device a row, the amplitudes
	 * (dB of the full screen) of the holes of its TFM image, until the first position and each
	 * increment have their row; then the measure is kept and its result shown.
	 */
	private void measure() {
		if (measuring != null) measuring.stop();
		GridVerificationMeasure measure = new GridVerificationMeasure();
		int rows = getGridVerificationNode().getNbIncrementNode().getValue() + 1;
		int[] lastFrame = { -1 };
		measuring = new Timer(20, e -> {
			int frame = getFrameReaderManager().getLastFrameId();
			float[] image = frame == lastFrame[0] ? null : getFrameReaderManager().getLastFrameSignal(0, 0, 0);
			if (image == null) return;
			lastFrame[0] = frame;
			FTP ftp = (FTP) getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValue();
			measure.getRows().add(holes(image, Math.max(1, ftp.getFtpInfo().getCountOfPixelY())));
			if (measure.getRows().size() < rows) return;
			measuring.stop();
			measure.setNbSDH(measure.getRows().get(0).getAmplitudes().size());
			getGridVerificationNode().getGridVerificationMeasureListNode().clear();
			getGridVerificationNode().getGridVerificationMeasureListNode().add(measure);
			getFrameImpact().putPanel(getComponent().getPopupInfo());
		});
		measuring.start();
	}

	/**
	 * The holes of a TFM image (a column of pixels after the other): along the columns, each run
	 * of columns whose highest pixel is above half the highest of the image (-6 dB) is a hole, of
	 * the amplitude of its highest pixel.
	 */
	private static GridVerificationMeasureRow holes(float[] image, int pixelsY) {
		double[] columns = new double[image.length / pixelsY];
		double max = 0;
		for (int i = 0; i < columns.length * pixelsY; i++) {
			columns[i / pixelsY] = Math.max(columns[i / pixelsY], image[i]);
			max = Math.max(max, image[i]);
		}
		GridVerificationMeasureRow row = new GridVerificationMeasureRow();
		double hole = 0;
		for (int c = 0; c <= columns.length; c++) {
			if (c < columns.length && columns[c] > max / 2) hole = Math.max(hole, columns[c]);
			else if (hole > 0) {
				row.getAmplitudes().add(20 * Math.log10(hole / FULL_SCREEN));
				hole = 0;
			}
		}
		return row;
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_ParametersPopup_Cancel")
	public void onParametersCancel(String topic, Object data) {
		if (data != this) return;
		getGridVerificationNode().setValue(atOpening);
		getFrameImpact().removePanel(getComponent().getParametersPopup());
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_Instructions")
	public void onInstructions(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiPopUpInstructions());
	}

	/** The amplitudes (dB) of the holes of the first measure, a line per row (the popup shows its table once built). */
	@EventTopicSubscriber(topic = "Settings_GridVerification_Table")
	public void onTable(String topic, Object data) {
		if (data != this) return;
		GridVerification gv = getGridVerificationNode().getValue();
		List<GridVerificationMeasureRow> rows = gv == null || gv.getMeasures().isEmpty() ? List.of() : gv.getMeasures().get(0).getRows();
		int holes = gv == null || gv.getMeasures().isEmpty() ? 0 : gv.getMeasures().get(0).getNbSDH();
		String[] columns = new String[holes + 1];
		columns[0] = "";
		for (int i = 1; i <= holes; i++) columns[i] = String.valueOf(i);
		Object[][] lines = new Object[rows.size()][holes + 1];
		for (int r = 0; r < rows.size(); r++) {
			lines[r][0] = r + 1;
			for (int i = 0; i < holes && i < rows.get(r).getAmplitudes().size(); i++) lines[r][i + 1] = rows.get(r).getAmplitudes().get(i);
		}
		getFrameImpact().putPanel(getComponent().getUiMeasureTablePopupInfo());
		if (holes > 0) getComponent().getUiMeasureTablePopupInfo().setTable(lines, columns, Color.WHITE);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getEchodynLayerPane(), getComponent().getTScanLayerPane() };
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
