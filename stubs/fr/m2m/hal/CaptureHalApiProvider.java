// Stand-in for the acquisition device library (fr.m2m.hal): gives the device. There is no device here: the HAL
// answers as the emulated platform it is initialized with (e.g. SALAMANDER_EMU with MUX_64x128), accepts the
// settings (each salvo's pulse, averaging and filter written to its settings log, the "fr.m2m.hal.IHAL" logger),
// computes what an acquisition with given settings would be (frame size, PRF limits, trigger durations),
// and while acquiring makes up frames from the settings it was given (sample count, gates, shots) with the coder values
// and its timer (input 3, in ms from the start of the acquisition or recording); it paces its triggers at the timer
// trigger's period, never under FRAME_PERIOD_MS (its frames are kept in memory; FRAME_PERIOD_MS for the other triggers), the coder simulation moving the coders at their speed meanwhile,
// recorded to an acquisition file (EmuDataFile) that openDataFile and the review reader read back; the frames of the
// acquisition in progress are readable meanwhile (getAcquisitionFrameAccess, read at each period by the program).
// Started paused (RECORDING_PAUSED), it delivers live frames that are not recorded (only the last few are kept, in a
// new frame list every LIVE_FRAMES frames, which the reader starts again on); the recording starts at resume.
// Started recording again after a stop, with the same settings, it goes on in the acquisition file until that is deleted.
package fr.m2m.hal;

