/*
 * Presenter for the data-file section of the job details settings: it binds the job-recording node
 * (file name, naming increment, destination folder, recording mode, compression mode and factor)
 * to the widgets of UiDataFile and shows derived read-only values such as resolutions, maximum
 * A-scan samples and estimated storage size. It takes its context from the UiRecordingPr presenter
 * of the same job details screen, so both presenters read and write the same nodes. Most helper
 * nodes are built lazily by their getters and then cached. install wires the bindings and property
 * listeners, and entryRoutine gives the file name a default. Two listeners keep compression
 * coherent: one recomputes the job factor from the transducers, and the other copies that factor
 * onto every salvo.
 */
package fr.pelnenia.impact.presenter.reglages.jobdetails;

import fr.pelnenia.impact.context.JobDetailsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumRecordingModeNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ReglageHardTransducerNode;
import fr.pelnenia.impact.core.node.model.TrajectoryIncrementAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiDataFile.ERecordingMode;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumIncrementType;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConcat;
import fr.m2m.resources.LocalizedStringConstant;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.math.RoundingMode;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Context type is JobDetailsContext; createContext supplies the neighbour presenter's instance
 * instead of building a new one.
 */
public class UiDataFilePr extends AContextPresenter<UiDataFile, JobDetailsContext>{

	public UiDataFilePr(UiDataFile component) {
		super(component);
	}

	/**
	 * Static so that code without a presenter instance can check a job recording. Each call builds
	 * a new recording-mode validator, so two calls never share dependency wiring.
	 */
	public static IMultiValidatorNode buildValidatorNode(JobRecordingNode jobRecordingNode, RafalesNode rafalesNode, CodeurNode codeurNode) {
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(jobRecordingNode.getEnumIncrementTypeNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getBuildAutoReportNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getDestinationNode().getValidatorNode());
		validatorNode.addValidatorNode(jobRecordingNode.getInsertCalibTableNode().getValidatorNode());
		// The recording-mode rule depends on the salvos and the coder as well as on the chosen
		// mode, so those nodes are passed in.
		validatorNode.addValidatorNode(buildRecordingModeValidityNode(jobRecordingNode.getRecordingModeNode(), rafalesNode, codeurNode));
		return validatorNode;
	}

	/**
	 * No model preparation is needed before initialisation here; the nodes are created on demand
	 * by their getters.
	 */
	@Override
	protected void preInitModel() {
		
	}
	
	/**
	 * Turns a speed value into a label of the form "<resolution label> <1/speed> <length unit>
	 * (<speed> <density unit>)". The sw flag chooses between the short-wave and long-wave label
	 * key.
	 */
	private static final class SpeedStringConverter extends AForwardConverter<Double, ILocalizedString> {

		private final boolean sw;
		
		public SpeedStringConverter(boolean sw) {
			this.sw = sw;
		}
		/**
		 * l'unité dans la bonne système.
		 */
		@Override
		public ILocalizedString convertForward(Double speed) {
			// In inch mode the raw speed first goes through PointPerInchConverter, and both
			// printed numbers use the converted value.
			double trueSpeed = ImpactUnitTools.get().useInch() ? PointPerInchConverter.get().convertForward(speed) : speed;
			// Resolution is the reciprocal of the speed. For example, 4 points per millimetre
			// gives 0.25 mm per point.
			double resolution = 1. / trueSpeed;
			// The length unit and the density unit are both chosen from the same inch/millimetre
			// preference, so the two parts of the label always agree.
			String pointUnit = ImpactUnitTools.get().useInch() ? UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() : UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue();
			String unit = ImpactUnitTools.get().useInch() ? UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_INCH).getValue() : UnitStringUtilities.createLocalizedUnit(EnumUnit.POINT_PER_MILIMETER).getValue();
			
			// Formatters come from the global preferences on every conversion, so a change in
			// preferences shows up at the next refresh. Resolution and speed use separately
			// configured formats.
			DecimalFormat resolutionFormatter = (DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 4).getValue();
			DecimalFormat speedFormatter = (DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
			return new LocalizedStringConcat(
				new LocalizedString(resourceBundle, sw ? LocalizedResources.Specific.Configuration.JobDetails.LBL_SW_RESOLUTION : LocalizedResources.Specific.Configuration.JobDetails.LBL_LW_RESOLUTION),
				new LocalizedStringConstant(resolutionFormatter.format(resolution) + " " + pointUnit + " "),
				new LocalizedStringConstant("(" + speedFormatter.format(trueSpeed) + " " + unit + ")")
			);
		}
		
	}
	
	/**
	 * Computed node for the acquisition resolution at a given speed. The compression mode node is
	 * passed only as a dependency, so a mode change still triggers a recompute even though the
	 * value uses only speed, sampling frequency and compression factor.
	 */
	public static class SpeedResolutionNode extends AComputeNode<Double>{
		
		final IRONode<Double> speedNode;
		final IRONode<Double> samplingFrequencyNode;
		final IRONode<Integer> compressionFactorNode;
		
		public SpeedResolutionNode(IActivity activity, IRONode<Double> speedNode, IRONode<Double> samplingFrequencyNode, IRONode<Integer> compressionFactorNode, IRONode<EnumCompressionMode> compressionModeNode) {
			super(Double.class, activity, speedNode, samplingFrequencyNode, compressionFactorNode, compressionModeNode);
			this.speedNode = speedNode;
			this.samplingFrequencyNode = samplingFrequencyNode;
			this.compressionFactorNode = compressionFactorNode;
			// Registers with the activity so the value is refreshed during the activity's updates.
			activity.addActivityUpdate(this);
		}
		
