package fr.pelnenia.impact.presenter.calibration.calibbal;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.constant.CivaLawImportStatus;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode;
import fr.pelnenia.impact.core.node.model.BalayageCompoundNode.EnumFocusing;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound.EnumTypeResolution;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCompoundScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.UiElectronicScanFocusingOptions;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.FocalisationDistance;
import fr.pelnenia.impact.uimodel.FocalisationParcoursUT;
import fr.pelnenia.impact.uimodel.ProfondeurBE;
import fr.pelnenia.impact.core.node.model.FocalisationNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.StandardApertureNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageCompound;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageElectronique;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeRafale;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCivaLaws;
import fr.pelnenia.impact.gui.calibration.calibbal.UiScanConfiguration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiSectorScanFocusingOptions;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub.UiFTPPanelMode.EnumWaveTypeMode;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.UiFTPOptionsPr;
import fr.pelnenia.impact.gui.tools.ImpactPopupCancelOK;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.panel.DynamicSelectOneButton;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPSizeMode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.StandardAperture;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.Timer;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Presenter of the focal-law wizard (sector, linear, compound, TFM and CIVA-law scans): the scan
 * type chosen in the combo writes a new scan of that type into the current salvo, the parameter
 * fields are bound to the nodes of that scan, the law count follows the parameters, and the
 * compute button checks the parameters and marks the laws valid (or shows the error popup);
 * Adjust sets the gain from the echo the device gives with those laws.
 */
public class UiCalibrationBalayagePr extends APresenter<UiCalibrationBalayage> {

