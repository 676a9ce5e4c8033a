package fr.pelnenia.impact.presenter.calibration.calibbalatfm;

import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the ATFM wizard, over the ATFM scan of the current salvo: the inspection and profile
 * zones (size, depth of their centre, X offset) and the profile gain; Compute (with the ATFM licence)
 * gives both zones their grid on the platform and the acquisition window from the top of the higher
 * zone to the bottom of the lower one, refused (error popup) when the platform cannot acquire it;
 * Beam computation (shown when the times of flight come from the beams) gives the beam of each law;
 * Adjust (laws computed) sets the gain from the image the device gives; Envelope sets the signal
 * form of the salvo; the salvo selector shows the salvo edited.
 */
public class UiCalibrationBalayageATFMPr extends APresenter<UiCalibrationBalayageATFM> {

	public UiCalibrationBalayageATFMPr(IGlobalContext context, UiCalibrationBalayageATFM component) {
		super(context, component);
	}

	private ATFMNode getATFMNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
	}

	@Override
	public void install() {
		super.install();
		UiATFM ui = getComponent().getUiATFM();
		ATFMNode n = getATFMNode();
		addSynchro(n.getZoneInspectionWidthNode().createSynchro(ui.getTxtZoneInspectionWidth(), "value"));
		addSynchro(n.getZoneInspectionHeightNode().createSynchro(ui.getTxtZoneInspectionHeight(), "value"));
		addSynchro(n.getZoneInspectionDepthNode().createSynchro(ui.getTxtZoneInspectionDepth(), "value"));
		addSynchro(n.getZoneInspectionXOffsetNode().createSynchro(ui.getTxtZoneInspectionXOffset(), "value"));
		addSynchro(n.getZoneProfileWidthNode().createSynchro(ui.getTxtZoneProfileWidth(), "value"));
		addSynchro(n.getZoneProfileHeightNode().createSynchro(ui.getTxtZoneProfileHeight(), "value"));
		addSynchro(n.getZoneProfileDepthNode().createSynchro(ui.getTxtZoneProfileDepth(), "value"));
		addSynchro(n.getZoneProfileXOffsetNode().createSynchro(ui.getTxtZoneProfileXOffset(), "value"));
		addSynchro(n.getGainNumZoneProfileNode().createSynchro(ui.getTxtGainNumZoneProfile(), "value"));
		UiCalibrationBalayagePr.dropLawsOnChange(getCurrentRafaleNode(), Arrays.asList(n.getZoneInspectionWidthNode(), n.getZoneInspectionHeightNode(), n.getZoneInspectionDepthNode(),
				n.getZoneInspectionXOffsetNode(), n.getZoneProfileWidthNode(), n.getZoneProfileHeightNode(), n.getZoneProfileDepthNode(), n.getZoneProfileXOffsetNode()));

		addAction("Settings_ATFMSettings_ComputeLaws", getComponent().getBtnCalcLois());
		addAction("Settings_ATFMSettings_BeamComputation", getComponent().getBtnBeanComputation());
		addAction("Settings_ATFMSettings_Adjust", getComponent().getBtnAdjustGain());
		getComponent().getBtnBeanComputation().setVisible(getAppProperties().getTofByBeamComputation());
		addSynchro(UiCalibrationBalayagePr.createEnvelopeSynchro(getCurrentRafaleNode(), getComponent().getBtnEnvelope()));
		addSynchro(UiCalibrationBalayagePr.createSalvoNumberSynchro(getContext(), getComponent().getSelectableRafales()));
	}

	/** Compute needs the ATFM licence; otherwise the error popup is shown. A TCG held (on or off) is asked about first, as on the focal-laws page. */
	@EventTopicSubscriber(topic = "Settings_ATFMSettings_ComputeLaws")
	public void onComputeLaws(String topic, Object data) {
		if (data != this) return;
		if (Boolean.TRUE.equals(getLicenseFeatureNode(LICFeature.LICF_ATFM).getValue()))
			getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).computeAskingTcg(this::computeLaws);
		else showComputeError();
	}

	/**
	 * Grids of both zones (the step resolving the longitudinal wavelength in the signal form of the
	 * salvo) and the acquisition window over both zones, down and back in longitudinal waves; the
	 * laws are valid when the platform gives both grids and samples the whole window, and then
	 * fire each element of the probe alone.
	 */
	public void computeLaws() {
		Rafale rafale = getCurrentRafaleNode().getValue();
		ATFM atfm = getATFMNode().getValue();
		PieceParametrique piece = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		boolean computed = false;
		if (isATFMValid(atfm) && piece != null && piece.getMateriau().getVitesseOndeL() > 0) {
			double step = FTPTools.computeStepOptimized(null, piece.getMateriau(), rafale.getTransducerReception(), rafale.getEnumSignalForm());
			FtpInfo inspection = grid(atfm.getZoneInspectionHeight(), atfm.getZoneInspectionWidth(), step);
			FtpInfo profile = grid(atfm.getZoneProfileHeight(), atfm.getZoneProfileWidth(), step);
			double top = Math.min(atfm.getZoneInspectionDepth() - atfm.getZoneInspectionHeight() / 2, atfm.getZoneProfileDepth() - atfm.getZoneProfileHeight() / 2);
			double bottom = Math.max(atfm.getZoneInspectionDepth() + atfm.getZoneInspectionHeight() / 2, atfm.getZoneProfileDepth() + atfm.getZoneProfileHeight() / 2);
			double perMm = 2000 / piece.getMateriau().getVitesseOndeL();
			double samplingFrequency = 1000.0 / rafale.getTransducerReception().getReglageHardTransducer().getSamplingPeriod();
			int samplesMax = getApplication().getHAL().getFirmwareProperties(EnumFirmwareCategory.ATFM).asFwATFMProperties().getATFMSampleCountMax();
			computed = inspection != null && profile != null && top >= 0 && (bottom - top) * perMm * samplingFrequency <= samplesMax;
			if (computed) {
				atfm.setZoneInspectionFtpInfo(inspection);
				atfm.setZoneProfileFtpInfo(profile);
				CalibrationBalayage window = (CalibrationBalayage) rafale.getCalibTirs();
				window.setDepart(top * perMm);
				window.setProfondeur((bottom - top) * perMm);
			}
		}
		boolean valid = computed;
		UiCalibrationBalayagePr.compute(() -> {
			getATFMNode().getReglagesNode().setValue(valid ? ServicesCivaModel.computeReglages(rafale, piece) : null);
			getATFMNode().getLawsValidityNode().setValue(valid);
			getATFMNode().getFocalisationStatusNode().setValue(valid ? FocalisationStatus.VALID : FocalisationStatus.FAIL);
		});
		if (!computed) showComputeError();
	}

	/** Grid of a zone on the platform (null when it has none for it). */
	private FtpInfo grid(double height, double width, double step) {
		ITFMAreaProperties area;
		try {
			area = getApplication().getHALHelper().computeTFMAreaOptimizedProperties(height, width, step);
		} catch (UnsupportedOperationException e) {
			return null;
		}
		if (area == null || !area.isValid()) return null;
		FtpInfo info = new FtpInfo();
		info.setCountOfPixelX(area.getPixelX());
		info.setCountOfPixelY(area.getPixelZ());
		info.setCountOfTofX(area.getTofX());
		info.setCountOfTofY(area.getTofZ());
		return info;
	}

	/** The beam of each law of the ATFM scan, in the specimen. */
	@EventTopicSubscriber(topic = "Settings_ATFMSettings_BeamComputation")
	public void onBeamComputation(String topic, Object data) {
		if (data != this) return;
		Rafale rafale = getCurrentRafaleNode().getValue();
		ATFM atfm = getATFMNode().getValue();
		List<BeamCharacteristics> beams = new ArrayList<>();
		ServicesCivaModel.computeLocalBeamCharacteristics(getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(),
				rafale.getTransducerEmission(), atfm, ImpactTools.getTypeOnde(atfm), null, ImpactTools.getShotCount(rafale), ImpactTools.getSequenceCount(rafale), beams);
		getATFMNode().getBeamCharacteristicsNode().clear();
		getATFMNode().getBeamCharacteristicsNode().addAll(beams);
	}

	/** Adjust, once the laws are computed: the gain of the highest pixel of the inspection image. */
	@EventTopicSubscriber(topic = "Settings_ATFMSettings_Adjust")
	public void onAdjust(String topic, Object data) {
		if (data == this && getATFMNode().getValue().isLawsValidity())
			UiCalibrationBalayagePr.adjustGain(getApplication().getModelImpact(ModelMode.Calibration_PosBalATFM, getCurrentRafaleNode().getPropertyIndexNode().getValue()), getCurrentRafaleNode(), 0);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_PosBalATFM);
		UiCalibrationBalayagePr.createGain(getCurrentRafaleNode());
	}

	private void showComputeError() {
		if (getFrameImpact() != null) getFrameImpact().putPanel(getComponent().createComputeErrorFTPMsgPopup(false));
	}

	/** An ATFM scan needs inspection and profile zones of positive size. */
	public static boolean isATFMValid(ATFM atfm) {
		return atfm != null && atfm.getZoneInspectionWidth() > 0 && atfm.getZoneInspectionHeight() > 0 && atfm.getZoneProfileWidth() > 0 && atfm.getZoneProfileHeight() > 0;
	}

	/** Validity of the ATFM settings of the salvo (valid when its scan is not ATFM): computed for valid zones. */
	public static IMultiValidatorNode getValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationTirsNode()) {
			@Override
			protected Boolean computePropertyValue() {
				if (rafaleNode.getValue() == null || !ImpactTools.isBalayageATFM(rafaleNode.getValue())) return true;
				ATFM atfm = (ATFM) ImpactTools.getBalayage(rafaleNode.getValue());
				return atfm.isLawsValidity() && isATFMValid(atfm);
			}
		});
		return result;
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
