/*
 * Each widget is tied to a node of the TFM scan of the current salvo by synchros added in install,
 * and each read-only value comes from a compute node that recomputes when the nodes it depends on
 * change. The pixel step node feeds both the wavelength ratio and the dispersion labels, so both
 * follow any change to the scan or the salvo. The TFM mode group writes the emission sweep through
 * a converter, either building a sectorial sweep from the probe or clearing it. The option button
 * publishes an event whose subscriber opens the custom sectorial popup. The licence node is built
 * once, on first use, and shared with install.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import fr.m2m.capture.license.LICFeature;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTPOptions;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.EmissionSweep;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SectorialSweep;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.text.DecimalFormat;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the TFM options tab of the focal-law wizard, over the TFM scan of the current salvo:
 * grid resolution (optimized, or manual with the resolutions of the platform on the slider), the
 * pixel size the grid gives with its wavelength ratio and amplitude dispersion, the TFM mode
 * (standard: every element fires; fast: plane waves at the angles of the custom sectorial popup),
 * aperture and first element (the aperture needs a TFM licence of that size), skew (matrix probes)
 * and the status of the last computation.
 */
public class UiFTPOptionsPr extends APresenter<UiFTPOptions> {

	/**
	 * The order matters: entry i covers apertures up to 16 << i, that is 16, 32, 64 and 128
	 * elements.
	 */
	private static final LICFeature[] TFM_LICENCES = { LICFeature.LICF_TFM_16, LICFeature.LICF_TFM_32, LICFeature.LICF_TFM_64, LICFeature.LICF_TFM_128 };

	/**
	 * Built lazily by getApertureLicensedNode, then reused.
	 */
	private AComputeNode<Boolean> apertureLicensedNode;

	public UiFTPOptionsPr(IGlobalContext context, UiFTPOptions component) {
		super(context, component);
	}

