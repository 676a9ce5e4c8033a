/*
 * Builds one full hardware settings object from an array of immutable acquisition models, with one
 * salvo per model in input order. The first model alone supplies the shared trigger, coder and
 * auto-stop settings. Every model adds a transducer calibration and a salvo. Models in FTP or
 * adaptive TFM mode become a SalvoTFM holding an image grid, time-of-flight data and per-column
 * TCG curves; the others become a conventional Salvo with gates and one TCG curve per timeslot. In
 * both kinds, timeslots are numbered sequence-major, so timeslotIdx = numSeq * nbTirs + numTir.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.Action;
import fr.pelnenia.impact.uimodel.ActionReset;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.implementations.base.ASalvoBase;
import fr.m2m.hal.settings.data.implementations.base.ATimeslotBase;
import fr.m2m.hal.settings.data.implementations.base.Coder;
import fr.m2m.hal.settings.data.implementations.base.CoderButton;
import fr.m2m.hal.settings.data.implementations.base.CoderInput;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.base.TCGCurve;
import fr.m2m.hal.settings.data.implementations.base.TCGPoint;
import fr.m2m.hal.settings.data.implementations.base.Timeslot;
import fr.m2m.hal.settings.data.implementations.base.TimeslotTFM;
import fr.m2m.hal.settings.data.implementations.base.TransducerCalibration;
import fr.m2m.hal.settings.data.implementations.base.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.base.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.EFilterMode;
import fr.m2m.hal.settings.data.interfaces.base.ELongPressDuration;
import fr.m2m.hal.settings.data.interfaces.base.ESignalType;
import fr.m2m.hal.settings.data.interfaces.base.ETfmEnvelopeMode;
import fr.m2m.hal.settings.data.interfaces.base.EThresholdType;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerReception;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Has no fields, so every call to create builds its result only from the array it is given.
 */