import fr.m2m.hal.access.EmuDataFile;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.FiberConnection;
import fr.m2m.hal.platform.IPlatformConnection;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.platform.Network;
import fr.m2m.hal.settings.data.implementations.base.ASalvoBase;
import fr.m2m.hal.settings.data.implementations.base.CoderSimu;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.SalvoTFM;
import fr.m2m.hal.settings.data.implementations.base.Trigger;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class CaptureHalApiProvider {

	private static final IHAL HAL = new EmulatedHal();

	public static IHAL getHAL() {
		return HAL;
	}

	/** Data id of the digitization gate, as the program numbers it. */
	private static final int DIGIT_GATE_ID = 32;
	private static final int MAX_SAMPLES = 16384;
	private static final int FRAME_PERIOD_MS = 50;
	/** Live frames (not recorded) kept at most before the device starts a new frame list (1 s of frames). */
	private static final int LIVE_FRAMES = 20;
	/** Lowest PRF of the timer, in Hz; bytes a second the device can record. */
	private static final double PRF_MIN = 1;
	private static final double DATA_RATE = 50e6;

	private static final class EmulatedHal implements IHAL, IAcquisitionEngine, IHAL.IPlatformTools, IPlatformProperties,
			IHAL.IHCMSystem, IPlatformConnection {

		private EnumPlatform platform = EnumPlatform.SALAMANDER_EMU;
		private EnumMuxUS mux = EnumMuxUS.MUX_64x128;
		private File dataRoot = new File(System.getProperty("java.io.tmpdir"), "emulated-hal");
		private EnumFirmwareCategory firmware = EnumFirmwareCategory.STANDARD;
		private IFullSettingsData settings;
		/** What fires the shots, as it was last set. */
		private ITrigger trigger;
		/** The settings of the recording written last to the acquisition file. */
		private IFullSettingsData keptSettings;
		private final int[] coders = new int[5];
		private CoderSimu coderSimu;
		private volatile EAcquisitionMode mode;
		private volatile boolean paused;
		/** Started paused and not resumed yet: the frames are live ones, not recorded. */
		private volatile boolean live;
		private Thread recorder;
		private EmuDataFile recording;
		private int frameId;
		private int fifoMax = 0;
		private boolean touchScreen = true;
		private boolean monitoring;

		// ---------------------------------------------------------------- platform

		@Override
		public void initialize(File halRoot, File configRoot, File dataRoot, EnumPlatform platform, EnumMuxUS muxUS) {
			this.platform = platform == null || platform == EnumPlatform.AUTO ? EnumPlatform.SALAMANDER_EMU : platform;
			this.mux = muxUS == null || muxUS == EnumMuxUS.MUX_AUTO ? EnumMuxUS.MUX_64x128 : muxUS;
			if (dataRoot != null) {
				this.dataRoot = new File(dataRoot, "emulated-hal");
			}
		}

		@Override
		public void terminate() {
			stop();
		}

		@Override
		public EnumPlatform getPlatform() {
			return platform;
		}

		@Override
		public EnumMuxUS getMuxUS() {
			return mux;
		}

		@Override
		public String getPlatformSN() {
			return "EMU-" + platform.name() + "-" + mux.name().substring(4);
		}

		@Override
		public IPlatformProperties getPlatformProperties() {
			return this;
		}

		@Override
		public IPlatformTools getPlatformTools() {
			return this;
		}

		@Override
		public IPlatformConnection getPlatformConnection() {
			return this;
		}

		@Override
		public IHCMSystem getHCMSystem() {
			return this;
		}

		@Override
		public IPerformanceMonitoring getPerformanceMonitoring() {
			return PERFORMANCE_MONITORING;
		}

		@Override
		public long getStorageFreeSpace() {
			dataRoot.mkdirs();
			return dataRoot.getUsableSpace();
		}

		@Override
		public long getStorageTotalSpace() {
			dataRoot.mkdirs();
			return dataRoot.getTotalSpace();
		}

		@Override
		public int getCountOfPAChannelMax() {
			return Math.max(mux.getCountOfPAChannelEmissionMax(), mux.getCountOfPAChannelReceptionMax());
		}

		@Override
		public int getCountOfPAChannelEmissionMax() {
			return mux.getCountOfPAChannelEmissionMax();
		}

		@Override
		public int getCountOfPAChannelReceptionMax() {
			return mux.getCountOfPAChannelReceptionMax();
		}

		@Override
		public int getCountOfConvChannelMax() {
			return 2;
		}

		@Override
		public int getCountOfConvChannelEmissionMax() {
			return 2;
		}

		@Override
		public double getPaPulseTensionMin() {
			return 50;
		}

		@Override
		public double getPaPulseTensionMax() {
			return 150;
		}

		@Override
		public double getConvPulseTensionMin() {
			return 50;
		}

		@Override
		public double getConvPulseTensionMax() {
			return 200;
		}

		@Override
		public double getGainAnaEltMax() {
			return 80;
		}

		@Override
		public Boolean hasConvCrossTalk(int receptionChannel, int emissionChannel) {
			return Boolean.FALSE;
		}

		@Override
		public boolean isCalibrated() {
			return false;
		}

		@Override
		public Date getCalibrationDate() {
			return null;
		}

		@Override
		public ERevision getRevision() {
			return ERevision.RevC;
		}

		@Override
		public IOSProperties getOSProperties() {
			return () -> false;
		}

		@Override
		public IGPUProperties getGPUProperties() {
			return () -> true;
		}

		// ---------------------------------------------------------------- firmware

		@Override
		public boolean isFirmwareAvailable(EnumFirmwareCategory category) {
			return category != EnumFirmwareCategory.TFM_HR;
		}

		@Override
		public EnumFirmwareCategory getFirmwareCategory() {
			return firmware;
		}

		@Override
		public IHALFirmwareProperties getFirmwareProperties() {
			return getFirmwareProperties(firmware);
		}

		@Override
		public IHALFirmwareProperties getFirmwareProperties(EnumFirmwareCategory category) {
			return new FirmwareProperties(category == null ? EnumFirmwareCategory.STANDARD : category);
		}

		@Override
		public IFirmwareTools getFirmwareTools(EnumFirmwareCategory category) {
			return () -> TFM_TOOLS;
		}

		@Override
		public void powerOnFirmware() {
		}

		@Override
		public void powerOffFirmware() {
		}

		@Override
		public void unselectFirmware() {
			firmware = EnumFirmwareCategory.STANDARD;
		}

		// ---------------------------------------------------------------- settings

		@Override
		public synchronized void configure(IFullSettingsData settings) {
			this.settings = settings;
			this.trigger = trigger(settings);
			// the settings log: what each salvo was given for its pulse and its receiving
			for (ASalvoBase s : salvoes(settings)) {
				Logger.getLogger(IHAL.class.getName()).info("settings: salvo pulseTension=" + (s.transducerEmission == null ? "-" : s.transducerEmission.pulseTension)
						+ " pulseWidth=" + (s.transducerEmission == null ? "-" : s.transducerEmission.pulseWidth)
						+ " average=" + (s.transducerReception == null ? "-" : s.transducerReception.averageMode) + " fir=" + (s.fir == null ? "none" : s.fir));
			}
			// the gains it is given are those of the frames taken from now on, recorded with them
			List<EmuDataFile.SalvoLayout> now = layout(settings);
			for (int i = 0; recording != null && i < Math.min(now.size(), recording.getSalvos().size()); i++) {
				System.arraycopy(now.get(i).gains, 0, recording.getSalvos().get(i).gains, 0, 3);
			}
		}

		@Override
		public synchronized void configurePartial(IPartialSettingsGeneratorData settings) {
			if (settings instanceof PartialSettingsAcquisitionTrigger && ((PartialSettingsAcquisitionTrigger) settings).trigger != null) {
				trigger = ((PartialSettingsAcquisitionTrigger) settings).trigger;
			}
		}

		@Override
		public void configurePartial(List<? extends IPartialSettingsGeneratorData> settings) {
			settings.forEach(this::configurePartial);
		}

		@Override
		public void exportCurrentSettings(String folder) {
			File dir = new File(folder);
			dir.mkdirs();
			try (PrintWriter w = new PrintWriter(new File(dir, "emulatedSettings.txt"), "UTF-8")) {
				w.println("platform=" + platform + " mux=" + mux + " firmware=" + firmware);
				for (EmuDataFile.SalvoLayout l : layout()) {
					w.println("salvo shots=" + l.shotCount + " samples=" + l.samples);
				}
			} catch (IOException e) {
				System.err.println("Cannot export settings: " + e.getMessage());
			}
		}

		@Override
		public synchronized void setCoderSimu(CoderSimu coderSimu) {
			this.coderSimu = coderSimu;
		}

		@Override
		public IAcquisitionEngine getAcquisitionEngine() {
			return this;
		}

		// ---------------------------------------------------------------- acquisition engine

		@Override
		public IAcquisitionInformation getAcquisitionInformation(IFullSettingsData settings, double scanStep) {
			List<EmuDataFile.SalvoLayout> layouts = layout(settings);
			List<ASalvoBase> salvoes = salvoes(settings);
			int shots = 0;
			int floats = 0;
			double shotTimeMax = 0; // us
			double triggerDuration = 0; // us, every shot at its fastest
			double triggerDurationFromPrf = 0; // us, every shot at the PRF of its salvo
			for (int i = 0; i < layouts.size(); i++) {
				EmuDataFile.SalvoLayout l = layouts.get(i);
				ASalvoBase s = salvoes.get(i);
				double shotTime = Math.max(1, s.samplingDelay + s.samplingDepth);
				shots += l.shotCount;
				for (int n : l.samples.values()) {
					floats += n * l.shotCount;
				}
				floats += l.gain ? 6 : 0; // its 3 gains (doubles)
				shotTimeMax = Math.max(shotTimeMax, shotTime);
				triggerDuration += l.shotCount * shotTime;
				triggerDurationFromPrf += s.prf > 0 ? l.shotCount / s.prf : 0;
			}
			int frameSize = 4 * (2 + coders.length + floats); // as EmuDataFile records a frame
			double prfShotMax = shotTimeMax > 0 ? 1e6 / shotTimeMax : 0;
			double prfOptimum = Math.min(prfShotMax, DATA_RATE * shots / frameSize);
			double triggerRate = 1e6 / Math.max(1, Math.max(triggerDuration, triggerDurationFromPrf));
			int shotCount = shots;
			double duration = triggerDuration;
			double durationFromPrf = triggerDurationFromPrf;
			return new IAcquisitionInformation() {
				@Override
				public int getFrameSize() {
					return frameSize;
				}

				@Override
				public int getShotCount() {
					return shotCount;
				}

				@Override
				public double getPrfMin() {
					return PRF_MIN;
				}

				@Override
				public double getPrfOptimum() {
					return prfOptimum;
				}

				@Override
				public double getPrfShotUTMax() {
					return prfShotMax;
				}

				@Override
				public double getProcessTriggerDuration() {
					return duration;
				}

				@Override
				public double getProcessTriggerDurationFromPRF() {
					return durationFromPrf;
				}

				@Override
				public double getMechanicalSpeedMax() {
					return triggerRate * scanStep;
				}
			};
		}

		private synchronized List<EmuDataFile.SalvoLayout> layout() {
			return layout(settings);
		}

		/** @return what each salvo of the settings records */
		private static List<EmuDataFile.SalvoLayout> layout(IFullSettingsData settings) {
			List<EmuDataFile.SalvoLayout> result = new ArrayList<>();
			List<ASalvoBase> salvoes = salvoes(settings);
			for (ASalvoBase base : salvoes) {
				double fs = base.transducerReception == null ? 100 : base.transducerReception.samplingFrequency;
				if (base instanceof SalvoTFM) {
					SalvoTFM s = (SalvoTFM) base;
					EmuDataFile.SalvoLayout l = new EmuDataFile.SalvoLayout(1, false);
					int pixels = Math.min(MAX_SAMPLES * 8, Math.max(1, s.pixelXCount * s.pixelYCount));
					fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM atfm = atfm(settings);
					// an adaptive TFM salvo: its inspection zone's image (data 29) and its profile zone's (data 30, of the profile zone's pixels)
					for (int id : atfm != null ? new int[] { 29, 30 } : new int[] { 0 })
						l.addData(id, id == 30 ? Math.min(MAX_SAMPLES * 8, Math.max(1, atfm.profilePixelXCount * atfm.profilePixelYCount)) : pixels, Collections.singleton(1));
					result.add(l);
				} else if (base instanceof Salvo) {
					Salvo s = (Salvo) base;
					EmuDataFile.SalvoLayout l = new EmuDataFile.SalvoLayout(s.timeslots.length, true);
					l.gains[0] = s.analogicGainOnElementaryChannel;
					l.gains[1] = s.firstNumericGainOnSum;
					l.gains[2] = s.secondNumericGainOnSum;
					boolean digit = false;
					for (Gate g : s.gates) {
						double depth = g.depthTable.length == 0 ? s.samplingDepth : g.depthTable[0];
						l.addData(g.id, samples(depth, fs), g.decimationFactors);
						digit |= g.id == DIGIT_GATE_ID;
					}
					if (!digit) {
						l.addData(DIGIT_GATE_ID, samples(s.samplingDepth, fs), Collections.singleton(1));
					}
					result.add(l);
				}
			}
			return result;
		}

		private static List<ASalvoBase> salvoes(Object data) {
			FullSettingsDataGeneric generic = generic(data);
			return generic == null ? Collections.emptyList() : generic.salvoes;
		}

		/** What fires the shots: the trigger settings laid over them (an aggregator's), else their own. */
		private static ITrigger trigger(Object data) {
			if (data instanceof fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator) {
				fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator a = (fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator) data;
				return a.getPartialSettings() instanceof PartialSettingsAcquisitionTrigger && ((PartialSettingsAcquisitionTrigger) a.getPartialSettings()).trigger != null
						? ((PartialSettingsAcquisitionTrigger) a.getPartialSettings()).trigger : trigger(a.getData());
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator) { // an adaptive TFM salvo's, likewise
				fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator a = (fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator) data;
				return a.getPartialSettings() instanceof PartialSettingsAcquisitionTrigger && ((PartialSettingsAcquisitionTrigger) a.getPartialSettings()).trigger != null
						? ((PartialSettingsAcquisitionTrigger) a.getPartialSettings()).trigger : trigger(a.getData());
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.overwritter.base.AFullSettingsDataGenericOverwritter) {
				return trigger(((fr.m2m.hal.settings.data.implementations.overwritter.base.AFullSettingsDataGenericOverwritter) data).getData());
			}
			FullSettingsDataGeneric generic = generic(data);
			return generic == null ? null : generic.trigger;
		}

		/** The generic settings within (wrapped by aggregators, overwriters, TFM settings), null when none. */
		private static FullSettingsDataGeneric generic(Object data) {
			if (data instanceof FullSettingsDataGeneric) {
				return (FullSettingsDataGeneric) data;
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator) {
				return generic(((fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator) data).getData());
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.overwritter.base.AFullSettingsDataGenericOverwritter) {
				return generic(((fr.m2m.hal.settings.data.implementations.overwritter.base.AFullSettingsDataGenericOverwritter) data).getData());
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM) {
				return generic(((fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM) data).generic);
			}
			if (data instanceof fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator) {
				return generic(((fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator) data).getData());
			}
			return null;
		}

		/** The adaptive TFM settings within (wrapped by an aggregator), null when none. */
		private static fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM atfm(Object data) {
			return data instanceof fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator
					? atfm(((fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator) data).getData())
					: data instanceof fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM ? (fr.m2m.hal.settings.data.implementations.full.FullSettingsDataATFM) data : null;
		}

		private static int samples(double depthUs, double frequencyMHz) {
			return (int) Math.max(1, Math.min(MAX_SAMPLES, Math.round(depthUs * frequencyMHz)));
		}

		/** Makes up one frame: an echo whose position moves with the frame number, over a little noise. */
		private static float[] frame(List<EmuDataFile.SalvoLayout> layouts, int id) {
			int n = 0;
			for (EmuDataFile.SalvoLayout l : layouts) {
				for (int s : l.samples.values()) {
					n += s * l.shotCount;
				}
			}
			float[] v = new float[n];
			int i = 0;
			for (EmuDataFile.SalvoLayout l : layouts) {
				for (int count : l.samples.values()) {
					for (int shot = 0; shot < l.shotCount; shot++) {
						double center = count * (0.3 + 0.4 * ((id + shot) % 20) / 20.0);
						double width = Math.max(1.5, count / 40.0);
						for (int k = 0; k < count; k++, i++) {
							double x = (k - center) / width;
							v[i] = (float) (80 * Math.exp(-x * x) + 2 * Math.abs(Math.sin(k * 12.9898 + id * 78.233)));
						}
					}
				}
			}
			return v;
		}

		private File acquisitionFile() {
			return new File(dataRoot, "acquisition.emu");
		}

		@Override
		public synchronized void start(EAcquisitionMode mode) {
			stop();
			this.mode = mode;
			this.paused = mode == EAcquisitionMode.RECORDING_PAUSED;
			this.live = paused;
			this.recording = new EmuDataFile(layout());
			// a recording started again with the settings of the one stopped goes on in its acquisition file (until deleted)
			try {
				if (mode == EAcquisitionMode.RECORDING && settings == keptSettings && acquisitionFile().exists()) {
					this.recording = EmuDataFile.read(acquisitionFile());
				}
			} catch (IOException e) {
				System.err.println("Cannot go on with the acquisition: " + e.getMessage());
			}
			this.frameId = recording.getFrameCount();
			if (frameId == 0) {
				coders[ECoderInput.INPUT_TIME.getIdx()] = 0;
				deleteAcquisitionFile();
			}
			if (mode != EAcquisitionMode.RECORDING_SNAPSHOT) {
				recorder = new Thread(() -> {
					long next = System.currentTimeMillis();
					while (!Thread.currentThread().isInterrupted()) {
						if (!paused || live) {
							synchronized (this) {
								doOneTrigger();
								coders[ECoderInput.INPUT_TIME.getIdx()] += timerPeriodMs(); // the device's timer (ms) at the next trigger it paces
							}
						}
						try {
							next += timerPeriodMs(); // paced on the time elapsed, which its timer follows
							Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
						} catch (InterruptedException e) {
							return;
						}
					}
				}, "Emulated acquisition");
				recorder.setDaemon(true);
				recorder.start();
			}
		}

		/** The time (ms) between two triggers it paces: the timer trigger's period, no less than FRAME_PERIOD_MS (else FRAME_PERIOD_MS). */
		private long timerPeriodMs() {
			Trigger trigger = this.trigger instanceof Trigger ? (Trigger) this.trigger : null;
			return trigger != null && trigger.type == ETriggerType.TIMER && trigger.timerFrequency > 0 && !Double.isInfinite(trigger.timerFrequency)
					? Math.max(FRAME_PERIOD_MS, Math.round(1000 / trigger.timerFrequency)) : FRAME_PERIOD_MS;
		}

		@Override
		public synchronized void doOneTrigger() {
			if (recording == null) {
				recording = new EmuDataFile(layout());
			}
			if (coderSimu != null) {
				for (int c = 0; c < coderSimu.simuEnabled.length; c++) {
					if (coderSimu.simuEnabled[c]) {
						int step = (int) Math.max(1, Math.round(coderSimu.freq[c] * timerPeriodMs() / 1000.0));
						coders[c] += coderSimu.directionInverted[c] ? -step : step;
					}
				}
			}
			if (fifoMax > 0 && recording.getFrameCount() >= fifoMax && mode == null) {
				return;
			}
			if (live && recording.getFrameCount() >= LIVE_FRAMES) {
				recording = new EmuDataFile(recording.getSalvos());
			}
			recording.addFrame(frameId, coders, frame(recording.getSalvos(), frameId));
			frameId++;
		}

		@Override
		public synchronized void pause() {
			paused = true;
			if (mode == EAcquisitionMode.RECORDING) {
				mode = EAcquisitionMode.RECORDING_PAUSED;
			}
		}

		@Override
		public synchronized void resume() {
			paused = false;
			if (live) {
				live = false;
				recording = new EmuDataFile(layout());
				frameId = 0;
				coders[ECoderInput.INPUT_TIME.getIdx()] = 0;
			}
			if (mode == EAcquisitionMode.RECORDING_PAUSED) {
				mode = EAcquisitionMode.RECORDING;
			}
		}

		@Override
		public void stop() {
			Thread t;
			synchronized (this) {
				t = recorder;
				recorder = null;
			}
			if (t != null) {
				t.interrupt();
				try {
					t.join(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			synchronized (this) {
				if (mode != null && recording != null && !live) {
					try {
						recording.write(acquisitionFile());
						keptSettings = settings;
					} catch (IOException e) {
						System.err.println("Cannot record the acquisition: " + e.getMessage());
					}
				}
				mode = null;
				paused = false;
			}
		}

		@Override
		public boolean isPaused() {
			return paused;
		}

		@Override
		public EAcquisitionMode getCurrentMode() {
			return mode;
		}

		@Override
		public synchronized void setCoderValue(int input, int value) {
			if (input >= 0 && input < coders.length) {
				coders[input] = value;
			}
		}

		@Override
		public void incrementCoderValue(int input, int step) {
			setCoderValue(input, (input >= 0 && input < coders.length ? coders[input] : 0) + step);
		}

		@Override
		public void decrementCoderValue(int input, int step) {
			incrementCoderValue(input, -step);
		}

		@Override
		public void enableExternalAcquisitionEvents(boolean enable) {
		}

		@Override
		public synchronized void setFifoMaxFrameCount(int frameCount) {
			fifoMax = frameCount;
		}

		@Override
		public synchronized void resetFifoMaxFrameCount() {
			fifoMax = 0;
		}

		@Override
		public synchronized boolean acquisitionFileExists() {
			return acquisitionFile().exists() || (mode != null && recording != null && !live);
		}

		@Override
		public synchronized void saveAcquisitionFile(File destination) {
			try {
				if (mode != null && recording != null) {
					recording.write(destination);
				} else {
					File parent = destination.getAbsoluteFile().getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					Files.copy(acquisitionFile().toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				throw new fr.m2m.hal.exceptions.HALFileAccessException(destination);
			}
		}

		@Override
		public synchronized void deleteAcquisitionFile() {
			acquisitionFile().delete();
		}

		@Override
		public synchronized void exportAllBuffers(File folder) {
			if (recording != null) {
				try {
					recording.write(new File(folder, "buffers.emu"));
				} catch (IOException e) {
					System.err.println("Cannot export buffers: " + e.getMessage());
				}
			}
		}

		@Override
		public synchronized IFrameAccess getAcquisitionFrameAccess() {
			return recording;
		}

		// ---------------------------------------------------------------- data files

		@Override
		public IFrameAccess openDataFile(EnumPlatform platform, File dataFile, Object platformProperties) throws IOException {
			try {
				return EmuDataFile.read(dataFile);
			} catch (EOFException e) {
				throw new HALDataFileCorruptedException(dataFile, e);
			}
		}

		@Override
		public IMergeResult mergeDataFiles(EnumPlatform platform, File destination, Iterable<IMergeInput> sources, Object platformProperties) {
			Map<File, int[]> ranges = new HashMap<>();
			EmuDataFile merged = null;
			int next = 0;
			try {
				for (IMergeInput input : sources) {
					EmuDataFile src = EmuDataFile.read(input.getFile());
					if (merged == null) {
						merged = new EmuDataFile(src.getSalvos());
					}
					Set<Integer> keep = input.getFrameList();
					int first = next;
					for (int i = 0; i < src.getFrameCount(); i++) {
						if (keep == null || keep.isEmpty() || keep.contains(src.getFrameId(i))) {
							float[] all = new float[0];
							List<float[]> parts = new ArrayList<>();
							int total = 0;
							for (int s = 0; s < src.getSalvoCount(); s++) {
								System.arraycopy(src.getGains(i, s, 0), 0, merged.getSalvos().get(s).gains, 0, 3);
								for (int d : src.getDataIds(s)) {
									for (int shot = 0; shot < src.getShotCount(s); shot++) {
										float[] p = src.getSignal(i, s, d, shot, 1);
										parts.add(p);
										total += p.length;
									}
								}
							}
							all = new float[total];
							int o = 0;
							for (float[] p : parts) {
								System.arraycopy(p, 0, all, o, p.length);
								o += p.length;
							}
							merged.addFrame(next++, src.getCoderValues(i), all);
						}
					}
					ranges.put(input.getFile().getAbsoluteFile(), new int[] { first, next - 1 });
				}
				if (merged == null) {
					return result(false, ranges);
				}
				merged.write(destination);
				return result(true, ranges);
			} catch (IOException e) {
				System.err.println("Merge failed: " + e.getMessage());
				return result(false, ranges);
			}
		}

		private static IMergeResult result(boolean ok, Map<File, int[]> ranges) {
			return new IMergeResult() {
				@Override
				public boolean isMergeOk() {
					return ok;
				}

				@Override
				public int getFirstFrameId(File source) {
					return ranges.getOrDefault(source.getAbsoluteFile(), new int[] { 0, 0 })[0];
				}

				@Override
				public int getLastFrameId(File source) {
					return ranges.getOrDefault(source.getAbsoluteFile(), new int[] { 0, 0 })[1];
				}
			};
		}

		// ---------------------------------------------------------------- monitoring

		@Override
		public synchronized void startHardwareMonitoring(File folder, int periodMs) {
			monitoring = true;
		}

		@Override
		public synchronized void stopHardwareMonitoring() {
			monitoring = false;
		}

		@Override
		public synchronized boolean isHardwareMonitoringRunning() {
			return monitoring;
		}

		// ---------------------------------------------------------------- front panel system: no network; the
		// removable drive (USB key) is the folder named by the system property "impact.removable.drive", if any

		private static File removableDrive() {
			String path = System.getProperty("impact.removable.drive");
			return path == null || path.isEmpty() ? null : new File(path).getAbsoluteFile();
		}

		@Override
		public File[] listRoots() {
			List<File> roots = new ArrayList<>(Arrays.asList(File.listRoots()));
			if (removableDrive() != null) {
				roots.add(removableDrive());
			}
			return roots.toArray(new File[0]);
		}

		@Override
		public boolean isRemovableDrive(String path) {
			return new File(path).getAbsoluteFile().equals(removableDrive());
		}

		@Override
		public boolean isNetAvailable() {
			return false;
		}

		@Override
		public void startNetDetection(Runnable onNetUp, Runnable onNetDown) {
		}

		@Override
		public void stopNetDetection() {
		}

		@Override
		public boolean startEvents() {
			return true;
		}

		@Override
		public synchronized boolean isTouchScreenEnabled() {
			return touchScreen;
		}

		@Override
		public synchronized void setTouchScreenEnable(boolean enable) {
			touchScreen = enable;
		}

		@Override
		public void toggleApp() {
		}

		// the emulated platforms have no battery: on mains power

		@Override
		public int getBatteryLevel() {
			return 255;
		}

		@Override
		public boolean isOnACPower() {
			return true;
		}

		@Override
		public void resizeImage(String src, String dst, int width, int height, boolean keepRatio) {
			try {
				BufferedImage in = ImageIO.read(new File(src));
				if (in == null) {
					return;
				}
				int w = width;
				int h = height;
				if (keepRatio) {
					double r = Math.min(width / (double) in.getWidth(), height / (double) in.getHeight());
					w = Math.max(1, (int) Math.round(in.getWidth() * r));
					h = Math.max(1, (int) Math.round(in.getHeight() * r));
				}
				BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				out.getGraphics().drawImage(in.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
				String name = dst.toLowerCase();
				// written aside then moved in place, so that a reader never sees half an image
				File tmp = new File(dst + ".part");
				ImageIO.write(out, name.endsWith(".png") ? "png" : name.endsWith(".bmp") ? "bmp" : "jpg", tmp);
				Files.move(tmp.toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (IOException e) {
				System.err.println("Cannot resize image " + src + ": " + e.getMessage());
			}
		}

		// ---------------------------------------------------------------- connection of a desktop device: none

		@Override
		public InetAddress getDefaultDeviceAddress() {
			return InetAddress.getLoopbackAddress();
		}

		@Override
		public int getDefaultDevicePort() {
			return 0;
		}

		@Override
		public boolean connectUSB() {
			return false;
		}

		@Override
		public boolean connectFiber(List<FiberConnection> connections) {
			return false;
		}

		@Override
		public void saveFiberConnection(List<FiberConnection> connections) {
		}

		@Override
		public List<Network> scanNetworks() {
			return new ArrayList<>();
		}

		@Override
		public Map<Integer, List<FiberConnection>> detectFiber(Network network, BooleanSupplier cancelled, Consumer<String> progress) {
			return new HashMap<>();
		}
	}

	/** No performance counters on the emulated device. */
	private static final IHAL.IPerformanceMonitoring PERFORMANCE_MONITORING = new IHAL.IPerformanceMonitoring() {
		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}

		@Override
		public void reset() {
		}

		@Override
		public void exportToSdtExchangeFile() {
		}

		@Override
		public void exportMissedDataRateToSdtExchangeFile(Double missedDataRate) {
		}

		@Override
		public void exportToCSV(File file) {
		}
	};

	/** Firmware limits: the standard, TFM and ATFM firmwares are present (TFM_HR answers its limits but is absent). */
	private static final class FirmwareProperties implements IHALFirmwareProperties, IGekkoGenericFwStandardProperties,
			IGekkoFwTFMProperties, IGenericFwATFMProperties {

		private final EnumFirmwareCategory category;

		FirmwareProperties(EnumFirmwareCategory category) {
			this.category = category;
		}

		@Override
		public EHALFwPropertiesType type() {
			switch (category) {
			case TFM:
			case TFM_HR:
				return EHALFwPropertiesType.EHALFwTFMProperties;
			case ATFM:
				return EHALFwPropertiesType.EHALFwATFMProperties;
			default:
				return EHALFwPropertiesType.EHALFwStandardProperties;
			}
		}

		@Override
		public EnumFirmwareCategory getFirmwareCategory() {
			return category;
		}

		@Override
		public List<Integer> getSamplingPeriodList() {
			return Arrays.asList(10, 20, 40, 80);
		}

		@Override
		public int getFrameSizeMax() {
			return 64 * 1024 * 1024;
		}

		@Override
		public int getCountOfSalvoMax() {
			return 4;
		}

		@Override
		public int getDigitWindowMinCapacity() {
			return 16;
		}

		@Override
		public int getDigitWindowMaxCapacity() {
			return 16384;
		}

		@Override
		public IGekkoGenericFwStandardProperties asFwStandardProperties() {
			return this;
		}

		@Override
		public IGekkoFwTFMProperties asFwTFMProperties() {
			return this;
		}

		@Override
		public IGenericFwATFMProperties asFwATFMProperties() {
			return this;
		}

		@Override
		public float getConvAmplitudeMinValue() {
			return 0;
		}

		@Override
		public float getConvAmplitudeMaxValue() {
			return 100;
		}

		@Override
		public double getConvAmplitudeRefValue() {
			return 100;
		}

		@Override
		public float getPASumAmplitudeMinValue() {
			return 0;
		}

		@Override
		public float getPASumAmplitudeMaxValue() {
			return 100;
		}

		@Override
		public double getPASumAmplitudeRefValue() {
			return 100;
		}

		@Override
		public float getPAElemAmplitudeMinValue() {
			return 0;
		}

		@Override
		public float getPAElemAmplitudeMaxValue() {
			return 100;
		}

		@Override
		public double getPAElemAmplitudeRefValue() {
			return 100;
		}

		@Override
		public int getSignalGateMinCapacity() {
			return 16;
		}

		@Override
		public int getSignalGateMaxCapacity() {
			return 8192;
		}

		@Override
		public List<Double> getTFMResolutionFactorList() {
			return Arrays.asList(1.0, 2.0);
		}

		@Override
		public int getTFMTofCountRef() {
			return 64;
		}

		@Override
		public int getTFMSampleCountMax() {
			return 65536;
		}

		@Override
		public float getTFMAmplitudeMinValue() {
			return 0;
		}

		@Override
		public float getTFMAmplitudeMaxValue() {
			return 100;
		}

		@Override
		public double getTFMAmplitudeRefValue() {
			return 100;
		}

		@Override
		public int getATFMSampleCountMax() {
			return 65536;
		}

		@Override
		public float getATFMAmplitudeMinValue() {
			return 0;
		}

		@Override
		public float getATFMAmplitudeMaxValue() {
			return 100;
		}

		@Override
		public double getATFMAmplitudeRefValue() {
			return 100;
		}
	}

	/** TFM grid: one pixel per step (resolution factor 1 = 0.5 mm), valid up to 256 x 256 pixels. */
	private static final IFwTFMTools TFM_TOOLS = new IFwTFMTools() {
		@Override
		public ITFMAreaProperties computeTFMAreaProperties(double height, double width, Double resolutionFactor) {
			double step = 0.5 / (resolutionFactor == null || resolutionFactor <= 0 ? 1 : resolutionFactor);
			return area(height, width, step);
		}

		@Override
		public ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step) {
			return area(height, width, step);
		}

		private ITFMAreaProperties area(double height, double width, double step) {
			int x = step > 0 ? (int) Math.ceil(width / step) : 0;
			int z = step > 0 ? (int) Math.ceil(height / step) : 0;
			boolean valid = x > 0 && z > 0 && x <= 256 && z <= 256;
			return new ITFMAreaProperties() {
				@Override
				public boolean isValid() {
					return valid;
				}

				@Override
				public int getPixelX() {
					return x;
				}

				@Override
				public int getPixelZ() {
					return z;
				}

				@Override
				public int getTofX() {
					return Math.max(1, x / 4);
				}

				@Override
				public int getTofZ() {
					return Math.max(1, z / 4);
				}
			};
		}
	};
}
