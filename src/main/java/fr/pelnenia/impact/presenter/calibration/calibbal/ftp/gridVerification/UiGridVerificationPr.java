package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationParametersPopup;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoGridVerification;
import fr.pelnenia.impact.presenter.infos.InfoGridVerificationMeasure;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

import java.awt.Color;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the grid verification of the TFM zone of the current salvo: its parameters (auto or
 * manual, increment amount and count, direction, amplitude tolerance), edited in their popup
 * (Cancel puts back those of the opening) and summarised beside the views; Table shows the
 * amplitudes of the side-drilled holes of the first measure, row by row, with its result against
 * the tolerance; Instructions tells the steps. The navigation fields edit the window, gain and PRF
 * of the verification.
 */
public class UiGridVerificationPr extends APresenter<UiGridVerification> {

	private GridVerification atOpening;

	public UiGridVerificationPr(IGlobalContext context, UiGridVerification component) {
		super(context, component);
	}

	private GridVerificationNode getGridVerificationNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getGridVerificationNode();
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
		addAction("Settings_GridVerification_ParametersPopup_Validate", popup.getBtnValider());
		addAction("Settings_GridVerification_ParametersPopup_Cancel", popup.getBtnAnnuler());

		addSynchro(InfoFactory.createInfoSynchro(this, InfoGridVerificationMeasure.class, node, ui.getUiMeasureTablePopupInfo().getParametersInfoPane()));
		addAction("Settings_GridVerification_Instructions", ui.getBtnInstructions());
	}

	/**
	 * A TFM zone without grid verification gets one over the window, gain and PRF of its salvo,
	 * automatic, by one increment of the grid step, horizontally, within 3 dB.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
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

	@EventTopicSubscriber(topic = "Settings_GridVerification_Parameters")
	public void onParameters(String topic, Object data) {
		if (data != this) return;
		atOpening = getGridVerificationNode().cloneValue();
		getFrameImpact().putPanel(getComponent().getParametersPopup());
	}

	@EventTopicSubscriber(topic = "Settings_GridVerification_ParametersPopup_Validate")
	public void onParametersValidate(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getParametersPopup());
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
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