public class SettingsGeneratorDataProducerGeneric implements ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> {

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] inputData) {
		// The first model supplies the settings shared by all salvoes; an empty array fails here
		// with ArrayIndexOutOfBoundsException.
		IImmutableModelImpact modelStatic = inputData[0];
		final int salvoCount = inputData.length;

		// A call inside this block may throw the checked InterruptedException, which is rethrown
		// wrapped in a RuntimeException.
		try {
			FullSettingsDataGeneric data = new FullSettingsDataGeneric();
			data.trigger = createTrigger(modelStatic);
			data.coder = createCoder(modelStatic);
			data.acquisitionAutoStop = modelStatic.isAcquisitionAutoStopped();
			// This flag is ORed over the conventional salvoes only; TFM salvoes never change it,
			// and it is stored once all models are done.
			boolean isSaturationDetectionEnabled = false;
			// Calibrations are added in model order, before any salvo, so calibration i matches
			// salvo i.
			for (IImmutableModelImpact model : inputData) {
				data.transducerCalibrations.add(createTransducerCalibration(model));
			}

			for (int salvoIdx = 0; salvoIdx < salvoCount; salvoIdx++) {
				IImmutableModelImpact model = inputData[salvoIdx];
				// Each curve row is a flat list of (gain, time) pairs. Its element 0 is read both
				// as the curve's gain offset and as the first point's gain.
				double[][] dacCurves = model.getDacCurves();

				ASalvoBase base;


				// A TFM salvo, or an adaptive TFM one: the image of its inspection zone (no boost, PCI,
				// filter nor times of flight of the model).
				if (model.isFTP() || model.isATFM()) {
					int nbTirs = model.getNbTirsE(0);
					int nbSeq = model.getNbSequences();
					// For example, 4 shots and 3 sequences give 12 timeslots; timeslot 7 is then
					// sequence 1, shot 3.
					int timeslotCount = nbTirs * nbSeq;

					SalvoTFM salvo = new SalvoTFM(timeslotCount);
					{
						// Boost needs FTP without PWI, and PCI needs FTP, so an adaptive TFM salvo
						// has both off.
						salvo.isBoostEnabled = model.isFTP() && !model.isPWI() && model.getFTP().isBoostEnabled();
						salvo.isPCIEnabled = model.isFTP() && model.getFTP().isPci();
						salvo.isPitchCatch = ImpactTools.isPitchCatch(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
					}


					base = salvo;

					// Must run before the timeslot loop, which filters delay laws through the
					// transducers set here.
					initializeSalvo(salvo, model);
					initializeFirFilter(salvo, model);
					salvo.iirFilterEnabled = model.isIIREnabled();

					{
						salvo.isEnabled = true;
						salvo.isPixelDataEnabled = true;
						salvo.isEchoDynXEnabled = true;
						salvo.isEchoDynZEnabled = true;

						// Adaptive TFM takes its grid and height from the inspection zone and
						// passes a null mode to computeLambda; FTP uses its own geometry and mode.
						FtpInfo ftpInfo = model.isATFM() ? model.getATFM().getZoneInspectionFtpInfo() : model.getFTP().getFtpInfo();
						double pixelYStep = FTPTools.getPixelYStep(model.isATFM() ? model.getATFM().getZoneInspectionHeight() : model.getFTP().getHauteur(), ftpInfo);
						double lambda = ImpactTools.computeLambda(model.isATFM() ? null : model.getFTP().getMode(), model.getMateriau(), model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION));

						// Envelop
						{
							if (model.isEnvelopMode()) {
								// Direct and indirect rebounds filter the envelope along columns
								// using the Y pixel step; any other rebound filters along rows
								// using the X step.
								if (model.getFTPTypeRebond() == EnumRebond.DIRECT || model.getFTPTypeRebond() == EnumRebond.INDIRECT) {
									salvo.envelopeMode = ETfmEnvelopeMode.COLUMN;
									salvo.envelopeFilterCoef = FTPTools.computeEnvelopeFilterCoef(pixelYStep, lambda);
								} else {
									salvo.envelopeMode = ETfmEnvelopeMode.ROW;
									double pixelXStep = FTPTools.getPixelXStep(model.isATFM() ? model.getATFM().getZoneInspectionWidth() : model.getFTP().getLargeur(), ftpInfo);
									salvo.envelopeFilterCoef = FTPTools.computeEnvelopeFilterCoef(pixelXStep, lambda);
								}
							} else {
								salvo.envelopeMode = ETfmEnvelopeMode.OFF;
							}
						}

						// Filter
						{
							if (model.isFTP() && model.getFTP().isFilterEnabled()) {
								// Coefficients come from the Y pixel step and twice lambda in both
								// column and row mode. Adaptive TFM never enters this branch, so
								// its filter stays OFF.
								salvo.colummHighPassFilterCoeff = PCI_Tools.computeColumnHighPassFilterCoeffs(pixelYStep, lambda * 2.);
								if (model.getFTPTypeRebond() == EnumRebond.DIRECT || model.getFTPTypeRebond() == EnumRebond.INDIRECT)
									salvo.filterMode = EFilterMode.COLUMN;
								else
									salvo.filterMode = EFilterMode.ROW;
							} else {
								salvo.filterMode = EFilterMode.OFF;
							}
						}

						// PixelCount
						{
							salvo.pixelXCount = ftpInfo.getCountOfPixelX();
							salvo.pixelYCount = ftpInfo.getCountOfPixelY();

							salvo.tofXCount = ftpInfo.getCountOfTofX();
							salvo.tofYCount = ftpInfo.getCountOfTofY();

							LogSettings.printLn("TFM: pixelX=" + salvo.pixelXCount + " pixelY=" + salvo.pixelYCount + " = " + (salvo.pixelXCount * salvo.pixelYCount) + " (TOF " + salvo.tofXCount + "x" + salvo.tofYCount + "=" + (salvo.tofXCount * salvo.tofYCount) + ")");
						}

						// Tof
						{
							salvo.tof = model.getFTPTofByteBuffer();
							salvo.isTOFERIdentical = model.isTofERIdentical();
						}

						salvo.dt = model.isATFM() ? FTPTools.getDt(model.getMateriau(), model.getATFM()) : FTPTools.getDt(model.getMateriau(), model.getFTP());

						salvo.isFMCEnabled = false;

						//Curves
						{
							// Caps the column count at the hardware TCG limit; rows at or past the
							// cap are ignored.
							int countMax = Math.min(model.getNbTirs(), HardwarePropertiesManager.getCountOfColumnTcgMax());
							if (dacCurves != null) {
								int tcgFirstColumn = -1;
								for (int i = 0; i < countMax; i++) {
									// Null rows are skipped, so the curve list is compacted. Rows
									// [null, a, b] give curves [a, b] and a first column of 1;
									// with no non-null row it stays -1.
									if (dacCurves[i] != null) {
										if (tcgFirstColumn == -1)
											tcgFirstColumn = i;

										TCGCurve tcgCurve = new TCGCurve();
										tcgCurve.gainOffset = dacCurves[i][0];
										// Reads length / 2 pairs, so an odd trailing value is
										// ignored.
										for (int pointIx = 0; pointIx < dacCurves[i].length / 2; pointIx++) {
											TCGPoint tcgPoint = new TCGPoint();
											tcgPoint.gain = dacCurves[i][2 * pointIx];
											tcgPoint.time = dacCurves[i][2 * pointIx + 1];
											tcgCurve.points.add(tcgPoint);
										}
										salvo.curves.add(tcgCurve);
									}
								}

								// Set only when curves exist; with null dacCurves the salvo keeps
								// its default.
								salvo.tcgFirstColumn = tcgFirstColumn;
							}
						}

						salvo.samplingDelay = model.getDigitDelay();
						// Turns a sample count into a time span: 1000 samples at a period of 0.01
						// give 10.
						salvo.samplingDepth = model.getDigitDepth() * model.getSamplingPeriod();
						salvo.analogicGainOnElementaryChannel = model.getGain().getGainAnaElementaire();
						salvo.firstNumericGainOnSum = model.getGain().getGainNumSomme();
						salvo.secondNumericGainOnSum = model.getGain().getGainNumAjustement();
						salvo.beamBalancingGains = model.getBeamBalancingGains();
						salvo.isAnaFirst = model.isAnaFirst();
					}

					for (int timeslotIdx = 0; timeslotIdx < timeslotCount; timeslotIdx++) {
						int numSeq = timeslotIdx / nbTirs;
						int numTir = timeslotIdx % nbTirs;

						TimeslotTFM timeslot = new TimeslotTFM();

						initializeTimeslotChannelActive(timeslot, model, numSeq);

						// emissionDelays
						{
							// clear then putAll replaces whatever the new timeslot held with the
							// filtered law.
							Map<Integer, Double> emissionDelayLaws = createEmissionDelayLaws(model, numSeq, numTir, salvo.getTransducerEmission());
							timeslot.emissionDelays.clear();
							timeslot.emissionDelays.putAll(emissionDelayLaws);
						}

						//receptionDelays
						{
							Map<Integer, Double> receptionDelayLaws = createReceptionDelayLaws(model, numSeq, numTir, salvo.getTransducerReception());
							timeslot.receptionDelays.clear();
							timeslot.receptionDelays.putAll(receptionDelayLaws);
						}


						// TOFIndex
						if (!model.isPWI()) {
							TreeMap<Integer, Integer> sortedRecepectionMap = new TreeMap<>();
							int[] voiesReceptions = model.getListVoiesReceptions(0, numSeq);
							for (int voieIdx = 0; voieIdx < voiesReceptions.length; voieIdx++) {
								if (model.isTofERIdentical())
									timeslot.receptionTofGridIndices.put(voiesReceptions[voieIdx], voieIdx);
								else
									timeslot.receptionTofGridIndices.put(voiesReceptions[voieIdx], voiesReceptions.length + voieIdx);

								// Sorting by channel number lets the emission index below be
								// picked in channel order rather than list order.
								sortedRecepectionMap.put(voiesReceptions[voieIdx], voieIdx);
							}

							// Emission index is the position of the timeslotIdx-th channel in channel order, if any
							timeslot.emissionTofGridIndex = timeslotIdx;
							int cnt = 0;
							for (Map.Entry<Integer, Integer> entry : sortedRecepectionMap.entrySet()) {
								// For [5,3,8] and timeslotIdx 1, the sorted channels are 3, 5, 8;
								// the second is 5, so the index is 0. If timeslotIdx is past the
								// last channel, the default timeslotIdx stays.
								if (cnt++ == timeslotIdx) {
									timeslot.emissionTofGridIndex = entry.getValue();
									break;
								}
							}
						} else {
							// With PWI, emission entries take indices 0 to timeslotCount - 1, and
							// reception indices follow them. With 12 timeslots and channels [5,3],
							// this gives 5→12 and 3→13.
							timeslot.emissionTofGridIndex = timeslotIdx;
							int[] voiesReceptions = model.getListVoiesReceptions(0, numSeq);
							for (int voieIdx = 0; voieIdx < voiesReceptions.length; voieIdx++) {
								timeslot.receptionTofGridIndices.put(voiesReceptions[voieIdx], timeslotCount + voieIdx);
							}
						}

						salvo.timeslots[timeslotIdx] = timeslot;
					}
				} else {

					int nbTirs = model.getNbTirsE(0);
					int nbSeq = model.getNbSequences();
					int timeslotCount = nbTirs * nbSeq;

					Salvo salvo = new Salvo(timeslotCount);
					base = salvo;


					initializeSalvo(salvo, model);
					initializeFirFilter(salvo, model);
					salvo.iirFilterEnabled = model.isIIREnabled();
					// The signal type is set before the gate loop because that loop reads it.
					salvo.signalType = model.isEnvelopMode() ? ESignalType.ENVELOPE : ESignalType.HF;

					// Saturation
					{
						isSaturationDetectionEnabled |= model.isSaturationDetectionEnabled();
					}

					boolean isSynchronized = false;
					// Gates
					{
						for (Gate gate : model.getGates()) {
							// Envelope signals keep only positive values, so any other threshold
							// type is switched to POSITIVE on a copy, leaving the model's gate
							// unchanged.
							if (salvo.getSignalType() == ESignalType.ENVELOPE && gate.getThresholdType() != EThresholdType.POSITIVE) {
								Gate newGate = new Gate(gate);
								newGate.thresholdType = EThresholdType.POSITIVE;
								salvo.gates.add(newGate);
							} else {
								salvo.gates.add(gate);
							}


							// Only peak-enabled gates feed the C-scan, up to the hardware maximum;
							// any later ones are left out.
							if (gate.isPeakEnabled() && salvo.gateIdUsedForCScan.size() < HardwarePropertiesManager.getCountOfCScanMax())
								salvo.gateIdUsedForCScan.add(gate.getId());

							// One synchronized gate on an L0 model is enough to mark every
							// timeslot's TCG curve of this salvo as synchronized.
							if (model.isSynchronizedGate(gate.getId()) && model.isL0()) {
								isSynchronized = true;
							}
						}
					}

					salvo.samplingDelay = model.getDigitDelay();
					salvo.samplingDepth = model.getDigitDepth() * model.getSamplingPeriod();
					salvo.analogicGainOnElementaryChannel = model.getGain().getGainAnaElementaire();
					salvo.firstNumericGainOnSum = model.getGain().getGainNumSomme();
					salvo.secondNumericGainOnSum = model.getGain().getGainNumAjustement();
					salvo.beamBalancingGains = model.getBeamBalancingGains();
					salvo.isAnaFirst = model.isAnaFirst();

					for (int timeslotIdx = 0; timeslotIdx < timeslotCount; timeslotIdx++) {
						int numSeq = timeslotIdx / nbTirs;
						int numTir = timeslotIdx % nbTirs;

						Timeslot timeslot = new Timeslot();

						initializeTimeslotChannelActive(timeslot, model, numSeq);

						Map<Integer, Double> emissionDelayLaws = null;
						{
							// When the reception transducer is phased array, delays come from the
							// model's law; otherwise every active channel gets a delay of 0.
							if (salvo.getTransducerReception().isPhasedArray()) {
								emissionDelayLaws = createEmissionDelayLaws(model, numSeq, numTir, salvo.getTransducerEmission());
								timeslot.emissionDelays.clear();
								timeslot.emissionDelays.putAll(emissionDelayLaws);
							} else {
								for (int channel : salvo.getTransducerEmission().getActiveChannels()) {
									timeslot.emissionDelays.put(channel, 0.);
								}
							}
						}

						//receptionDelays
						Map<Integer, Double> receptionDelayLaws = null;
						{
							if (salvo.getTransducerReception().isPhasedArray()) {
								receptionDelayLaws = createReceptionDelayLaws(model, numSeq, numTir, salvo.getTransducerReception());
								timeslot.receptionDelays.clear();
								timeslot.receptionDelays.putAll(receptionDelayLaws);
							} else {
								for (int channel : salvo.getTransducerReception().getActiveChannels()) {
									timeslot.receptionDelays.put(channel, 0.);
								}
							}
						}

						// Curve rows are indexed by timeslot here, not by column. A missing or
						// null row leaves the timeslot without a TCG curve.
						if (dacCurves != null && dacCurves.length > 0 && dacCurves[timeslotIdx] != null) {
							TCGCurve tcgCurve = new TCGCurve();
							tcgCurve.isSynchronized = isSynchronized;
							tcgCurve.gainOffset = dacCurves[timeslotIdx][0];
							for (int pointIx = 0; pointIx < dacCurves[timeslotIdx].length / 2; pointIx++) {
								double tof = dacCurves[timeslotIdx][2 * pointIx + 1];
								TCGPoint tcgPoint = new TCGPoint();
								tcgPoint.gain = dacCurves[timeslotIdx][2 * pointIx];
								tcgPoint.time = tof;
								tcgCurve.points.add(tcgPoint);
							}

							timeslot.tcgCurve = tcgCurve;
						}

						salvo.timeslots[timeslotIdx] = timeslot;
					}
				}

				// Whichever kind was built, the salvo is added as its common base type.
				data.salvoes.add(base);
			}
			data.isSaturationDetectionEnabled = isSaturationDetectionEnabled;
			return data;
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The FIR is built by a shared helper from the model alone.
	 */
	private void initializeFirFilter(ASalvoBase salvo, IImmutableModelImpact model) {
		salvo.fir = SettingsGeneratorDataProducerTools.createFIR(model);
	}

	/**
	 * Protected, so a subclass can supply another trigger while the rest of create stays the same.
	 */
	protected ITrigger createTrigger(IImmutableModelImpact modelStatic) {
		return SettingsGeneratorDataProducerTools.createTrigger(modelStatic);
	}

	/**
	 * Fills one entry per ECoderInput value, so the map is always complete. Button axes become
	 * CoderButtons with a fixed one-second long press. Other axes become CoderInputs using the
	 * axis inversion and mode, and a missing axis defaults to non-inverted quadrature.
	 */
	public static Coder createCoder(IImmutableModelImpact modelStatic) {
		Codeur codeur = modelStatic.getCodeur();
		Coder coder = new Coder();

		for (ECoderInput input : ECoderInput.values()) {
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeur, input.getIdx());
			if (axeCodeur != null && axeCodeur instanceof AxeBoutonCodeur) {
				CoderButton coderButton = new CoderButton();
				Action action = ((AxeBoutonCodeur) axeCodeur).getLongPressAction();
				coderButton.longPressDuration = ELongPressDuration.LPD_1_SECOND;

				if (action instanceof ActionReset) {
					ActionReset actionReset = (ActionReset) action;
					// Looks up the axis that the reset action points to in the coder's axis list,
					// then turns its hardware input number into the input to reset.
					int resetInput = ((AxeCodeur) codeur.getAxe().get(actionReset.getAxeCodeurIdx())).getInput();
					coderButton.addCoderInputResetByLongPress(ECoderInput.getInputFromIdx(resetInput));
				}
				// Throws UnsupportedOperationException when the axis mode is neither quadrature
				// nor clock-and-direction.
				coderButton.topDetectionMode = getTopDetectionMode(axeCodeur.getMode());
				coder.coderInputs.put(input, coderButton);
			} else {
				CoderInput coderInput = new CoderInput();
				if (axeCodeur != null) {
					coderInput.inverted = axeCodeur.isInverted();
					coderInput.topDetectionMode = getTopDetectionMode(axeCodeur.getMode());
				} else {
					coderInput.inverted = false;
					coderInput.topDetectionMode = ECoderTopDetectionMode.QUADRATURE;
				}

				coder.coderInputs.put(input, coderInput);
			}
		}

		return coder;
	}

	private void initializeSalvo(ASalvoBase salvo, IImmutableModelImpact model) {
		salvo.transducerEmission = createTransducerEmission(model);
		salvo.transducerReception = createTransducerReception(model);
		// Scales by 1e-6: for example, 2000 becomes 0.002.
		salvo.prf = model.getPRF() * 1e-6; //In Mhz
		salvo.samplingDelayOffset = model.getTimeDelay();
	}

	/**
	 * Keeps the sequence's channels that are also in the model's channel sets, in the sequence's
	 * list order, so a listed but unused channel is left out.
	 */
	private void initializeTimeslotChannelActive(ATimeslotBase timeslot, IImmutableModelImpact model, int numSeq) {
		//Emission
		int[] channelEmission = model.getListVoiesEmissions(0, numSeq);
		Set<Integer> emissionChannels = model.getEmissionChannels();
		for (int idx = 0; idx < channelEmission.length; idx++) {
			if (emissionChannels.contains(channelEmission[idx]))
				timeslot.emissionActiveChannels.add(channelEmission[idx]);
		}

		//Reception
		int[] channelReception = model.getListVoiesReceptions(0, numSeq);
		Set<Integer> receptionChannels = model.getReceptionChannels();
		for (int idx = 0; idx < channelReception.length; idx++) {
			if (receptionChannels.contains(channelReception[idx]))
				timeslot.receptionActiveChannels.add(channelReception[idx]);
		}
	}

	/**
	 * Pairs the i-th emission channel with the i-th delay of the law. It throws a bare
	 * RuntimeException when there are fewer delays than channels and ignores extra delays.
	 * Channels that are inactive on the transducer are dropped. For channels [2,4] with delays
	 * [0.1, 0.3] and only 4 active, the result is {4: 0.3}.
	 */
	private Map<Integer, Double> createEmissionDelayLaws(IImmutableModelImpact model, int numSeq, int numTir, ITransducerEmission transducer) {
		Map<Integer, Double> emissionDelayLaws = new HashMap<>();
		float[] emissionDelay = model.getListRetardsEmission(0, numSeq, numTir);
		int[] voiesE = model.getListVoiesEmissions(0, numSeq);
		int chCount = voiesE.length;
		if (emissionDelay.length < chCount) {
			throw new RuntimeException();
		}

		for (int idx = 0; idx < chCount; idx++) {
			int chE = voiesE[idx];
			if (transducer.getActiveChannels().contains(chE)) {
				emissionDelayLaws.put(chE, (double) emissionDelay[idx]);
			}
		}
		return emissionDelayLaws;
	}

	/**
	 * Works the same way as the emission laws, with the reception delays read at a last argument
	 * of 0.
	 */
	private Map<Integer, Double> createReceptionDelayLaws(IImmutableModelImpact model, int numSeq, int numTir, ITransducerReception transducer) {
		Map<Integer, Double> receptionDelayLaws = new HashMap<>();
		float[] receptionDelay = model.getListRetardsReception(0, numSeq, numTir, 0);
		int[] voiesR = model.getListVoiesReceptions(0, numSeq);
		int chCount = voiesR.length;
		if (receptionDelay.length < chCount) {
			throw new RuntimeException();
		}
		for (int idx = 0; idx < chCount; idx++) {
			int chR = voiesR[idx];
			if (transducer.getActiveChannels().contains(chR)) {
				receptionDelayLaws.put(chR, (double) receptionDelay[idx]);
			}
		}
		return receptionDelayLaws;
	}

	/**
	 * Every reception channel gets its mapping, an active flag and a 0 dB balancing gain. For a
	 * phased array with a non-empty amplification list, disabled channels are set to -100 and the
	 * others are converted to dB.
	 */
	public static TransducerCalibration createTransducerCalibration(IImmutableModelImpact model) {
		boolean isPA = ImpactTools.isPA(model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION), model.getConnector());

		TransducerCalibration transducerCalibration = new TransducerCalibration();

		transducerCalibration.isPhasedArray = isPA;

		// Channels Mapping
		for (int channelIdx : model.getReceptionChannels()) {
			int realIdx = model.getChannelMappingReception(channelIdx);
			transducerCalibration.channelsMapping.put(channelIdx, realIdx);

			transducerCalibration.activeChannels.add(channelIdx);

			transducerCalibration.balancingGains.put(channelIdx, 0.);
		}

		// Compute equilibrage
		if (isPA && model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getEquilibrage() != null && model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getEquilibrage().getAmplicationParVoie().size() > 0) {
			for (int channelIdx : model.getReceptionChannels()) {
				if (model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getEquilibrage().getDisabledChannels().contains(channelIdx)) {
					// Disabled channels are tested before the coefficient bound, so they get -100
					// even when a coefficient exists.
					transducerCalibration.balancingGains.put(channelIdx, -100.);
				} else if (channelIdx < model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getEquilibrage().getAmplicationParVoie().size()) {
					// A channel past the coefficients keeps 0 dB. The amplification ratio is converted to dB. A ratio of 2 gives about 6.02
					// dB, and 1 gives 0 dB.
					double gain = 20. * Math.log10(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getEquilibrage().getAmplicationParVoie().get(channelIdx));
					transducerCalibration.balancingGains.put(channelIdx, gain);
				}
			}
		}

		return transducerCalibration;
	}

	/**
	 * Reads the phased-array and dual flags, pulse settings and centre frequency from the emission
	 * transducer. Each model emission channel is recorded as active with its hardware mapping.
	 */
	public static TransducerEmission createTransducerEmission(IImmutableModelImpact model) {
		TransducerEmission transducerEmission = new TransducerEmission();

		//Transducer/Pulse
		{
			transducerEmission.isPhasedArray = ImpactTools.isPA(model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION), model.getConnector());
			transducerEmission.isDualContinous = ImpactTools.isDualContinuous(model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION));
			transducerEmission.pulseTension = model.getPulseTension();
			transducerEmission.pulseWidth = model.getPulseWidth();
			transducerEmission.centralFrequency = model.getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getSonde().getFreqCentrale();
		}

		// Channels Mapping
		for (int channelIdx : model.getEmissionChannels()) {
			int realIdx = model.getChannelMappingEmission(channelIdx);
			transducerEmission.channelsMapping.put(channelIdx, realIdx);

			transducerEmission.activeChannels.add(channelIdx);
		}

		return transducerEmission;
	}

	public static TransducerReception createTransducerReception(IImmutableModelImpact model) {
		TransducerReception transducerReception = new TransducerReception();

		//Transducer/Sampling
		{
			transducerReception.isPhasedArray = ImpactTools.isPA(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION), model.getConnector());
			transducerReception.isDualContinous = ImpactTools.isDualContinuous(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
			// The frequency is the inverse of the period: a period of 0.01 gives 100, and a zero
			// period gives Infinity.
			transducerReception.samplingFrequency = 1.0 / model.getSamplingPeriod();

			ModelMode mode = model.getMode();
			// The preparation and verification modes listed here always turn TOFD off; any other
			// mode uses the model's own flag.
			switch (mode) {
				case PrepVerif_Equilibrage:
				case PrepVerif_Piece:
				case PrepVerif_Sonde:
				case PrepVerif_VerificationCaleVitesse:
				case PrepVerif_VerificationSabotAngleHauteur:
				case PrepVerif_VerificationCodeur:
				case PrepVerif_VerificationSabotVitesse:
				case PrepVerif_ZeroCalibration:
					transducerReception.tofd = false;
					break;

				default:
					transducerReception.tofd = model.isTOFDModel();
			}

			// The averaging step value is mapped directly to the hardware average mode.
			transducerReception.averageMode = EAverageMode.getModeFromStep(model.getMoyennage().value());
		}

		// Channels Mapping
		for (int channelIdx : model.getReceptionChannels()) {
			int realIdx = model.getChannelMappingReception(channelIdx);
			transducerReception.channelsMapping.put(channelIdx, realIdx);

			transducerReception.activeChannels.add(channelIdx);
		}

		return transducerReception;
	}

	/**
	 * Maps the two supported coder modes; any other mode throws UnsupportedOperationException.
	 */
	public static ECoderTopDetectionMode getTopDetectionMode(EnumMode mode) {
		ECoderTopDetectionMode coderTopDetectionMode;
		switch (mode) {
			case QUADRATURE:
				coderTopDetectionMode = ECoderTopDetectionMode.QUADRATURE;
				break;
			case CLOCK_DIR:
				coderTopDetectionMode = ECoderTopDetectionMode.CLOCK_AND_DIRECTION;
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return coderTopDetectionMode;
	}

	/**
	 * Reads the coder mode through PropertyTypes and maps it by the same rules as
	 * getTopDetectionMode.
	 */
	public static ECoderTopDetectionMode getCoderTopDetectionMode(Codeur codeur) {
		return getTopDetectionMode(PropertyTypes.getCoderMode(codeur));
	}
}