	/** Converts an integer node to the decimal fields of the panels (element numbers). */
	public static final Converter<Integer, Double> INT_TO_DOUBLE = new Converter<Integer, Double>() {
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
	/** True while a Compute writes its results (the acquisition window of a TFM or ATFM zone is one of the law parameters). */
	private static boolean computing;
	/** True while No of the grid verification popup puts the signal form back. */
	private boolean restoringSignalForm;
	/** True while the TFM zone of the salvo holds a grid verification measure. */
	private AComputeNode<Boolean> gridVerified;
	/** The Compute held while the popup asks whether the TCG held is cancelled. */
	private Runnable computeHeld;

	public UiCalibrationBalayagePr(IGlobalContext context, UiCalibrationBalayage component) {
		super(context, component);
		// here, not in install: the ATFM settings page, which may be opened first, puts up this popup too
		addAction("Settings_FocalLaws_CancelTcg_Yes", component.getCancelTCGYesNoPopup().getBtnYes());
		addAction("Settings_FocalLaws_CancelTcg_No", component.getCancelTCGYesNoPopup().getBtnNo());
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
			if (type == EnumTypeBalayage.ATFM) {
				onATFM();
				return;
			}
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
		addSynchro(balayageNode.getFTPNode().getProfondeurNode().createSynchro(ftp.getTxtProfondeur(), "value"));
		addSynchro(balayageNode.getFTPNode().getOffsetXNode().createSynchro(ftp.getTxtOffsetX(), "value"));
		// TFM mode: its image, in the card of its wave type (all L, all T, or converted).
		addSynchro(balayageNode.getFTPNode().getModeNode().createSynchro(ftp.getPanelMode().getPanelImageMode().getIgMode(), "selectedItem"));
		AComputeNode<EnumWaveTypeMode> waveTypeMode = new AComputeNode<EnumWaveTypeMode>(EnumWaveTypeMode.class, balayageNode.getFTPNode().getModeNode()) {
			@Override
			protected EnumWaveTypeMode computePropertyValue() {
				EnumFTPMode mode = balayageNode.getFTPNode().getModeNode().getValue();
				return mode == null || mode.name().matches("L+") ? EnumWaveTypeMode.L : mode.name().matches("T+") ? EnumWaveTypeMode.T : EnumWaveTypeMode.Convert;
			}
		};
		addSynchro(waveTypeMode.createUniSynchro(ftp.getPanelMode().getGroupWaveType(), "selectedItem"));
		addSynchro(waveTypeMode.createUniSynchro(ftp.getPanelMode().getPanelImageMode(), "selectedItem"));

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

		// Laws imported from a law file: its name, the counts of its laws, emitters and receivers.
		UiCivaLaws civa = conf.getUiCivaLaws();
		addAction("Settings_FocalLaws_CivaLaws_Import", civa.getImportButton());
		addAction("Settings_FocalLaws_CivaLaws_ImportPopup_Validate", civa.getImportCivaLawBrowsePopup().getBtnValider());
		addAction("Settings_FocalLaws_CivaLaws_ImportPopup_Cancel", civa.getImportCivaLawBrowsePopup().getBtnAnnuler());
		addSynchro(civaLaws(balayageNode, b -> b.getPathfile() == null ? null : new File(b.getPathfile()).getName()).createUniSynchro(civa.getFtf_CivaFileName(), "value"));
		addSynchro(civaLaws(balayageNode, b -> ImpactTools.computeNbTirs(getCurrentRafaleNode().getValue())).createUniSynchro(civa.getFtf_NbTir(), "value"));
		addSynchro(civaLaws(balayageNode, b -> channelCount(b, true)).createUniSynchro(civa.getFtf_NbEmitters(), "value"));
		addSynchro(civaLaws(balayageNode, b -> channelCount(b, false)).createUniSynchro(civa.getFtf_NbReceivers(), "value"));
		addSynchro(civaLaws(balayageNode, b -> b.getReglages() != null ? CivaLawImportStatus.VALID : CivaLawImportStatus.FAIL).createUniSynchro(civa.getLblOptionsMsg(), "value"));

		// Inspection face of the probe, custom aperture of a sector scan.
		for (JButton face : new JButton[] { sect.getBtnChooseInspectionFace(), elec.getBtnChooseInspectionFace(), compound.getBtnChooseInspectionFace() })
			addAction("Settings_FocalLaws_InspectionFace", face);
		addSynchro(balayageNode.getBalayageSectorielNode().getApertureNode().getTypeNode().createSynchro(sect.getCustomConfigEnableSelector().getGroup(), "selectedItem"));
		addSynchro(new AComputeNode<Boolean>(Boolean.class, balayageNode) {
			@Override
			protected Boolean computePropertyValue() {
				return balayageNode.getBalayageSectorielNode().getApertureNode().getTypeNode().getValue() == ApertureNode.ApertureType.Custom;
			}
		}.createUniSynchro(sect.getConfigFilterBtn(), "enabled"));
		addAction("Settings_FocalLaws_CustomAperture", sect.getConfigFilterBtn());

		// Compound scan: apertures from the first to the last element, a sector of angles at each, by the step of its resolution.
		BalayageCompoundNode compoundNode = balayageNode.getBalayageCompoundNode();
		addSynchro(compoundNode.getAngleDebutNode().createSynchro(compound.getFtfAngleDebut(), "value"));
		addSynchro(compoundNode.getAngleFinNode().createSynchro(compound.getFtfAngleFin(), "value"));
		addSynchro(compoundNode.getOuvertureNode().createSynchro(compound.getFtfOuverture(), "value", INT_TO_DOUBLE));
		addSynchro(compoundNode.getPremierElementNode().createSynchro(compound.getFtf1erElement(), "value", INT_TO_DOUBLE));
		addSynchro(compoundNode.getDernierElementNode().createSynchro(compound.getFtfLastElement(), "value", INT_TO_DOUBLE));
		addSynchro(compoundNode.getResolutionNode().createSynchro(compound.getCbxResolution(), "selectedItem", new Converter<Double, EnumTypeResolution>() {
			@Override
			public EnumTypeResolution convertForward(Double value) {
				for (EnumTypeResolution r : EnumTypeResolution.values()) if (value != null && resolutionStep(r) == value) return r;
				return null;
			}

			@Override
			public Double convertReverse(EnumTypeResolution value) {
				return value == null ? null : resolutionStep(value);
			}
		}));
		addSynchro(compoundNode.getResolutionNode().createUniSynchro(compound.getFtfPasAngulaire(), "value"));
		addSynchro(getNbTirsNode().createUniSynchro(compound.getFtfNbTir(), "value"));

		// Focusing of a sector or compound scan (at a depth from the first to the last law, a sound path or a distance), at a depth for a linear scan.
		UiSectorScanFocusingOptions sectFocus = getComponent().getUiScanFocusing().getUiSectorScanFocusingOptions();
		bindFocusing(balayageNode.getBalayageSectorielNode().getFocalisationNode(), sectFocus.getFocalisationEnableSelector(), sectFocus.getImpactImageGroup(), sectFocus,
				sectFocus.getFtfFocalisationDebut(), sectFocus.getFtfFocalisationFin(), sectFocus.getFtfFocalisationTrajet(), sectFocus.getFtfFocalisationDistance(),
				sectFocus.getFtfFocalisationAngleInclinaison());
		UiCompoundScanFocusingOptions compoundFocus = getComponent().getUiScanFocusing().getUiCompoundScanFocusingOptions();
		bindFocusing(compoundNode.getFocalisationNode(), compoundFocus.getFocalisationEnableSelector(), compoundFocus.getImpactImageGroup(), compoundFocus,
				compoundFocus.getFtfFocalisationDebut(), compoundFocus.getFtfFocalisationFin(), compoundFocus.getFtfFocalisationTrajet(), compoundFocus.getFtfFocalisationDistance(),
				compoundFocus.getFtfFocalisationAngleInclinaison());
		UiElectronicScanFocusingOptions elecFocus = getComponent().getUiScanFocusing().getUiElectronicScanFocusingOptions();
		addSynchro(balayageNode.getBalayageElectroniqueNode().getProfondeurBENode().createSynchro(elecFocus.getFocalisationSelector().getGroup(), "selectedItem", new Converter<ProfondeurBE, Boolean>() {
			@Override
			public Boolean convertForward(ProfondeurBE value) {
				return value != null;
			}

			@Override
			public ProfondeurBE convertReverse(Boolean value) {
				return Boolean.TRUE.equals(value) ? new ProfondeurBE() : null;
			}
		}));
		addSynchro(balayageNode.getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode().createSynchro(elecFocus.getFtfFocalisationDistance(), "value"));

		// Skew planes of a sector scan (matrix probes).
		DesorientationNode skew = balayageNode.getBalayageSectorielNode().getDesorientationNode();
		addSynchro(skew.createSynchro(sectFocus.getDesorientationSelector().getGroup(), "selectedItem", new Converter<Desorientation, Boolean>() {
			@Override
			public Boolean convertForward(Desorientation value) {
				return value != null;
			}

			@Override
			public Desorientation convertReverse(Boolean value) {
				if (!Boolean.TRUE.equals(value)) return null;
				Desorientation d = new Desorientation();
				d.setPasAngulaire(1);
				d.setNbPlan(1);
				return d;
			}
		}));
		addSynchro(skew.getAngleDebutNode().createSynchro(sectFocus.getFtfDesorientationAngleDebut(), "value"));
		addSynchro(skew.getAngleFinNode().createSynchro(sectFocus.getFtfDesorientationAngleFin(), "value"));
		addSynchro(skew.getPasAngulaireNode().createSynchro(sectFocus.getFtfDesorientationPasAngulaire(), "value"));
		addSynchro(skew.getNbPlanNode().createSynchro(sectFocus.getFtfDesorientationNbPlan(), "value"));
		addGuiConstraint(sectFocus.getPnlDesorientation(), GuiConstraintType.Visible, new AComputeNode<Boolean>(Boolean.class, getCurrentRafaleNode().getTransducerEmissionNode()) {
			@Override
			protected Boolean computePropertyValue() {
				return ImpactTools.isDecoupageMatriciel(getCurrentRafaleNode().getTransducerEmissionNode().getValue());
			}
		});

		addAction("Settings_FocalLaws_ComputeLaws", getComponent().getBtnCalcLois());
		addAction("Settings_FocalLaws_Adjust", getComponent().getBtnAdjustGain());
		// Envelope signal of the salvo; phase coherence imaging and its filter for a TFM scan.
		addSynchro(createEnvelopeSynchro(getCurrentRafaleNode(), getComponent().getBtnEnvelope()));
		addSynchro(balayageNode.getFTPNode().getPciNode().createSynchro(getComponent().getBtnPCI().getGroup(), "selectedItem"));
		addSynchro(balayageNode.getFTPNode().getFilterEnabledNode().createSynchro(getComponent().getBtnPCIFilter().getGroup(), "selectedItem"));
		AComputeNode<Boolean> tfm = new AComputeNode<Boolean>(Boolean.class, balayageNode) {
			@Override
			protected Boolean computePropertyValue() {
				return balayageNode.getValue() instanceof FTP;
			}
		};
		addGuiConstraint(getComponent().getPCIParameter(), GuiConstraintType.Visible, tfm);
		addGuiConstraint(getComponent().getPCIFilterParameter(), GuiConstraintType.Visible, tfm);
		// Grid verification of a TFM zone whose laws are computed; checked once it holds a measure.
		addGuiConstraint(getComponent().getPnlGridVerification(), GuiConstraintType.Visible, tfm);
		addSynchro(balayageNode.getLawsValidityNode().createUniSynchro(getComponent().getBtnGridVerification(), "enabled"));
		gridVerified = new AComputeNode<Boolean>(Boolean.class, balayageNode.getFTPNode().getGridVerificationNode().getGridVerificationMeasureListNode().getSizeNode()) {
			@Override
			protected Boolean computePropertyValue() {
				Balayage balayage = balayageNode.getValue();
				return balayage instanceof FTP && ((FTP) balayage).getGridVerification() != null && !((FTP) balayage).getGridVerification().getMeasures().isEmpty();
			}
		};
		addSynchro(gridVerified.createUniSynchro(getComponent().getBtnGridVerification(), "selected"));
		addAction("Settings_FocalLaws_GridVerification", getComponent().getBtnGridVerification());
		// Another signal form makes the grid verification measures out of date: asked first (No puts the signal form back).
		getCurrentRafaleNode().getEnumSignalFormNode().addListener((observable, before, now) -> {
			if (restoringSignalForm || before == now || !isPresenterShowing() || !gridVerified.getValue()) return;
			getFrameImpact().putPanel(getComponent().createCancelGridVerifYesNoPopup(
					() -> getBalayageNode().getFTPNode().getGridVerificationNode().getGridVerificationMeasureListNode().clear(), () -> {
						restoringSignalForm = true;
						getCurrentRafaleNode().getEnumSignalFormNode().setValue(before);
						restoringSignalForm = false;
					}));
		});
		addSynchro(new AComputeNode<EnumTypeRafale>(EnumTypeRafale.class, balayageNode) {
			@Override
			protected EnumTypeRafale computePropertyValue() {
				return balayageNode.getValue() instanceof FTP ? EnumTypeRafale.FTP : EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE;
			}
		}.createUniSynchro(getComponent().getBtnCalcLois(), "value"));

		dropLawsOnChange(getCurrentRafaleNode(), lawDependencies);
		addSynchro(createSalvoNumberSynchro(getContext(), getComponent().getSelectableRafales()));
	}

	/** The salvo selector of a wizard shows the number of the salvo edited (the salvo is chosen on the summary). */
	public static ASynchro<?, ?, ?, ?> createSalvoNumberSynchro(IGlobalContext context, DynamicSelectOneButton selector) {
		selector.setDisabled(true);
		return new AComputeNode<String>(String.class, context.getCurrentRafaleIndexProperty()) {
			@Override
			protected String computePropertyValue() {
				return String.valueOf(context.getCurrentRafaleIndexProperty().getValue() + 1);
			}
		}.createUniSynchro(selector.getGroup().getButtonForKey(0), "text");
	}

	/** Angle step (degrees) of a compound resolution. */
	private static double resolutionStep(EnumTypeResolution resolution) {
		return resolution == EnumTypeResolution.FINE ? 0.5 : resolution == EnumTypeResolution.COARSE ? 2 : 1;
	}

	/**
	 * Focusing of a sector or compound scan on its options panel: with or without; its kind chosen
	 * on the images (at a depth from the first to the last law, at a sound path, or on a line at a
	 * distance, tilted), the fields of that kind shown.
	 */
	private void bindFocusing(FocalisationNode focalisation, CustomedBoolChoiceSelector enable, ImpactImageGroup<EnumFocusing> kinds, Object panel, JComponent debut, JComponent fin,
			JComponent trajet, JComponent distance, JComponent inclinaison) {
		addSynchro(focalisation.createSynchro(enable.getGroup(), "selectedItem", new Converter<Focalisation, Boolean>() {
			@Override
			public Boolean convertForward(Focalisation value) {
				return value != null;
			}

			@Override
			public Focalisation convertReverse(Boolean value) {
				return Boolean.TRUE.equals(value) ? new FocalisationProfondeur() : null;
			}
		}));
		Converter<Focalisation, EnumFocusing> kind = new Converter<Focalisation, EnumFocusing>() {
			@Override
			public EnumFocusing convertForward(Focalisation value) {
				return value instanceof FocalisationParcoursUT ? EnumFocusing.GROUPKEY_SOUNDPATH : value instanceof FocalisationDistance ? EnumFocusing.GROUPKEY_DISTANCE
						: value == null ? null : EnumFocusing.GROUPKEY_DEPTH;
			}

			@Override
			public Focalisation convertReverse(EnumFocusing value) {
				return value == EnumFocusing.GROUPKEY_SOUNDPATH ? new FocalisationParcoursUT() : value == EnumFocusing.GROUPKEY_DISTANCE ? new FocalisationDistance() : new FocalisationProfondeur();
			}
		};
		addSynchro(focalisation.createSynchro(kinds, "selectedItem", kind));
		for (EnumFocusing k : EnumFocusing.values()) {
			String property = k == EnumFocusing.GROUPKEY_DEPTH ? "depthFocusingParametersVisible" : k == EnumFocusing.GROUPKEY_SOUNDPATH ? "soundpathFocusingParametersVisible" : "distanceFocusingParametersVisible";
			addSynchro(new AComputeNode<Boolean>(Boolean.class, focalisation) {
				@Override
				protected Boolean computePropertyValue() {
					return kind.convertForward(focalisation.getValue()) == k;
				}
			}.createUniSynchro(panel, property));
		}
		addSynchro(focalisation.getFocalisationProfondeurNode().getProfondeurDebutNode().createSynchro(debut, "value"));
		addSynchro(focalisation.getFocalisationProfondeurNode().getProfondeurFinNode().createSynchro(fin, "value"));
		addSynchro(focalisation.getFocalisationParcoursUTNode().getProfondeurTrajetNode().createSynchro(trajet, "value"));
		addSynchro(focalisation.getFocalisationDistanceNode().getDistanceDebutNode().createSynchro(distance, "value"));
		addSynchro(focalisation.getFocalisationDistanceNode().getAngleInclinaisonNode().createSynchro(inclinaison, "value"));
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_GridVerification")
	public void onGridVerification(String topic, Object data) {
		if (data != this) return;
		getComponent().getBtnGridVerification().setSelected(gridVerified.getValue());
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.GridVerification, true);
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_InspectionFace")
	public void onInspectionFace(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getChooseInspectionFacePopup());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_CustomAperture")
	public void onCustomAperture(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiScanConfiguration().getUiBalayageSectoriel().getUiApertureCustomPopup());
	}

	/** Envelope signal of the salvo (else rectified), on the envelope selector of a wizard. */
	public static ASynchro<?, ?, ?, ?> createEnvelopeSynchro(RafaleNode rafaleNode, BoolChoiceSelector<Boolean> envelope) {
		return rafaleNode.getEnumSignalFormNode().createSynchro(envelope.getGroup(), "selectedItem", new Converter<EnumSignalForm, Boolean>() {
			@Override
			public Boolean convertForward(EnumSignalForm value) {
				return value == EnumSignalForm.ENVELOPE;
			}

			@Override
			public EnumSignalForm convertReverse(Boolean value) {
				return Boolean.TRUE.equals(value) ? EnumSignalForm.ENVELOPE : EnumSignalForm.RECTIFIED;
			}
		});
	}

	/**
	 * The laws computed for the scan of the salvo are dropped as soon as one of their parameters
	 * changes (a change anywhere in the model invalidates the salvo's calibration node, hence one
	 * dependency), unless a Compute is writing them; changing the scan itself drops nothing.
	 */
	public static void dropLawsOnChange(RafaleNode rafaleNode, List<IRONode<?>> parameters) {
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		// The scan leads the values, so that a scan of another salvo or application changes them even where its
		// parameters are the same: a Balayage is equal to itself only.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		AComputeNode<List<Object>> lawParameters = new AComputeNode<List<Object>>((Class) List.class, rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()) {
			@Override
			protected List<Object> computePropertyValue() {
				List<Object> values = new ArrayList<>();
				values.add(balayageNode.getValue());
				for (IRONode<?> n : parameters) values.add(n.getValue());
				return values;
			}
		};
		lawParameters.addListener((observable, before, now) -> {
			Balayage balayage = balayageNode.getValue();
			if (!computing && balayage != null && before != null && before.get(0) == balayage && balayage.isLawsValidity()) {
				balayageNode.getReglagesNode().setValue(null);
				balayageNode.getLawsValidityNode().setValue(false);
			}
		});
	}