	private FTPNode getFTPNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}

	private IHALHelper getHALHelper() {
		return getApplication().getHALHelper();
	}

	/** Whether a TFM licence covers the aperture of the TFM scan (16, 32, 64 or 128 elements). */
	public IRONode<Boolean> getApertureLicensedNode() {
		if (apertureLicensedNode == null) {
			apertureLicensedNode = new AComputeNode<Boolean>(Boolean.class, getFTPNode().getApertureNode()) {
				@Override
				protected Boolean computePropertyValue() {
					Integer aperture = getFTPNode().getApertureNode().getValue();
					for (int i = 0; i < TFM_LICENCES.length; i++) {
						// Any licence whose size is at least the aperture is enough; for an
						// aperture of 40, the 16 and 32 entries fail the size test, so the 64 or
						// 128 licence must be enabled. A null aperture is never licensed.
						if (aperture != null && aperture <= 16 << i && Boolean.TRUE.equals(getLicenseFeatureNode(TFM_LICENCES[i]).getValue())) return true;
					}
					return false;
				}
			};
			// Without these dependencies the node would only recompute on aperture changes, not
			// when a licence is granted or revoked.
			for (LICFeature f : TFM_LICENCES) apertureLicensedNode.addDependency(getLicenseFeatureNode(f));
		}
		return apertureLicensedNode;
	}

	@Override
	public void install() {
		super.install();
		UiFTPOptions ui = getComponent();
		FTPNode ftpNode = getFTPNode();
		addSynchro(ftpNode.getSizeModeNode().createSynchro(ui.getBtnGridResolution().getGroup(), "selectedItem"));
		// Slider positions are indexes into this list of resolutions from the platform.
		final List<Double> factors = getHALHelper().getTFMResolutionFactorList();
		// With an empty list the maximum stays 0 rather than -1.
		ui.getResolutionSlider().setMaximum(Math.max(0, factors.size() - 1));
		addSynchro(ftpNode.getResolutionNode().createSynchro(ui.getResolutionSlider(), "value", new Converter<Double, Integer>() {
			@Override
			public Integer convertForward(Double value) {
				// A resolution absent from the list gives indexOf -1, clamped to position 0, as is
				// a null resolution.
				return Math.max(0, value == null ? 0 : factors.indexOf(value));
			}

			@Override
			public Double convertReverse(Integer value) {
				// The index is clamped to the last factor; with no factors the resolution becomes
				// null.
				return factors.isEmpty() ? null : factors.get(Math.min(factors.size() - 1, value));
			}
		}));
		addSynchro(new AComputeNode<Boolean>(Boolean.class, ftpNode.getSizeModeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				// The slider is editable only in manual grid size mode.
				return ftpNode.getSizeModeNode().getValue() == fr.pelnenia.impact.uimodel.EnumFTPSizeMode.MANUAL;
			}
		}.createUniSynchro(ui.getResolutionSlider(), "enabled"));

		// Pixel size of the grid the platform gives for the zone, against the wavelength of the mode.
		final AComputeNode<Double> stepNode = new AComputeNode<Double>(Double.class, ftpNode, getCurrentRafaleNode()) {
			@Override
			protected Double computePropertyValue() {
				FTP ftp = ftpNode.getValue();
				// The step is null when there is no scan or the platform gives no grid, which
				// empties the step and both labels.
				FtpInfo info = ftp == null ? null : computeFtpInfo(getCurrentRafaleNode().getValue(), ftp);
				return info == null ? null : FTPTools.getPixelXStep(ftp.getLargeur(), info);
			}
		};
		addSynchro(stepNode.createUniSynchro(ui.getFtfStep(), "value"));
		// At most one decimal place.
		final DecimalFormat format = new DecimalFormat("0.#");
		addSynchro(new AComputeNode<String>(String.class, stepNode) {
			@Override
			protected String computePropertyValue() {
				double lambda = getLambda();
				// For example, with a wavelength of 1.2 and a step of 0.3 the label reads " / 4".
				return stepNode.getValue() == null || lambda <= 0 ? "" : " / " + format.format(lambda / stepNode.getValue());
			}
		}.createUniSynchro(ui.getLblLambdaDivider(), "text"));
		addSynchro(new AComputeNode<String>(String.class, stepNode) {
			@Override
			protected String computePropertyValue() {
				// For example, with a step of 0.3 and a wavelength of 1.2: cos(π·0.3/2.4) ≈ 0.924,
				// giving about 0.7 dB. A step of at least one wavelength leaves the label empty.
				double lambda = getLambda();
				// worst loss on a spot one wavelength wide between two pixels (the reflector half a pixel away)
				return stepNode.getValue() == null || lambda <= 0 || stepNode.getValue() >= lambda ? "" : format.format(-20 * Math.log10(Math.cos(Math.PI * stepNode.getValue() / (2 * lambda))));
			}
		}.createUniSynchro(ui.getLblDispersion(), "text"));

		// Fast mode maps to a sectorial sweep and standard mode to a null sweep. Choosing fast
		// mode always builds a new sweep from the probe's sector angles.
		addSynchro(new ConvertedNode<EmissionSweep, Boolean>(Boolean.class, ftpNode.getEmissionSweepNode(), NodeFactory.getInstance().createExternalNode(new Converter<EmissionSweep, Boolean>() {
			@Override
			public Boolean convertForward(EmissionSweep value) {
				return value instanceof SectorialSweep;
			}

			@Override
			public EmissionSweep convertReverse(Boolean value) {
				return Boolean.TRUE.equals(value) ? createSectorialSweep(getCurrentRafaleNode().getValue()) : null;
			}
		}), this).createSynchro(ui.getBtnTfmMode().getGroup(), "selectedItem"));
		// The custom angles can be opened only in fast mode.
		addSynchro(new AComputeNode<Boolean>(Boolean.class, ftpNode.getEmissionSweepNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return ftpNode.getEmissionSweepNode().getValue() instanceof SectorialSweep;
			}
		}.createUniSynchro(ui.getOptionBtn(), "enabled"));
		addAction("Settings_FocalLaws_TFMOptions_CustomSectorial", ui.getOptionBtn());

		// Aperture and first element are integer nodes bound to the fields through the shared
		// INT_TO_DOUBLE converter.
		addSynchro(ftpNode.getApertureNode().createSynchro(ui.getFtfAperture(), "value", UiCalibrationBalayagePr.INT_TO_DOUBLE));
		addSynchro(ftpNode.getFirstElementNode().createSynchro(ui.getFtfFirstElement(), "value", UiCalibrationBalayagePr.INT_TO_DOUBLE));
		// The warning is visible whenever no licence covers the aperture.
		addGuiConstraint(ui.getLblApertureNoLicense(), GuiConstraintType.Visible, new AComputeNode<Boolean>(Boolean.class, getApertureLicensedNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return !getApertureLicensedNode().getValue();
			}
		});
		addSynchro(ftpNode.getSkewAngleNode().createSynchro(ui.getSkewField(), "value"));
		// One-way: the status of the last computation is only displayed.
		addSynchro(ftpNode.getFocalisationStatusNode().createUniSynchro(ui.getLblOptionsMsg(), "value"));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Checked on each entry, so a change of the emission probe between visits is reflected.
		getComponent().setSkewVisible(ImpactTools.isDecoupageMatriciel(getCurrentRafaleNode().getTransducerEmissionNode().getValue()));
	}

	private double getLambda() {
		Rafale rafale = getCurrentRafaleNode().getValue();
		FTP ftp = getFTPNode().getValue();
		PieceParametrique piece = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		// 0 means unknown; the label nodes test lambda <= 0 and then show nothing.
		return rafale == null || ftp == null || piece == null ? 0 : ImpactTools.computeLambda(ftp.getMode(), piece.getMateriau(), rafale.getTransducerReception());
	}

	/** Grid the platform gives to the zone of the TFM scan (null when it has none for it). */
	public FtpInfo computeFtpInfo(Rafale rafale, FTP ftp) {
		PieceParametrique piece = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		// The caller passes a non-null scan; a missing salvo, part or size mode yields no grid.
		if (rafale == null || piece == null || ftp.getSizeMode() == null) return null;
		try {
			// The optimized step comes from the mode, the part's material, the reception probe and
			// the signal form; the platform then derives the grid from it and the scan.
			return getHALHelper().computeFtpInfo(ftp, FTPTools.computeStepOptimized(ftp.getMode(), piece.getMateriau(), rafale.getTransducerReception(), rafale.getEnumSignalForm()));
		} catch (UnsupportedOperationException e) {
			return null;
		}
	}

	/** Plane waves at the angles of a sector scan of the probe. */
	public static SectorialSweep createSectorialSweep(Rafale rafale) {
		// A null salvo passes a null probe to the factory.
		BalayageSectoriel s = ObjectFactoryEx.createBalayageSectoriel(rafale == null ? null : rafale.getTransducerEmission());
		SectorialSweep sweep = new SectorialSweep();
		sweep.setInitialAngle(s.getAngleDebut());
		sweep.setFinalAngle(s.getAngleFin());
		sweep.setAngleStep(s.getPasAngulaire());
		return sweep;
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_TFMOptions_CustomSectorial")
	public void onCustomSectorial(String topic, Object data) {
		// The topic is shared, so only events this presenter published (data == this) open the
		// popup.
		if (data == this) getFrameImpact().putPanel(getComponent().getCustomSectorialTFMPopup());
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