		@Override
		protected Double computePropertyValue() {
			// Each source must hold a non-null value; unboxing a null here throws
			// NullPointerException.
			final double speed = speedNode.getValue();
			final double samplingFrequency = samplingFrequencyNode.getValue();
			final int compressionFactor = compressionFactorNode.getValue();
			return DataFileTools.computeSpeedResolution(speed, samplingFrequency, compressionFactor);
		}
		
	}
	
	/**
	 * Shared by the static converter class and the anonymous label converters to resolve localized
	 * keys.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	/**
	 * Prints at most one decimal digit, so an integer sample count such as 1250 shows as "1250".
	 */
	private static final DecimalFormat FORMATTER = new DecimalFormat("0.#");
	/**
	 * The node, converter and listener fields below start as null and are filled by their getters
	 * on first use. Later calls reuse the same instance, so bindings and listeners share one node.
	 */
	private IRONode<Boolean> visibleInsertTCGTable;
	private Converter<String, String> destinationConverter;
	private IRONode<Double> lwResolutionNode;
	private IRONode<Double> swResolutionNode;
	private IRONode<Long> storageSizeNode;
	private IRONode<Integer> maxAScanSamplesNode;
	private IRONode<Converter<String, String>> jobFileNameConverterNode;
	private ConvertedNode<String, String> fileNameConvertedNode;
	private IRONode<Boolean> enabledCompressionFactorNode;
	private PresenterPropertyChangeListener dataCompressionListener;
	private PresenterPropertyChangeListener compressionFactorListener;

	private IRONode<Boolean> lwVisibleNode;
	private IRONode<Boolean> swVisibleNode;
	private IRONode<Boolean> dataCompressionVisibleNode;
	
	@Override
	public void entryRoutine(){
		// Call super first so the base presenter finishes its own entry work before the file name
		// is read.
		super.entryRoutine();
		
		//Attribution d'un nom par défaut si aucun n'est renseigné
		if(getJobRecordingNode().getInspectionFileNameNode().getValue() == null) {
			getJobRecordingNode().getInspectionFileNameNode().setValue(getContext().getApplicationImpactDataFileNode().getValue().getName());
		}
		
	}
	
	/**
	 * True only when the impact contains long-wave data and the data-compression area is visible.
	 * The value is recomputed when the wave type of the current salvo's wedge or of its scan
	 * calibration changes.
	 */
	public IRONode<Boolean> getLwVisibleNode() {
		if(lwVisibleNode == null) {
			lwVisibleNode = new AComputeNode<Boolean>(Boolean.class, UiDataFilePr.this) {
				{
					// These dependencies belong to the current salvo only; the value itself is
					// computed over the whole impact.
					addDependency(getContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					final Impact impact = getContext().getImpactNode().getValue();
					return DataFileTools.containsLW(impact) && DataFileTools.isDataCompressionVisible(impact);
				}
			};
		}
		return lwVisibleNode;
	}
	
	/**
	 * Mirror of getLwVisibleNode for short-wave data, with the same dependencies.
	 */
	public IRONode<Boolean> getSwVisibleNode() {
		if(swVisibleNode == null) {
			swVisibleNode = new AComputeNode<Boolean>(Boolean.class, UiDataFilePr.this) {
				{
					addDependency(getContext().getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					final Impact impact = (Impact) getContext().getImpactNode().getValue();
					return DataFileTools.containsSW(impact) && DataFileTools.isDataCompressionVisible(impact);
				}
			};
		}
		return swVisibleNode;
	}
	
	/**
	 * Recomputed when the current salvo's ATFM, FTP or TOFD conversion settings change; the value
	 * comes from DataFileTools on the whole impact.
	 */
	public IRONode<Boolean> getDataCompressionVisibleNode() {
		if(dataCompressionVisibleNode == null) {
			dataCompressionVisibleNode = new AComputeNode<Boolean>(Boolean.class, UiDataFilePr.this) {
				{
					addDependency(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					final Impact impact = (Impact) getContext().getImpactNode().getValue();
					return DataFileTools.isDataCompressionVisible(impact);
				}
			};
		}
		return dataCompressionVisibleNode;
	}

	@Override
	public void install() {
		// The base install runs first, so the bindings added below are registered after those of
		// the parent presenter.
		super.install();
		
		// Synchronisation du nom de fichier
		addSynchro(getFileNameConvertedNode().createSynchro(getComponent().getFtfInspectionFileName(), "value"));
		
		addSynchro(getJobRecordingNode().getEnumIncrementTypeNode().createSynchro(getComponent().getCbbAutoNaming(), "selectedItem"));

		// One-way binding: the field only shows the destination's folder name, and it is changed
		// through the folder popup actions.
		addSynchro(getJobRecordingNode().getDestinationNode().createUniSynchro(getComponent().getFtfDestination(), "value", getDestinationConverter()));

		// Maps the model enum onto the widget enum. GATE_SIGNALS has no widget entry and throws,
		// so that mode must not be set while this binding is active. Going back uses
		// ERecordingMode.getMode.
		addSynchro(getJobRecordingNode().getRecordingModeNode().createSynchro(getComponent().getCbbRecordingMode(), "selectedItem", new Converter<EnumRecordingMode, ERecordingMode>() {
			@Override
			public ERecordingMode convertForward(EnumRecordingMode arg0) {
				switch (arg0) {
					case GATE_PEAKS: return ERecordingMode.GATE_PEAKS;
					case GATE_SIGNALS: throw new UnsupportedOperationException();
					case NUM_SIGNALS: return ERecordingMode.NUM_SIGNALS;
					case TFM: return ERecordingMode.TFM;
					case TFM_FMC: return ERecordingMode.TFM_FMC;
					default: throw new UnsupportedOperationException();
				}
			}
			@Override
			public EnumRecordingMode convertReverse(ERecordingMode arg0) {
				return arg0.getMode();
			}
		}));

		// The bulb button is selected exactly when the mode is OPTIMIZED. Turning it off selects
		// MANUAL, not the previous mode.
		addSynchro(getJobRecordingNode().getCompressionModeNode().createSynchro(getComponent().getBtnCompressionBulb(), "selected", new Converter<EnumCompressionMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumCompressionMode arg0) {
				if (arg0 == EnumCompressionMode.OPTIMIZED) {
					return true;
				}
				return false;
			}
			@Override
			public EnumCompressionMode convertReverse(Boolean arg0) {
				EnumCompressionMode mode;
				if (arg0) {
					mode = EnumCompressionMode.OPTIMIZED;
				}
				else {
					mode = EnumCompressionMode.MANUAL;
				}
				// Before the job mode changes, the new mode is written into the acquisition
				// parameters of every salvo in the calibration, so salvos follow the job-level
				// choice.
				for (final Rafale rafale : getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()) {
					rafale.getRafaleParamAcq().setCompressionMode(mode);
				}
				return mode;
			}
		}));
		// Combo box binding on the same mode node. Its reverse path also pushes the chosen mode to
		// every salvo, like the bulb button.
		addSynchro(getJobRecordingNode().getCompressionModeNode().createSynchro(getComponent().getCbxCompressionMode(), "selectedItem", new Converter<EnumCompressionMode, EnumCompressionMode>() {
			@Override
			public EnumCompressionMode convertForward(EnumCompressionMode arg0) {
				return arg0;
			}
			@Override
			public EnumCompressionMode convertReverse(EnumCompressionMode arg0) {
				for (final Rafale rafale : getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()) {
					rafale.getRafaleParamAcq().setCompressionMode(arg0);
				}
				return arg0;
			}
		}));
		
		// The compression factor is an integer node, while the text field works in Double, so this
		// wrapper is bound instead of the raw node.
		final INumberNode<Double> convertedCompressionFactorNode = new ConvertedIntegerDoubleNode(getJobRecordingNode().getFactorCompressionNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
		addSynchro(convertedCompressionFactorNode.createSynchro(getComponent().getFtfCompressionFactor(), "value", new Converter<Double, Double>() {
			@Override
			public Double convertForward(Double arg0) {
				return arg0;
			}
			@Override
			public Double convertReverse(Double arg0) {
				// Typing a factor switches the job to MANUAL compression before the value is
				// returned and stored.
				getJobRecordingNode().getCompressionModeNode().setValue(EnumCompressionMode.MANUAL);
				return arg0;
			}
		}));
		
		// Gives the factor field a "0" pattern with half-up rounding, so it shows whole numbers;
		// for example 2.5 appears as "3".
		addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfCompressionFactor(), "DecimalFormat"));
		
		// Label text is the localized prefix followed by " <count> pts".
		addSynchro(getMaxAScanSamplesNode().createUniSynchro(getComponent().getLblMaxAScan(), "localizedString", new AForwardConverter<Integer, ILocalizedString>() {
			@Override
			public ILocalizedString convertForward(Integer pts) {
				return new LocalizedStringConcat(
													new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_MAX_ASCAN_SAMPLES), 
													new LocalizedStringConstant(" " + FORMATTER.format(pts) + " pts"));
			}
		}));
		
