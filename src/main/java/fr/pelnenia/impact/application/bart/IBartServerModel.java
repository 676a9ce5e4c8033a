/*
 * Read-only settings of a Bart test, one getter per value and no setters. In BartClientLink,
 * DeviceDefaults implements it with the device's starting values, and a BartServerModel is built
 * from that instance.
 */
package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.base.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.base.ESignalType;
import fr.m2m.hal.settings.data.interfaces.base.IFIR;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.m2m.hal.settings.data.interfaces.base.ITransducerReception;

/**
 * Settings a bart client asks for: transducers, gains, sampling, filter, digitization gate,
 * delays and the generator mode of each kind of test.
 */
public interface IBartServerModel {
	double getGainAnaElementaire();

	double getGainNumSomme();

	TransducerEmission getTransducerEmission();

	ITransducerReception getTransducerReception();

	double getSamplingFrequency();

	double getPRF();

	IFIR getFIR();

	double getTimerFrequency();

	ESignalType getSignalType();

	/**
	 * DeviceDefaults answers null for this and the two mode getters after it, so no generator mode
	 * is set before a test is shown.
	 */
	SalvoPAAllChannelsGenerator.ModePA getModePA();

	SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan();

	SalvoOneConvGenerator.ModeConv getModeConv();

	IGate getNumerisationGate();

	double getDigitDelay();

	double getDepth();

	/**
	 * DeviceDefaults answers 0 for any channel here, for emission and reception alike.
	 */
	double getDelayEmission(int channelIndex);

	double getDelayReception(int channelIndex);

	int getChannelEmissionActiveIndex();

	int getChannelReceptionActiveIndex();

	double getFIRCenterFrequency();

	/**
	 * DeviceDefaults counts the active emission channels here.
	 */
	int getShotCount();
}
