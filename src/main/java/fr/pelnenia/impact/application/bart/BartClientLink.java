package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.platform.IPlatformProperties;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.base.Timeslot;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.base.ESignalType;
import fr.m2m.hal.settings.data.interfaces.base.IFIR;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerReception;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.presenter.calibration.CalibrationDeviceSupport;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartModelImpact;
import m2m.capture.application.IApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Stand-in for the link of a Bart client: the remote Bart tool's own protocol is not part of this
 * program, so a client sends one request per text line and each is answered "OK" or "ERROR
 * reason". "name=value" sets a value of the test's settings through the setter of that name of
 * BartServerModel (pulseTension, pulseWidth, prf, samplingFrequency, gainAnaElementaire,
 * gainNumSomme, digitDelay, depth, phasedArrayEmission, activeChannelEmission=1,2,3,
 * channelEmissionActiveIndex, firCenterFrequency, averageMode, mode=CUSTOM, ...; "delayEmission.3=0.1" for the
 * delay of a channel). "show=mode" (EnumBartDisplayMode) sends the settings to the device and shows
 * the test; a value set afterwards is sent again at once. The settings start as a copy of the
 * defaults of the device. Every request goes to bart.log.
 */
public final class BartClientLink {

	private final IApplication application;
	private final BartServerModel settings;
	private EnumBartDisplayMode mode;
	private BartModelImpact model;

	public BartClientLink(IApplication application) {
		this.application = application;
		this.settings = new BartServerModel(new DeviceDefaults(application.getHAL().getPlatformProperties()));
	}