		// The long-wave label uses the converter with sw=false; the short-wave label below uses
		// sw=true.
		addSynchro(getLWResolutionNode().createUniSynchro(getComponent().getLblLWResolution(),
				"localizedString",
				new SpeedStringConverter(false)
			));
		addSynchro(getSWResolutionNode().createUniSynchro(getComponent().getLblSWResolution(),
				"localizedString",
				new SpeedStringConverter(true)
			));
		addSynchro(getStorageSizeNode().createUniSynchro(
				getComponent().getLblDataSize(),
				"localizedString", 
				new AForwardConverter<Long, ILocalizedString>() {
					@Override
					public ILocalizedString convertForward(Long dataSize) {
						// Sizes above 10,000,000 bytes are shown translated. Anything at or below
						// that limit shows "< " followed by the translation of 10,000,000; for
						// example 5,000,000 bytes is shown as "less than" the limit. A null size
						// would fail when unboxed in the comparison.
						if (dataSize > 10000000) {
							return new LocalizedStringConcat(
								new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE),
								EnumByteUnit.translateByteSize(dataSize)
							);	
						} else {
							return new LocalizedStringConcat(
								new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.JobDetails.LBL_DATA_SIZE),
								new LocalizedStringConstant("< "),
								EnumByteUnit.translateByteSize(10000000)
									);	
						}
						
					}
			}));
		
		
		// These action names are the event topics handled by the @EventTopicSubscriber methods of
		// this class.
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolder_Set", getComponent().getBtnFolder());
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Cancel", getComponent().getDestinationPopup().getBtnAnnuler());
		addAction("Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Validate", getComponent().getDestinationPopup().getBtnValider());
		
		// Colours the recording-mode combo box according to the result of the recording-mode
		// validator.
		addSynchro(getRecordingModeValidityNode().createUniColorSynchro(getComponent().getCbbRecordingMode()));

		// The combo box offers only the modes computed by getModelNode.
		addSynchro(getModelNode().createUniSynchro(getComponent().getCbbRecordingMode(), "availableValues"));

		// Enabled equals "not TFM and factor editable". getEnabledCompressionFactorNode already
		// returns false for a TFM salvo, so this binding and the one at the end of install agree.
		addSynchro(new BooleanNotNode(new BooleanOrNode(getContext().getCurrentRafaleNode().getIsTfmNode(), new BooleanNotNode(getEnabledCompressionFactorNode()))).createUniSynchro(getComponent().getFtfCompressionFactor(), "enabled"));
		
		addSynchro(getDataCompressionVisibleNode().createUniSynchro(getComponent(), "dataCompressionVisible"));
		
		addSynchro(getSwVisibleNode().createUniSynchro(getComponent(), "swVisible"));
		
		addSynchro(getLwVisibleNode().createUniSynchro(getComponent(), "lwVisible"));
		
		// Any change of the job factor is copied onto every salvo by the data-compression
		// listener.
		getJobRecordingNode().getFactorCompressionNode().addPropertyChangeListener("value", getDataCompressionListener());

		// The factor is recomputed when the compression mode or the current salvo's sampling
		// frequency changes.
		getJobRecordingNode().getCompressionModeNode().addPropertyChangeListener("value", getCompressionFactorListener());
		getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().addPropertyChangeListener("value", getCompressionFactorListener());
		// Listens to the centre frequency of every transducer slot up to the configured maximum,
		// not only the slots in use, so any probe frequency change triggers a recompute.
		for(int i=0;i<getAppProperties().getCountOfTransducerMax(); i++) {
			final TransducerNode transducerNode = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().getNodeAt(Transducer.class, i);
			transducerNode.getSondeNode().getFreqCentraleNode().addPropertyChangeListener("value", getCompressionFactorListener());
		}
		
		addSynchro(getEnabledCompressionFactorNode().createUniSynchro(getComponent().getFtfCompressionFactor(), "enabled"));
		
	}


	/**
	 * The same routine runs on entry and on each change. It recomputes the job factor from the
	 * context's transducer list and the current JobRecording value through
	 * updateCompressionFactor.
	 */
	public PresenterPropertyChangeListener getCompressionFactorListener() {
		if (compressionFactorListener == null) {
			compressionFactorListener = new PresenterPropertyChangeListener(this) {
				
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					updateCompressionFactor(getContext().getTransducersNode().getListTransducerNode(), (JobRecording) getJobRecordingNode().getValue());
				}
				
				@Override
				protected void entryRoutine() {
					updateCompressionFactor(getContext().getTransducersNode().getListTransducerNode(), (JobRecording) getJobRecordingNode().getValue());
				}
				
			};
		}
		return compressionFactorListener;
	}
	
	/**
	 * Copies the job-level compression factor onto every salvo. TOFD salvos always get 1 instead.
	 */
	private PresenterPropertyChangeListener getDataCompressionListener() {
		if (dataCompressionListener == null) {
			dataCompressionListener = new PresenterPropertyChangeListener(this){

				{
					addActivityUpdate(this);
				}
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					final int size = getListRafaleNode().size();
					for (int i = 0;i<size;i++) {
						final RafaleNode rafaleNode = (RafaleNode) getListRafaleNode().getNodeAt(Rafale.class, i);
						
						if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
							rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode().setValue(1);
						} else {
							rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode().setValue(getJobRecordingNode().getFactorCompressionNode().getValue());
						}
					}
				}
				
				@Override
				protected void entryRoutine() {
					// The event is not read by the routine, so passing null is enough to apply the
					// current factor when the listener enters.
					propertyChangeRoutine(null);
				}
				
			};
		}
		
		return dataCompressionListener;
	}

	/**
	 * Supplies the converter that decorates the file name. It is rebuilt whenever the increment
	 * type changes, which forces the bound field to redisplay.
	 */
	public IRONode<Converter<String, String>> getJobFileNameConverterNode() {
		if(jobFileNameConverterNode == null) {
			jobFileNameConverterNode = new AComputeNode<Converter<String, String>>(null) {
				{
					addDependency(getJobRecordingNode().getEnumIncrementTypeNode());
				}

				@Override
				protected Converter<String, String> computePropertyValue() {
					return new AForwardConverterWithNullSource<String, String>() {
						@Override
						public String getValueIfSourceNull() {
							final EnumIncrementType type = getJobRecordingNode().getEnumIncrementTypeNode().getValue();
							if (type == EnumIncrementType.NUMBER) {
								return "Acquisition_#";
							}
							if (type == EnumIncrementType.DATE_TIME) {
								return "Acquisition_YYYYMMDD-HHMM";
							}
							if (type == EnumIncrementType.NONE) {
								return "Acquisition";
							}
							// Only NUMBER, DATE_TIME and NONE are handled; any other value,
							// including null, throws.
							throw new RuntimeException();
						}
						@Override
						public String convertForward(String arg0) {
							final EnumIncrementType type = getJobRecordingNode().getEnumIncrementTypeNode().getValue();
							if (type == EnumIncrementType.NUMBER) {
								return arg0 + "_#";
							}
							if (type == EnumIncrementType.DATE_TIME) {
								return arg0 + "_YYYYMMDD-HHMM";
							}
							if (type == EnumIncrementType.NONE) {
								return arg0;
							}
							throw new RuntimeException();
						}
						@Override
						public String convertReverse(String value) {
							return value;
						}
					};
				}
			};
		}
		return jobFileNameConverterNode;
	}

	/**
	 * Pairs the inspection file name node with the converter node, so changes to either refresh
	 * the displayed name.
	 */
	public ConvertedNode<String, String> getFileNameConvertedNode() {
		if (fileNameConvertedNode == null) {
			fileNameConvertedNode = new ConvertedNode<String, String>(String.class, getJobRecordingNode().getInspectionFileNameNode(), getJobFileNameConverterNode(), this);
		}
		return fileNameConvertedNode;
	}

	/**
	 * Cached validator for this presenter's context; built by getRecordingModeValidityNode.
	 */
	private AValidatorNode<EnumRecordingMode> recordingModeValidityNode;
	
	/**
	 * Validator for the FMC acquisition licence feature. It is read by the recording-mode rules
	 * and by the offered-mode list.
	 */
	private static IValidatorNode<Boolean> getLicfAcquisitionFMCNode() {
		return getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_FMC).getValidatorNode();
	}
	
	/**
	 * The listed nodes only trigger revalidation; verify reads its data from the global impact.
	 * Dependencies cover every salvo slot up to the hardware maximum and every gate slot up to the
	 * gate maximum, whether or not they are in use.
	 */
	@SuppressWarnings("serial")
	private static AValidatorNode<EnumRecordingMode> buildRecordingModeValidityNode(final EnumRecordingModeNode recordingModeNode, final RafalesNode rafalesNode, final CodeurNode codeurNode) {
		return new AValidatorNode<EnumRecordingMode>(recordingModeNode) {
			{
				for(final int i: MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax())) {
					final RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, i);
					addDependency(rafaleNode.getTransducerEmissionNode().getSondeNode().getDecoupageNode());
					final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
					addDependency(balayageNode);					
					addDependency(balayageNode.getFTPNode().getBoostEnabledNode());
					addDependency(balayageNode.getFTPNode().getApertureNode());
					addDependency(balayageNode.getFTPNode().getEmissionSweepNode());
					// The coder type node is registered inside the salvo loop, so it is added once
					// per salvo slot.
					addDependency(codeurNode.getCodeurMecaNode().getTypeNode());
					for(final int j: MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
						final PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, j);
						addDependency(porteNode.getRangeNode());
					}
				}
				// Adding the licence node means a change of licence state revalidates the current
				// mode.
				addDependency(UiDataFilePr.getLicfAcquisitionFMCNode());
				
			}
			@Override
			public boolean verify(EnumRecordingMode recordingMode) {
				// Uses the global context's impact, not the nodes passed to the builder.
				final Impact impact = (Impact) DefaultContext.getGlobalContext().getImpactNode().getValue();
				final boolean containsMono = DataFileTools.containsMono(impact);
				final boolean containsDepthGate = DataFileTools.containsDepthGate(impact);
				final boolean containsTFM = DataFileTools.containsTFM(impact);
				final boolean isFastTFM = DataFileTools.isFastTFM(impact);
				final boolean containsATFM = DataFileTools.containsATFM(impact);
				final int tfmApertureSum = DataFileTools.getTFMApertureSum(impact);
				final int countOfTfmSalvo = DataFileTools.countTFMSalvoes(impact);
				final boolean isBrasSinus = ImpactTools.isBrasSinus(impact);
				
				// GATE_SIGNALS, GATE_PEAKS and NUM_SIGNALS all exclude TFM and ATFM; they also
				// exclude depth gates, mono salvos, or nothing more, respectively. TFM needs TFM
				// or ATFM. Any mode outside these five throws.
				switch (recordingMode) {
					case GATE_SIGNALS:
						return !containsTFM && !containsATFM && !containsDepthGate;
					case GATE_PEAKS:
						return !containsTFM && !containsATFM && !containsMono;
					case NUM_SIGNALS:
						return !containsTFM && !containsATFM;
					case TFM:
						return containsTFM || containsATFM;
					case TFM_FMC:
						// FMC needs at most one TFM salvo, a summed TFM aperture of at most 64,
						// and TFM without ATFM, fast TFM or the sinus-arm configuration, plus the
						// licence. For example, one salvo with aperture 64 passes, while aperture
						// 65 fails.
						return countOfTfmSalvo <= 1 && tfmApertureSum <= 64 && !containsATFM && containsTFM && !isFastTFM && !isBrasSinus && (Boolean) getLicfAcquisitionFMCNode().getValue();
					default: throw new UnsupportedOperationException();
				}
			}
		};		
	}
	
	private IRONode<Set<ERecordingMode>> modelNode;
	
	/**
	 * Builds the set of modes offered in the combo box. It is recomputed when the current salvo's
	 * TFM flag, the FMC licence or the hide-unlicensed preference changes.
	 */
	public IRONode<Set<ERecordingMode>> getModelNode() {
		if (modelNode == null) {
			modelNode = new AComputeNode<Set<ERecordingMode>>(null, getContext().getCurrentRafaleNode().getIsTfmNode()) {
				{
					addDependencies(
							getLicfAcquisitionFMCNode(), 
							APresenterEx.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode()
					);
					addActivityUpdate(this);
				}
				
				@Override
				protected Set<ERecordingMode> computePropertyValue() {
					boolean containsMono = false;
					boolean containsDepthGate = false;
					final ListPropertyNode<Rafale> rafaleListNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
					final int rafaleCount = rafaleListNode.getSizeNode().getValue();
					// Scans every salvo for mono mode. Depth gates are only looked for in salvos
					// that are not TFM.
					for (int rafaleIndex : MathUtil.count(rafaleCount)) {
						final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, rafaleIndex);
						if (ImpactTools.isMono(rafaleNode.getValue())) {
							containsMono = true;
						}

						if (!rafaleNode.getIsTfmNode().getValue()) {
							final ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
							final int porteCount = porteListNode.getSizeNode().getValue();
							for (int porteIndex : MathUtil.count(porteCount)) {
								final PorteNode porteNode = (PorteNode) porteListNode.getNodeAt(Porte.class,porteIndex);
								if (porteNode.getRangeNode().getDepthRangeNode().getValue() != null) {
									containsDepthGate = true;
								}
							}
						}
					}
					final Set<ERecordingMode> values;
					// A TFM current salvo offers TFM and TFM_FMC. TFM_FMC is left out only when
					// the licence is missing and unlicensed items are hidden.
					if (getContext().getCurrentRafaleNode().getIsTfmNode().getValue()) {
						if (!getLicfAcquisitionFMCNode().getValue() && APresenterEx.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()){
							values = EnumSet.of(ERecordingMode.TFM);
						}
						else {
							values = EnumSet.of(ERecordingMode.TFM, ERecordingMode.TFM_FMC);	
						}
					}
					else {
						// A depth gate takes priority over mono. Mono salvos with no depth gate
						// offer only NUM_SIGNALS; otherwise GATE_PEAKS and NUM_SIGNALS are
						// offered. GATE_SIGNALS is never offered.
						if(containsDepthGate) {
							values = EnumSet.of(ERecordingMode.GATE_PEAKS, ERecordingMode.NUM_SIGNALS);
						}
						else {
							if(containsMono) {
								values = EnumSet.of(ERecordingMode.NUM_SIGNALS);
							}
							else {
								values = EnumSet.of(ERecordingMode.GATE_PEAKS, ERecordingMode.NUM_SIGNALS);
							}
						}
					}
					return values;
				}
			};
		}
		return modelNode;
	}
	
	/**
	 * Lazily builds the validator from this presenter's context nodes and caches it, so install
	 * binds a single instance.
	 */
	private AValidatorNode<EnumRecordingMode> getRecordingModeValidityNode() {
		if (recordingModeValidityNode == null) {
			recordingModeValidityNode = buildRecordingModeValidityNode(getContext().getJobRecordingNode().getRecordingModeNode(), getContext().getImpactNode().getCalibrationNode().getRafalesNode(), getContext().getImpactNode().getPrepVerifNode().getCodeurNode());
		}
		return recordingModeValidityNode;
	}	
	
	@Override
	protected JobDetailsContext createContext() {
		// Borrows the context of the UiRecordingPr presenter attached to the job details view, so
		// both presenters share one JobDetailsContext. That presenter must be available when this
		// context is created.
		final UiRecordingPr neighbourPresenter = getPresenter(getFrameImpact().getUiReglage().getUiJobDetails(), UiRecordingPr.class);
		return neighbourPresenter.getContext();
	}
	
	/**
	 * Shortcut to the context's job-recording node, used by most bindings and computations in this
	 * class.
	 */
	private JobRecordingNode getJobRecordingNode() {
		return getContext().getJobRecordingNode();
	}
	
	@EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_DestinationFolder_Set")
	public void onJobDetailsDestinationFolder(String topic, Object data) {
		// The popup is rooted at the inspection library and refreshed before it is shown, so it
		// lists the folders as they are at that moment.
		getJobRecordingDirectoryBrowsePopupPr().setRootDirectory(getAppProperties().getInspectionLibraryPath());
		getJobRecordingDirectoryBrowsePopupPr().refresh();
		getFrameImpact().putPanel(getComponent().getDestinationPopup());
	}
	
	/**
	 * Synchronise la valeur du "destinationNode" avec le dossier sélectionné dans la popup.
	 */
	@EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Validate")
	public void onJobDetailsDestinationFolderValider(String topic, Object data) {
		// Without a selection the destination stays as it was; the popup is closed in both cases.
		final File selectedFile = getComponent().getDestinationPopup().getSelectedFile();
		if(selectedFile != null) {
			final Path rootPath = Paths.get(getJobRecordingDirectoryBrowsePopupPr().getRootDirectory());
			final Path absolutePath = selectedFile.toPath();
			// The destination is stored relative to the popup root; for example, root /lib and
			// selection /lib/a/b give "a/b". Selecting the root itself gives an empty string,
			// which the destination converter shows as the acquisition root label.
			final Path relativePath = rootPath.relativize(absolutePath);
			
			getJobRecordingNode().getDestinationNode().setValue(relativePath.toString());
		}
		getFrameImpact().removePanel(getComponent().getDestinationPopup());
	}
	
	@EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_CompressionAuto")
	public void onJobRecordingCompressionAuto(String topic, Object data) {
	}
	
	/**
	 * Sets the job factor from the transducer that needs the most compression; the result is never
	 * below 1.
	 */
	private void optimizeDataCompression() {
		/**
		 * On retient uniquement le facteur de compression de la plus grande fréquence
		 */
		int maxCompressionIndex = 1;
		final ListPropertyNode<Transducer> transducerListNode = getContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
		for (final int transducerIndex : MathUtil.count(transducerListNode.size())) {
			final TransducerNode transducerNode = (TransducerNode) transducerListNode.getNodeAt(Transducer.class, transducerIndex);
			final ReglageHardTransducerNode reglageHardNode = transducerNode.getReglageHardTransducerNode();
			final double samplingFrequency = reglageHardNode.getSamplingFrequencyNode().getValue();
			// The signal frequency is 500 divided by the peak width, and resolution is the
			// sampling frequency over that signal frequency.
			final double signalFrequency = 500d / reglageHardNode.getLargeurPicNode().getValue();
			
			final double resolution = samplingFrequency / signalFrequency;
			// The index is ceil(log2(resolution / 10) + 1). For example, sampling 100 and peak
			// width 200 give a signal frequency of 2.5, a resolution of 40, log2(4) = 2, and an
			// index of 3. A resolution of 10 gives 1.
			final int compressionIndex = (int) Math.ceil(Math.log(resolution / 10.) / Math.log(2.) + 1.);
			
			if (compressionIndex > maxCompressionIndex) {
				maxCompressionIndex = compressionIndex;
			}
		}
		
		getContext().getJobRecordingNode().getFactorCompressionNode().setValue(maxCompressionIndex);
	}
	
	@EventTopicSubscriber(topic = "Configuration_JobDetails_RecordingTab_DestinationFolderPopup_Cancel")
	public void onJobDetailsDestinationAnnulerFolder(String topic, Object data) {
		// Closes the popup without touching the destination node.
		getFrameImpact().removePanel(getComponent().getDestinationPopup());
	}
	
	/**
	 * True when at least one salvo has a DAC curve and its amplitude calibration switched on.
	 * Recomputed when the salvo list or the current salvo's curves change.
	 */
	public IRONode<Boolean> getVisibleInsertTCGTable() {
		if(visibleInsertTCGTable == null) {
			visibleInsertTCGTable = new AComputeNode<Boolean>(Boolean.class, UiDataFilePr.this) {

				{
					addDependency(getListRafaleNode());
					addDependency(getContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode().getCurvesNode());
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue() {
					boolean calibTCG = false; //pas de calib ou calib en TCP
					 
					final int size = UiDataFilePr.this.getListRafaleNode().size();
					// The loop stops at the first salvo that matches, since one match is enough.
					for (int i = 0; i < size && !calibTCG; i++) {
						final RafaleNode rafaleNode = (RafaleNode) UiDataFilePr.this.getListRafaleNode().getNodeAt(Rafale.class, i);

						if ((rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode().size() > 0) && (rafaleNode.getCalibrationAmplitudeNode().getOnNode().getValue())) {
							calibTCG = true;
						}
					}
					return calibTCG;
				}
			};
		}
		return visibleInsertTCGTable;
	}
	
	/**
	 * Salvo list of the context's impact calibration, used by the TCG check and the
	 * data-compression listener.
	 */
	private ListPropertyNode<Rafale> getListRafaleNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}
	
	/**
	 * Package-private so that classes in this package can reach the folder popup's presenter.
	 */
	JobRecordingDirectoryBrowsePopupPr getJobRecordingDirectoryBrowsePopupPr() {
		return getPresenter(getComponent().getDestinationPopup(), JobRecordingDirectoryBrowsePopupPr.class);
	}
	
	public Converter<String, String> getDestinationConverter() {
		if (destinationConverter == null) {
			// Converts the stored relative destination into the folder name shown in the field. A
			// null or empty value shows the acquisition root label.
			destinationConverter = new AForwardConverterWithNullSource<String, String>() {
				
				// Resolved again on every conversion, so the label follows the current locale.
				ILocalizedString inspectionRootName = new LocalizedString(ResourceService.getDefault().getBundle(),
						LocalizedResources.General.PopUp.Browse.LBL_ACQUISITION);
				@Override
				public String getValueIfSourceNull() {
					return inspectionRootName.getValue();
				}

				@Override
				public String convertForward(String value) {

					if (value.isEmpty()) {
						return inspectionRootName.getValue();
					} else {
						// The relative value is resolved against the inspection library path and
						// the file system is checked each time. For example, "a/b" shows "b" if
						// that folder exists; otherwise the root label is shown.
						final Path rootPath = Paths.get(
								APresenterEx.getApplication().getAppProperties().getInspectionLibraryPath());
						final Path relativePath = Paths.get(value);
						final Path absolutePath = rootPath.resolve(relativePath);
						final File dir = absolutePath.toFile();
						if (dir.exists()) {
							return dir.getName();
						} else {
							return inspectionRootName.getValue();
						}
					}
				}
			};
		}
		return destinationConverter;
	}
	
	/**
	 * Long-wave resolution node. It shares sampling frequency, factor and mode with the short-wave
	 * node and differs only in its speed source.
	 */
	public IRONode<Double> getLWResolutionNode() {
		if(lwResolutionNode == null) {
			lwResolutionNode = new SpeedResolutionNode(this,
				((JobDetailsContext)getContext()).getLWSpeedNode(),
				((JobDetailsContext)getContext()).getSamplingFrequencyNode(),
				getJobRecordingNode().getFactorCompressionNode(),
				getJobRecordingNode().getCompressionModeNode());
		}
		return lwResolutionNode;
	}
	
	/**
	 * Short-wave counterpart of getLWResolutionNode, using the short-wave speed node.
	 */
	public IRONode<Double> getSWResolutionNode() {
		if(swResolutionNode == null) {
			swResolutionNode = new SpeedResolutionNode(this,
				((JobDetailsContext)getContext()).getSWSpeedNode(),
				((JobDetailsContext)getContext()).getSamplingFrequencyNode(),
				getJobRecordingNode().getFactorCompressionNode(),
				getJobRecordingNode().getCompressionModeNode());
		}
		return swResolutionNode;
	}
	
	/**
	 * Dependencies are the job factor and the current salvo's depth and sampling frequency, but
	 * the value is computed across all salvos.
	 */
	public IRONode<Integer> getMaxAScanSamplesNode() {
		if(maxAScanSamplesNode == null) {
			maxAScanSamplesNode = new AComputeNode<Integer>(Integer.class, this,
					getJobRecordingNode().getFactorCompressionNode(),
					getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode(),
					getContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode()
				) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Integer computePropertyValue() {
					int maxSampling = 0;
					
					for (int i = 0; i < getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().size(); i++) {
						final RafaleNode rafaleNode = (RafaleNode) getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i);
						final double samplingFrequency = rafaleNode.getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
						// Samples per salvo are depth times sampling frequency, divided by the job
						// factor and truncated. For example, depth 50 and frequency 100 with
						// factor 4 give 1250. The largest value wins, and an empty salvo list
						// gives 0.
						int sampling = (int) ((rafaleNode.getRafaleParamAcqNode().getProfondeurNode().getValue() * samplingFrequency)
								/ getJobRecordingNode().getFactorCompressionNode().getValue());
						
						if(maxSampling < sampling)
							maxSampling = sampling;
					}
					return maxSampling;
				}
			};
		}
		return maxAScanSamplesNode;
	}
	
	public IRONode<Long> getStorageSizeNode() {
		if(storageSizeNode == null) {
			// Fetched once, when the node is created, so later calls keep the increment axis that
			// existed at that moment.
			final TrajectoryIncrementAxisNode incrementAxisNode = getContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode().getIncrementAxisNode();
			storageSizeNode = new AComputeNode<Long>(Long.class, UiDataFilePr.this) {
				{			
					addDependency(getContext().getAcquisitionInformationNode().getFrameSizeNode());
					addDependency(getContext().getScanningPositionAccessorNode());
					addDependency(getContext().getIncrementPositionAccessorNode());
					addDependencies(incrementAxisNode.getDistanceNode(), incrementAxisNode.getStepNode());
					addActivityUpdate(this);
				}

				@Override
				protected Long computePropertyValue() {
					// The three counts are passed, together with the impact, to
					// ImpactTools.computeStorageSize, which produces the byte estimate.
					final long frameSize = (int) getContext().getAcquisitionInformationNode().getFrameSizeNode().getValue();
					final long scanPositionCount = (long) getContext().getScanningPositionAccessorNode().getValue().getPositionCount();
					final long incrementPositionCount = (long) getContext().getIncrementPositionAccessorNode().getValue().getPositionCount();
					final Impact impact = getContext().getImpactNode().getValue();
					return ImpactTools.computeStorageSize(frameSize, scanPositionCount, incrementPositionCount, impact);
				}
			};
		}
		return storageSizeNode;
	}
	
	/**
	 * Writes one factor for the whole job into the given JobRecording. The transducers are split
	 * into two groups by the connector flag; the existing comments call them PA and other probes.
	 * In each group only the transducer with the highest centre frequency counts.
	 */
	public void updateCompressionFactor(List<Transducer> listTransducers, JobRecording jobRecording) {
		/**
		 * Obtention du facteur pour les sondes PA
		 */
		int paCompressionFactor = 1;
		final List<Transducer> paTransducers = ImpactTools.getTransducerListSameConnector(listTransducers, true);
		if (paTransducers.size() > 0) {
			final int idx = ImpactTools.getTransducerIdWithMaxCenterFrequency(paTransducers, true);
			final Transducer trans = paTransducers.get(idx);
			final double transFreq = trans.getSonde().getFreqCentrale();
			// Sampling frequency is 1000 divided by the sampling period; for example, a period of
			// 10 gives 100.
			final double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
			paCompressionFactor = ImpactTools.getCompressionFactor(transFreq, samplingFreq, jobRecording, HardwarePropertiesManager.getRatioCompressionFactor());
		}
		
		
		/**
		 * Obtention du facteur pour tous les autres TR
		 */
		final List<Transducer> notPATransducers = ImpactTools.getTransducerListSameConnector(listTransducers, false);
		// An empty group keeps 1, so it never raises the result.
		int notPaCompressionFactor = 1;
		if (notPATransducers.size() > 0) {
			int idx =ImpactTools.getTransducerIdWithMaxCenterFrequency(notPATransducers, false);  
			final Transducer trans = notPATransducers.get(idx);
			final double transFreq = trans.getSonde().getFreqCentrale();
			final double samplingFreq = 1000.0 / trans.getReglageHardTransducer().getSamplingPeriod();
			final boolean isTofd = ImpactTools.isTOFD(trans);
			// A TOFD transducer in the second group always contributes 1, whatever its
			// frequencies.
			notPaCompressionFactor = isTofd ? 1 : ImpactTools.getCompressionFactor(transFreq, samplingFreq, jobRecording, HardwarePropertiesManager.getRatioCompressionFactor());
		}
		
		// For example, a first-group factor of 3 and a second-group factor of 80 give max 80,
		// which is clamped to 64.
		jobRecording.setFactorCompression(MathUtil.clamp(Math.max(paCompressionFactor,notPaCompressionFactor),1,64)); // le facteur de compression doit être compris entre 1 et 64
	}
	

	public IRONode<Boolean> getEnabledCompressionFactorNode() {
		if (enabledCompressionFactorNode == null) {
			// Recomputed when the job compression mode or the current salvo's TFM flag changes.
			enabledCompressionFactorNode = new AComputeNode<Boolean>(Boolean.class, this, getContext().getJobRecordingNode().getCompressionModeNode(), getContext().getCurrentRafaleNode().getIsTfmNode()) {
				
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					// Only manual mode lets the user edit the factor, and never while the current
					// salvo is TFM. A mode not listed here throws.
					if (getContext().getCurrentRafaleNode().getIsTfmNode().getValue()) {
						return false;
					}
					// A null mode would throw NullPointerException in this switch.
					switch (getContext().getJobRecordingNode().getCompressionModeNode().getValue()) {
						case HIGH_RESOLUTION: return false;
						case OPTIMIZED: return false;
						case MANUAL: return true;
						case REDUCED_FILE_SIZE: return false;
						default:
							throw new UnsupportedOperationException();

					}
				}
			};
		}
		return enabledCompressionFactorNode;
	}
	
}
