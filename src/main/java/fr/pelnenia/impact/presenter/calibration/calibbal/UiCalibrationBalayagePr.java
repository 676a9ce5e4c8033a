package fr.pelnenia.impact.presenter.calibration.calibbal;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.FocalisationNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.StandardApertureNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeRafale;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the focal-law wizard (sector, linear, compound, TFM and CIVA-law scans): the scan
 * type chosen in the combo writes a new scan of that type into the current salvo, the parameter
 * fields are bound to the nodes of that scan, the law count follows the parameters, and the
 * compute button checks the parameters and marks the laws valid (or shows the error popup).
 */
public class UiCalibrationBalayagePr extends APresenter<UiCalibrationBalayage> {

	/** Converts an integer node to the decimal fields of the panels (element numbers). */
	private static final Converter<Integer, Double> INT_TO_DOUBLE = new Converter<Integer, Double>() {
		@Override
		public Double convertForward(Integer value) {
			return value == null ? null : value.doubleValue();
		}

		@Override
		public Integer convertReverse(Double value) {
			return value == null ? null : (int) Math.round(value);
		}
	};

	private AComputeNode<Integer> nbTirsNode;
	/** Parameters of the laws of the current salvo (as DependenciesTools lists them), and the scan they were read from. */
	private final List<IRONode<?>> lawDependencies = new ArrayList<>();
	private Balayage parametersBalayage;

	public UiCalibrationBalayagePr(IGlobalContext context, UiCalibrationBalayage component) {
		super(context, component);
	}