	/** A value of the imported laws of the current salvo (null for another scan). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <V> AComputeNode<V> civaLaws(BalayageNode<Balayage> balayageNode, Function<BalayageImportCivaLaws, V> value) {
		return new AComputeNode<V>((Class) Object.class, balayageNode) {
			@Override
			protected V computePropertyValue() {
				return balayageNode.getValue() instanceof BalayageImportCivaLaws ? value.apply((BalayageImportCivaLaws) balayageNode.getValue()) : null;
			}
		};
	}

	/** Most elements firing (or receiving) in a law of the imported laws. */
	private static Integer channelCount(BalayageImportCivaLaws balayage, boolean emission) {
		if (!(balayage.getReglages() instanceof Reglages)) return null;
		Reglages reglages = (Reglages) balayage.getReglages();
		int count = 0;
		for (int seq = 0; seq < reglages.getNbSequences(0); seq++)
			count = Math.max(count, (emission ? reglages.getListVoiesEmissions(0, seq) : reglages.getListVoiesReceptions(0, seq)).length);
		return count;
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_CivaLaws_Import")
	public void onImportCivaLaws(String topic, Object data) {
		if (data == this) getFrameImpact().putPanel(getComponent().getUiScanConfiguration().getUiCivaLaws().getImportCivaLawBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_CivaLaws_ImportPopup_Cancel")
	public void onImportCivaLawsCancel(String topic, Object data) {
		if (data == this) getFrameImpact().removePanel(getComponent().getUiScanConfiguration().getUiCivaLaws().getImportCivaLawBrowsePopup());
	}

	@EventTopicSubscriber(topic = "Settings_FocalLaws_CivaLaws_ImportPopup_Validate")
	public void onImportCivaLawsValidate(String topic, Object data) {
		if (data != this) return;
		UiCivaLaws civa = getComponent().getUiScanConfiguration().getUiCivaLaws();
		getFrameImpact().removePanel(civa.getImportCivaLawBrowsePopup());
		importCivaLaws(civa.getImportCivaLawBrowsePopup().getSelectedFile());
	}

	/**
	 * The laws of the law file become those of the current salvo (valid laws of a law-import scan);
	 * a file that cannot be read leaves the scan as it was and its error is shown.
	 */
	public void importCivaLaws(File file) {
		try {
			Reglages reglages = ServicesCivaModel.importCivaLaws(file, getCurrentRafaleNode().getValue());
			BalayageImportCivaLaws balayage = new BalayageImportCivaLaws();
			balayage.setPathfile(file.getAbsolutePath());
			balayage.setNbSequence(reglages.getNbSequences(0));
			balayage.setNbTir(reglages.getNbTirsE(0, 0));
			balayage.setTypeOnde(ImpactTools.getTypeOnde(getBalayageNode().getValue()));
			balayage.setReglages(reglages);
			balayage.setLawsValidity(true);
			getBalayageNode().setValue(balayage);
		} catch (IOException e) {
			ImpactPopupCancelOK popup = getComponent().getUiScanConfiguration().getUiCivaLaws().getInformationCivaLawExceptionPopup();
			popup.setMessage(new LocalizedStringConstant(e.getMessage()));
			if (getFrameImpact() != null) getFrameImpact().putPanel(popup);
		}
	}

	private void bindProbe(TransducerPositionningNode positionning, JComponent offset, JComponent orientation) {
		addSynchro(positionning.getOffsetNode().createSynchro(offset, "value"));
		addSynchro(positionning.getOrientationNode().createSynchro(orientation, "value"));
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getGlobalContext().getModelModeNode().setValue(ModelMode.Calibration_PosBal);
		createGain(getCurrentRafaleNode());
		getComponent().getUiFTPOptions().doShow();
		EnumTypeBalayage type = getTypeBalayage(getBalayageNode().getValue());
		if (type != null && type != EnumTypeBalayage.ATFM) {
			getComponent().getUiScanConfiguration().getCbxScanType().setSelectedItem(type);
			getComponent().getUiScanConfiguration().getPanelScanTypeParameters().setSelectedItem(type);
		}
	}

	/** A sweep calibration without gain (a new salvo) gets one: the gain field and the device need it. */
	public static void createGain(RafaleNode rafaleNode) {
		if (rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode().getValue() == null)
			rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode().setValue(new Gain());
	}

	/** Adjust, once the laws are computed: the gain of their highest echo (the image of a TFM zone). */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_Adjust")
	public void onAdjust(String topic, Object data) {
		if (data == this && getBalayageNode().getValue().isLawsValidity()) adjustGain(getApplication().getModelImpact(ModelMode.Calibration_PosBal,
				getCurrentRafaleNode().getPropertyIndexNode().getValue()), getCurrentRafaleNode(), getBalayageNode().getValue() instanceof FTP ? 0 : CalibrationDeviceSupport.DIGIT_DATA_ID);
	}

	/**
	 * The device fires the salvo in the mode of the model until a frame comes; its gain (elementary analog and numeric sum,
	 * those the mode sends, the analog at its maximum for a PCI salvo) then brings the highest sample of the data of its
	 * shots to 80 % of the reference amplitude, and the device stops.
	 */
	public static void adjustGain(IModelImpact model, RafaleNode rafaleNode, int dataId) {
		FrameReaderManager frames = (FrameReaderManager) getControleAcquisition().getFrameReaderManager();
		int before = frames.getLastFrameId();
		CalibrationDeviceSupport.play(model);
		Timer waiting = new Timer(50, null);
		waiting.addActionListener(e -> {
			if (frames.getLastFrameId() == before) return;
			waiting.stop();
			double max = 0;
			for (int shot = 0; shot < ImpactTools.computeNbTirs(rafaleNode.getValue()); shot++) {
				float[] samples = frames.getLastFrameSignal(0, dataId, shot);
				for (int i = 0; samples != null && i < samples.length; i++) max = Math.max(max, samples[i]);
			}
			CalibrationDeviceSupport.stop();
			if (max > 0) GainUtils.distributeGainForAlgoPercent(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getGainNode(), max,
					model.getImmutableModelImpactNode().getValue(), model.isPCI());
		});
		waiting.start();
	}

	/**
	 * Computes the laws; the zone of a TFM scan needs a TFM licence covering its aperture (the
	 * options tab says so), otherwise the error popup is shown.
	 */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_ComputeLaws")
	public void onComputeLaws(String topic, Object data) {
		if (getBalayageNode().getValue() instanceof FTP && !Boolean.TRUE.equals(getUiFTPOptionsPr().getApertureLicensedNode().getValue())) {
			showComputeError();
			return;
		}
		computeAskingTcg(this::computeLaws);
	}

	/**
	 * Runs a Compute of the salvo's laws; a TCG held (on or off), whose curves name the shots of the laws computed before, is first
	 * asked about: Yes cancels it as beam balancing does and computes, No and Cancel leave the laws and the TCG as they were.
	 */
	public void computeAskingTcg(Runnable computation) {
		computeHeld = computation;
		if (getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue() instanceof CalibrationAmplitudeMulti multi && ImpactCalibrationTools.hasDac(multi))
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
		else computation.run();
	}

	/** The TCG held is cancelled, the laws computed. */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_CancelTcg_Yes")
	public void onCancelTcgYes(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
		UiBeamBalancingPr.cancelTcg();
		computeHeld.run();
	}

	/** The TCG is kept, and the laws as they were. */
	@EventTopicSubscriber(topic = "Settings_FocalLaws_CancelTcg_No")
	public void onCancelTcgNo(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
	}

	/**
	 * The laws of the scan: the delay laws (and their ray paths) of a sector, linear or compound scan with valid
	 * parameters, which the acquisition then fires; the grid, times of flight, acquisition window
	 * and firing laws of a TFM zone the platform can acquire; otherwise (parameters out of the probe's range, an
	 * angle the wedge cannot reach, a zone too deep) the laws are dropped and the error popup is
	 * shown.
	 */
	public void computeLaws() {
		Rafale rafale = getCurrentRafaleNode().getValue();
		Balayage balayage = getBalayageNode().getValue();
		boolean valid = isBalayageValid(balayage, rafale.getTransducerReception());
		boolean steered = balayage instanceof BalayageSectoriel || balayage instanceof BalayageElectronique || balayage instanceof BalayageCompound;
		PieceParametrique piece = getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		compute(() -> {
			Reglages reglages = valid && (steered || balayage instanceof FTP) ? ServicesCivaModel.computeReglages(rafale, piece) : null;
			boolean computed = valid && (steered ? reglages != null : !(balayage instanceof FTP) || computeFTP(rafale, (FTP) balayage));
			if (steered || !computed || balayage instanceof FTP) getBalayageNode().getReglagesNode().setValue(computed ? reglages : null);
			// the ray paths of the laws, as the engine gives them with the laws
			if (steered) getBalayageNode().getNativeTrajetNode().setValue(computed ? ServicesCivaModel.computeTrajets(rafale, piece, getAppProperties().getCountOfSkipsMax()) : null);
			getBalayageNode().getLawsValidityNode().setValue(computed);
			getBalayageNode().getFocalisationStatusNode().setValue(computed ? FocalisationStatus.VALID : valid ? FocalisationStatus.FAIL_SWEEP : FocalisationStatus.FAIL);
			if (!computed) showComputeError();
		});
	}

	/** Runs a Compute: the law parameters it writes (an acquisition window) do not drop the laws it gives. */
	public static void compute(Runnable computation) {
		computing = true;
		try {
			computation.run();
		} finally {
			computing = false;
		}
	}

	private boolean computeFTP(Rafale rafale, FTP ftp) {
		FtpInfo info = getUiFTPOptionsPr().computeFtpInfo(rafale, ftp);
		return info != null && getFacade().computeFTP(getContext().getImpactNode().getValue(), rafale, info);
	}

	private UiFTPOptionsPr getUiFTPOptionsPr() {
		return getUiPresenter(getComponent().getUiFTPOptions(), UiFTPOptionsPr.class);
	}

	private void showComputeError() {
		if (getFrameImpact() != null) getFrameImpact().putPanel(getComponent().getComputeErrorMsgPopup());
	}

	/**
	 * An ATFM scan (with the ATFM licence) replaces the scan of the salvo and is set in its own
	 * wizard; without the licence the combo goes back to the scan of the salvo.
	 */
	private void onATFM() {
		if (Boolean.TRUE.equals(getLicenseFeatureNode(LICFeature.LICF_ATFM).getValue())) setATFM();
		else getComponent().getUiScanConfiguration().getCbxScanType().setSelectedItem(getTypeBalayage(getBalayageNode().getValue()));
	}

	/** The salvo's scan becomes a new ATFM scan, whose wizard opens. */
	public void setATFM() {
		setTypeBalayage(EnumTypeBalayage.ATFM);
		EventBus.publish("Settings_ATFMSettingsEdit", this);
	}

	/** Replaces the scan of the current salvo by a new scan of the type, with default parameters for the probe. */
	public void setTypeBalayage(EnumTypeBalayage type) {
		getBalayageNode().setValue(createBalayage(type, getCurrentRafaleNode().getTransducerReceptionNode().getValue()));
	}

	/** Type of a scan (null for none). */
	public static EnumTypeBalayage getTypeBalayage(Balayage balayage) {
		if (balayage instanceof BalayageSectoriel) return EnumTypeBalayage.SECTORIEL;
		if (balayage instanceof BalayageElectronique) return EnumTypeBalayage.ELECTRONIQUE;
		if (balayage instanceof BalayageCompound) return EnumTypeBalayage.COMPOUND;
		if (balayage instanceof BalayageImportCivaLaws) return EnumTypeBalayage.CIVA_LAWS;
		if (balayage instanceof FTP) return EnumTypeBalayage.FTP;
		if (balayage instanceof ATFM) return EnumTypeBalayage.ATFM;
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
			b.setSizeMode(EnumFTPSizeMode.OPTIMIZED);
			b.setLargeur(50);
			b.setHauteur(50);
			b.setResolution(1);
			b.setFirstElement(1);
			b.setAperture(n);
			return b;
		}
		case CIVA_LAWS:
			return new BalayageImportCivaLaws();
		case ATFM: {
			ATFM b = new ATFM();
			b.setZoneInspectionWidth(50);
			b.setZoneInspectionHeight(30);
			b.setZoneInspectionDepth(25);
			b.setZoneProfileWidth(50);
			b.setZoneProfileHeight(10);
			b.setZoneProfileDepth(5);
			b.setZoneProfileEnumSignalForm(EnumSignalForm.ENVELOPE);
			return b;
		}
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
			int first = s.getAperture() instanceof StandardAperture ? ((StandardAperture) s.getAperture()).getFirstElement() : 1;
			return s.getAngleDebut() <= s.getAngleFin() && s.getPasAngulaire() > 0 && Math.abs(s.getAngleDebut()) < 90 && Math.abs(s.getAngleFin()) < 90
					&& first >= 1 && (n <= 0 || first + ImpactTools.getAperture(s) - 1 <= n);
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
		return balayage instanceof BalayageImportCivaLaws && balayage.getReglages() != null;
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