	/** Answers the requests of the client until it leaves, then stops the device. */
	public void serve(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
		PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
		try {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				Logger.getLogger("bart").info(line);
				out.println(answer(line.trim()));
			}
		} finally {
			CalibrationDeviceSupport.stop();
		}
	}

	private String answer(String request) {
		int eq = request.indexOf('=');
		if (eq <= 0)
			return "ERROR not name=value: " + request;
		String name = request.substring(0, eq).trim();
		String value = request.substring(eq + 1).trim();
		try {
			if (name.equals("show")) {
				show(EnumBartDisplayMode.valueOf(value));
			} else {
				set(name, value);
				if (mode != null) {
					send();
					application.settingsBartUpdated();
				}
			}
			return "OK";
		} catch (ReflectiveOperationException | RuntimeException e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			return "ERROR " + cause;
		}
	}

	private void show(EnumBartDisplayMode displayMode) {
		settings.setMode(displayMode == EnumBartDisplayMode.CONV ? new SalvoOneConvGenerator.ModeConv() : null);
		settings.setMode(displayMode == EnumBartDisplayMode.PA_ONE_CHANNEL ? new SalvoPAOneChannelGenerator.ModePA1Chan() : null);
		mode = displayMode;
		model = new BartModelImpact(new BartServerModel[] { settings });
		model.updateImmutableModelImpact(model.createImmutableModelImpact());
		send();
		application.changeBartMode(mode, model);
	}

	/** Calls the setter named after the value (case ignored); "name.channel" sets the value of a channel. */
	private void set(String name, String value) throws ReflectiveOperationException {
		int dot = name.indexOf('.');
		String setter = "set" + (dot < 0 ? name : name.substring(0, dot));
		for (Method m : BartServerModel.class.getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			if (!m.getName().equalsIgnoreCase(setter) || types.length != (dot < 0 ? 1 : 2))
				continue;
			Object v = convert(types[types.length - 1], value);
			if (v == null)
				continue;
			if (dot < 0)
				m.invoke(settings, v);
			else
				m.invoke(settings, Integer.valueOf(name.substring(dot + 1)), v);
			return;
		}
		throw new IllegalArgumentException("no value " + name);
	}

	/** The value as the setter takes it (a number, true/false, a constant, channels 1,2,3); null for another type. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, String value) {
		if (type == double.class)
			return Double.valueOf(value);
		if (type == int.class)
			return Integer.valueOf(value);
		if (type == boolean.class)
			return Boolean.valueOf(value);
		if (type.isEnum())
			return Enum.valueOf((Class) type, value);
		if (type == java.util.Collection.class) {
			List<Integer> channels = new ArrayList<>();
			for (String c : value.split(","))
				channels.add(Integer.valueOf(c.trim()));
			return channels;
		}
		return null;
	}

	/** The device gets the settings of the test (its expert settings) and runs, live (not recorded) as Inspection's live views. */
	private void send() {
		FullSettingsDataGeneric data = new FullSettingsDataGeneric();
		if (mode == EnumBartDisplayMode.CONV) {
			// one salvo on each conventional channel, which the conventional test shows in turn
			for (int channel = 0; channel < application.getHAL().getPlatformProperties().getCountOfConvChannelEmissionMax(); channel++)
				data.salvoes.add(salvo(1, channel));
		} else {
			data.salvoes.add(salvo(sequences(), -1));
		}
		CalibrationDeviceSupport.stop();
		application.getHAL().configure(new GekkoGenericFwGenericExpertOverride(data, mode == EnumBartDisplayMode.EX_RY, false));
		application.getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
	}

	private int sequences() {
		try {
			return model.getNbSequences();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A salvo of the settings: each shot fires the emission channel of its rank (one active channel
	 * in one-channel mode, every one in custom mode) and receives on the active reception channels;
	 * convChannel (not -1) fires and receives on that channel only.
	 */
	private Salvo salvo(int shots, int convChannel) {
		Salvo salvo = new Salvo(shots);
		salvo.transducerEmission = settings.getTransducerEmission();
		salvo.transducerReception = (TransducerReception) settings.getTransducerReception();
		salvo.fir = settings.getFIR();
		salvo.prf = settings.getPRF() * 1e-6;
		salvo.samplingDelay = settings.getDigitDelay();
		salvo.samplingDepth = settings.getDepth();
		salvo.analogicGainOnElementaryChannel = settings.getGainAnaElementaire();
		salvo.firstNumericGainOnSum = settings.getGainNumSomme();
		salvo.signalType = settings.getSignalType();
		List<Integer> emission = new ArrayList<>(settings.getActiveChannelEmission());
		List<Integer> reception = convChannel >= 0 ? List.of(convChannel)
				: settings.getModePA1Chan() != null ? List.of(settings.getChannelReceptionActiveIndex())
				: new ArrayList<>(settings.getActiveChannelReception());
		for (int shot = 0; shot < shots; shot++) {
			Timeslot timeslot = new Timeslot();
			for (int channel : fired(shot, convChannel, emission))
				timeslot.emissionDelays.put(channel, settings.getDelayEmission(channel));
			for (int channel : reception)
				timeslot.receptionDelays.put(channel, settings.getDelayReception(channel));
			salvo.timeslots[shot] = timeslot;
		}
		Gate gate = new Gate(shots);
		gate.id = CalibrationDeviceSupport.DIGIT_DATA_ID;
		gate.setAllDelays(settings.getDigitDelay());
		gate.setAllDepths(settings.getDepth());
		gate.decimationFactors.add(1);
		gate.setSignalEnabled(1, true);
		salvo.gates.add(gate);
		return salvo;
	}

	/** The channels a shot fires (the shots of a salvo of every channel are as many as its channels). */
	private List<Integer> fired(int shot, int convChannel, List<Integer> emission) {
		if (convChannel >= 0)
			return List.of(convChannel);
		if (settings.getModePA1Chan() != null)
			return List.of(settings.getChannelEmissionActiveIndex());
		if (settings.getModePA() == SalvoPAAllChannelsGenerator.ModePA.CUSTOM)
			return emission;
		return List.of(emission.get(shot));
	}

	/**
	 * What the device offers a test before the client sets anything: every phased array channel
	 * in emission and reception, the lowest pulse voltage, 100 ns pulses of a 5 MHz probe, 100 MHz
	 * sampling over 20 µs, 1 kHz.
	 */
	private static final class DeviceDefaults implements IBartServerModel {
		private final TransducerEmission emission = new TransducerEmission();
		private final TransducerReception reception = new TransducerReception();
		private final Gate gate = new Gate(1);

		DeviceDefaults(IPlatformProperties platform) {
			emission.isPhasedArray = true;
			emission.pulseTension = platform.getPaPulseTensionMin();
			emission.pulseWidth = 100;
			emission.centralFrequency = 5;
			reception.isPhasedArray = true;
			reception.samplingFrequency = 100;
			for (int channel = 0; channel < platform.getCountOfPAChannelEmissionMax(); channel++)
				emission.activeChannels.add(channel);
			for (int channel = 0; channel < platform.getCountOfPAChannelReceptionMax(); channel++)
				reception.activeChannels.add(channel);
			gate.id = CalibrationDeviceSupport.DIGIT_DATA_ID;
			gate.setAllDepths(20);
		}

		@Override
		public double getGainAnaElementaire() {
			return 0;
		}

		@Override
		public double getGainNumSomme() {
			return 0;
		}

		@Override
		public TransducerEmission getTransducerEmission() {
			return emission;
		}

		@Override
		public ITransducerReception getTransducerReception() {
			return reception;
		}

		@Override
		public double getSamplingFrequency() {
			return reception.samplingFrequency;
		}

		@Override
		public double getPRF() {
			return 1000;
		}

		@Override
		public IFIR getFIR() {
			return null;
		}

		@Override
		public double getTimerFrequency() {
			return 1000;
		}

		@Override
		public ESignalType getSignalType() {
			return ESignalType.HF;
		}

		@Override
		public SalvoPAAllChannelsGenerator.ModePA getModePA() {
			return null;
		}

		@Override
		public SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan() {
			return null;
		}

		@Override
		public SalvoOneConvGenerator.ModeConv getModeConv() {
			return null;
		}

		@Override
		public IGate getNumerisationGate() {
			return gate;
		}

		@Override
		public double getDigitDelay() {
			return 0;
		}

		@Override
		public double getDepth() {
			return gate.getLength(0);
		}

		@Override
		public double getDelayEmission(int channelIndex) {
			return 0;
		}

		@Override
		public double getDelayReception(int channelIndex) {
			return 0;
		}

		@Override
		public int getChannelEmissionActiveIndex() {
			return 0;
		}

		@Override
		public int getChannelReceptionActiveIndex() {
			return 0;
		}

		@Override
		public double getFIRCenterFrequency() {
			return 5;
		}

		@Override
		public int getShotCount() {
			return emission.activeChannels.size();
		}
	}
}