	private BalayageNode<Balayage> getBalayageNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}

	/** Shots (laws) of the current salvo, recomputed when its scan changes. */
	public AComputeNode<Integer> getNbTirsNode() {
		if (nbTirsNode == null) {
			nbTirsNode = new AComputeNode<Integer>(Integer.class, getBalayageNode()) {
				@Override
				protected Integer computePropertyValue() {
					Rafale rafale = getCurrentRafaleNode().getValue();
					return rafale == null ? 0 : ImpactTools.computeNbTirs(rafale);
				}
			};
		}
		return nbTirsNode;
	}

	@Override
	public void install() {
		super.install();
		lawDependencies.addAll(DependenciesTools.getFocusingDependencies(getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()));
		UiScanConfiguration conf = getComponent().getUiScanConfiguration();
		conf.getCbxScanType().addActionListener(e -> {
			EnumTypeBalayage type = (EnumTypeBalayage) conf.getCbxScanType().getSelectedItem();
			if (type != null && type != getTypeBalayage(getBalayageNode().getValue())) setTypeBalayage(type);
			if (type != null) conf.getPanelScanTypeParameters().setSelectedItem(type);
		});

		BalayageNode<Balayage> balayageNode = getBalayageNode();
		UiBalayageSectoriel sect = conf.getUiBalayageSectoriel();
		addSynchro(balayageNode.getBalayageSectorielNode().getAngleDebutNode().createSynchro(sect.getFtfAngleDebut(), "value"));
		addSynchro(balayageNode.getBalayageSectorielNode().getAngleFinNode().createSynchro(sect.getFtfAngleFin(), "value"));
		addSynchro(balayageNode.getBalayageSectorielNode().getPasAngulaireNode().createSynchro(sect.getFtfPasAngulaire(), "value"));
		addSynchro(getNbTirsNode().createUniSynchro(sect.getFtfNbTir(), "value"));

		UiBalayageElectronique elec = conf.getUiBalayageElectronique();
		addSynchro(balayageNode.getBalayageElectroniqueNode().getAngleNode().createSynchro(elec.getFtfAngle(), "value"));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getOuvertureNode().createSynchro(elec.getFtfOuverture(), "value", INT_TO_DOUBLE));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getDernierElementNode().createSynchro(elec.getFtfDernierElement(), "value", INT_TO_DOUBLE));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getPasNode().createSynchro(elec.getFtfPas(), "value", INT_TO_DOUBLE));
		addSynchro(getNbTirsNode().createUniSynchro(elec.getFtfNbTir(), "value"));

		UiFTP ftp = conf.getUiFTP();
		addSynchro(balayageNode.getFTPNode().getLargeurNode().createSynchro(ftp.getTxtLargeur(), "value"));
		addSynchro(balayageNode.getFTPNode().getHauteurNode().createSynchro(ftp.getTxtHauteur(), "value"));
		addSynchro(balayageNode.getFTPNode().getOffsetXNode().createSynchro(ftp.getTxtOffsetX(), "value"));
		addSynchro(balayageNode.getFTPNode().getResolutionNode().createSynchro(ftp.getTxtResolution(), "value"));
		addSynchro(balayageNode.getFTPNode().getFirstElementNode().createSynchro(ftp.getTxtFirstElement(), "value"));
		addSynchro(balayageNode.getFTPNode().getApertureNode().createSynchro(ftp.getTxtAperture(), "value"));

		// The probe positioning of the salvo's emission transducer (the node UiCalibrationPr saves when it opens the wizard).
		TransducerPositionningNode positionning = getCurrentRafaleNode().getTransducerEmissionNode().getTransducerPositionningNode();
		UiBalayageCompound compound = conf.getUiBalayageCompound();
		bindProbe(positionning, sect.getFtfOffset(), sect.getFtfOrientation());
		bindProbe(positionning, elec.getFtfOffset(), elec.getFtfOrientation());
		bindProbe(positionning, compound.getFtfOffset(), compound.getFtfOrientation());
		bindProbe(positionning, conf.getUiCivaLaws().getFtfOffset(), conf.getUiCivaLaws().getFtfOrientation());
		addSynchro(balayageNode.getBalayageSectorielNode().getTypeOndeNode().createSynchro(sect.getBgTypeOnde(), "selectedItem"));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getTypeOndeNode().createSynchro(elec.getBgTypeOnde(), "selectedItem"));
		addSynchro(balayageNode.getBalayageCompoundNode().getTypeOndeNode().createSynchro(compound.getBgTypeOnde(), "selectedItem"));
		StandardApertureNode aperture = balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode();
		addSynchro(aperture.getFirstElementNode().createSynchro(sect.getFtf1erElement(), "value", INT_TO_DOUBLE));
		addSynchro(aperture.getElementCountNode().createSynchro(sect.getFtfOuverture(), "value", INT_TO_DOUBLE));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getPremierElementNode().createSynchro(elec.getFtf1erElement(), "value", INT_TO_DOUBLE));
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(sect.getLblOptionsMsg(), "value"));
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(elec.getLblOptionsMsg(), "value"));
		addSynchro(balayageNode.getFocalisationStatusNode().createUniSynchro(compound.getLblOptionsMsg(), "value"));

		// Focusing: at a depth from the first to the last law of a sector scan, at a depth for a linear scan.
		UiSectorScanFocusingOptions sectFocus = getComponent().getUiScanFocusing().getUiSectorScanFocusingOptions();
		FocalisationNode focalisation = balayageNode.getBalayageSectorielNode().getFocalisationNode();
		addSynchro(focalisation.createSynchro(sectFocus.getFocalisationEnableSelector(), "selectedItem", new Converter<Focalisation, Boolean>() {
			@Override
			public Boolean convertForward(Focalisation value) {
				return value != null;
			}

			@Override
			public Focalisation convertReverse(Boolean value) {
				return Boolean.TRUE.equals(value) ? new FocalisationProfondeur() : null;
			}
		}));
		addSynchro(focalisation.getFocalisationProfondeurNode().getProfondeurDebutNode().createSynchro(sectFocus.getFtfFocalisationDebut(), "value"));
		addSynchro(focalisation.getFocalisationProfondeurNode().getProfondeurFinNode().createSynchro(sectFocus.getFtfFocalisationFin(), "value"));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode()
				.createSynchro(getComponent().getUiScanFocusing().getUiElectronicScanFocusingOptions().getFtfFocalisationDistance(), "value"));

		addAction("Settings_FocalLaws_ComputeLaws", getComponent().getBtnCalcLois());
		addSynchro(new AComputeNode<EnumTypeRafale>(EnumTypeRafale.class, balayageNode) {
			@Override
			protected EnumTypeRafale computePropertyValue() {
				return balayageNode.getValue() instanceof FTP ? EnumTypeRafale.FTP : EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE;
			}
		}.createUniSynchro(getComponent().getBtnCalcLois(), "value"));

		// Laws computed for a scan are dropped as soon as one of their parameters changes (a change
		// anywhere in the model invalidates the salvo's calibration node, hence one dependency).
		@SuppressWarnings({ "unchecked", "rawtypes" })
		AComputeNode<List<Object>> lawParameters = new AComputeNode<List<Object>>((Class) List.class, getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()) {
			@Override
			protected List<Object> computePropertyValue() {
				List<Object> values = new ArrayList<>();
				for (IRONode<?> n : lawDependencies) values.add(n.getValue());
				return values;
			}
		};
		lawParameters.addListener((observable, before, now) -> {
			Balayage balayage = getBalayageNode().getValue();
			if (balayage != null && balayage == parametersBalayage && balayage.isLawsValidity()) cancelLaws();
			parametersBalayage = balayage;
		});
		lawParameters.invalidate();
	}

	private void bindProbe(TransducerPositionningNode positionning, JComponent offset, JComponent orientation) {
		addSynchro(positionning.getOffsetNode().createSynchro(offset, "value"));
		addSynchro(positionning.getOrientationNode().createSynchro(orientation, "value"));
	}

	private void cancelLaws() {
		getBalayageNode().getReglagesNode().setValue(null);
		getBalayageNode().getLawsValidityNode().setValue(false);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		EnumTypeBalayage type = getTypeBalayage(getBalayageNode().getValue());
		if (type != null) {
			getComponent().getUiScanConfiguration().getCbxScanType().setSelectedItem(type);
			getComponent().getUiScanConfiguration().getPanelScanTypeParameters().setSelectedItem(type);
		}
	}

	/**
	 * Computes the laws: the delay laws of a sector, linear or compound scan with valid parameters
	 * (the scans of the other types need none here), which the acquisition then fires; otherwise
	 * (parameters out of the probe's range, or an angle the wedge cannot reach) the laws are
	 * dropped and the error popup is shown.
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_ComputeLaws")
	public void onComputeLaws(String topic, Object data) {
		Rafale rafale = getCurrentRafaleNode().getValue();
		Balayage balayage = getBalayageNode().getValue();
		boolean valid = isBalayageValid(balayage, rafale.getTransducerReception());
		boolean steered = balayage instanceof BalayageSectoriel || balayage instanceof BalayageElectronique || balayage instanceof BalayageCompound;
		Reglages reglages = valid && steered ? ServicesCivaModel.computeReglages(rafale, getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue()) : null;
		boolean computed = valid && (reglages != null || !steered);
		getBalayageNode().getReglagesNode().setValue(reglages);
		getBalayageNode().getLawsValidityNode().setValue(computed);
		getBalayageNode().getFocalisationStatusNode().setValue(computed ? FocalisationStatus.VALID : valid ? FocalisationStatus.FAIL_SWEEP : FocalisationStatus.FAIL);
		if (!computed && getFrameImpact() != null) getFrameImpact().putPanel(getComponent().getComputeErrorMsgPopup());
	}

	/** Replaces the scan of the current salvo by a new scan of the type, with default parameters for the probe. */
	public void setTypeBalayage(EnumTypeBalayage type) {
		getBalayageNode().setValue(createBalayage(type, getCurrentRafaleNode().getTransducerReceptionNode().getValue()));
	}

	/** Type of a scan (null for none or an ATFM scan, which has its own wizard). */
	public static EnumTypeBalayage getTypeBalayage(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) return EnumTypeBalayage.SECTORIEL;
		if (balayage instanceof BalayageElectronique) return EnumTypeBalayage.ELECTRONIQUE;
		if (balayage instanceof BalayageCompound) return EnumTypeBalayage.COMPOUND;
		if (balayage instanceof BalayageImportCivaLaws) return EnumTypeBalayage.CIVA_LAWS;
		if (balayage instanceof FTP) return EnumTypeBalayage.FTP;
		return null;
	}

	/** New scan of the type for the probe: all its elements, a 16-element (or whole probe) aperture. */
	public static Balayage createBalayage(EnumTypeBalayage type, Transducer transducer) {
		int n = Math.max(1, ImpactTools.computeNbElements(transducer));
		int aperture = Math.min(16, n);
		switch (type) {
		case ELECTRONIQUE: {
			BalayageElectronique b = new BalayageElectronique();
			b.setTypeOnde(EnumTypeOnde.ONDE_L);
			b.setPremierElement(1);
			b.setDernierElement(n);
			b.setOuverture(aperture);
			b.setPas(1);
			return b;
		}
		case COMPOUND: {
			BalayageCompound b = new BalayageCompound();
			BalayageSectoriel s = ObjectFactoryEx.createBalayageSectoriel(transducer);
			b.setTypeOnde(s.getTypeOnde());
			b.setAngleDebut(s.getAngleDebut());
			b.setAngleFin(s.getAngleFin());
			b.setResolution(1);
			b.setPremierElement(1);
			b.setDernierElement(n);
			b.setOuverture(aperture);
			return b;
		}
		case FTP: {
			FTP b = new FTP();
			b.setMode(EnumFTPMode.LL);
			b.setLargeur(50);
			b.setHauteur(50);
			b.setResolution(0.5);
			b.setFirstElement(1);
			b.setAperture(n);
			return b;
		}
		case CIVA_LAWS:
			return new BalayageImportCivaLaws();
		default:
			return ObjectFactoryEx.createBalayageSectoriel(transducer);
		}
	}

	/**
	 * Whether the laws of the scan can be computed: angles in order with a positive step, element
	 * numbers within the probe with an aperture that fits, a TFM zone of positive size.
	 */
	public static boolean isBalayageValid(Balayage balayage, Transducer transducer) {
		int n = ImpactTools.computeNbElements(transducer);
		if (balayage instanceof BalayageSectoriel) {
			BalayageSectoriel s = (BalayageSectoriel) balayage;
			return s.getAngleDebut() <= s.getAngleFin() && s.getPasAngulaire() > 0 && Math.abs(s.getAngleDebut()) < 90 && Math.abs(s.getAngleFin()) < 90;
		}
		if (balayage instanceof BalayageElectronique) {
			BalayageElectronique e = (BalayageElectronique) balayage;
			return e.getPremierElement() >= 1 && e.getPas() >= 1 && e.getOuverture() >= 1 && (n <= 0 || e.getDernierElement() <= n)
					&& e.getDernierElement() - e.getPremierElement() + 1 >= e.getOuverture();
		}
		if (balayage instanceof BalayageCompound) {
			BalayageCompound c = (BalayageCompound) balayage;
			return c.getAngleDebut() <= c.getAngleFin() && c.getResolution() > 0 && c.getPremierElement() >= 1 && c.getOuverture() >= 1
					&& (n <= 0 || c.getDernierElement() <= n) && c.getDernierElement() - c.getPremierElement() + 1 >= c.getOuverture();
		}
		if (balayage instanceof FTP) {
			FTP f = (FTP) balayage;
			return f.getLargeur() > 0 && f.getHauteur() > 0 && f.getResolution() > 0 && f.getFirstElement() >= 1 && f.getAperture() >= 1
					&& (n <= 0 || f.getFirstElement() + f.getAperture() - 1 <= n);
		}
		return balayage instanceof BalayageImportCivaLaws;
	}

	/**
	 * Validity of the focal laws of the salvo: a salvo whose shots are not a sweep calibration
	 * (mono-element, TOFD) or whose scan is ATFM (checked by its own wizard) is valid; otherwise
	 * its laws must be computed, for parameters that are still valid.
	 */
	public static IMultiValidatorNode getValidatorNode(final RafaleNode rafaleNode) {
		IMultiValidatorNode result = NodeFactory.getInstance().createMultiValidatorNode();
		result.addValidatorNode(new AComputeNode<Boolean>(Boolean.class, rafaleNode.getCalibrationTirsNode(), rafaleNode.getTransducerReceptionNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Object calibration = rafaleNode.getCalibrationTirsNode().getValue();
				if (!(calibration instanceof CalibrationBalayage)) return true;
				Balayage balayage = ((CalibrationBalayage) calibration).getBalayage();
				if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) return true;
				return balayage.isLawsValidity() && isBalayageValid(balayage, rafaleNode.getTransducerReceptionNode().getValue());
			}
		});
		return result;
	}

	/** The 3D view of the wizard (none: the 3D rendering engine is not available). */
	public IImpactViewVTK3D getView3D() {
		return null;
	}

	@Override
	protected void validateModel() {
	}

	@Override
	protected void preInitModel() {
	}
}
