package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.hal.settings.data.implementations.base.FIR;
import fr.m2m.hal.settings.data.implementations.base.Trigger;
import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.IFIR;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;

/**
 * Parts of the device settings common to every salvo, built from the model of a salvo.
 */
public class SettingsGeneratorDataProducerTools {
	private SettingsGeneratorDataProducerTools() {
	}

	/**
	 * Receiving filter of the salvo: the kind and band of the receiving probe's FIR filter, which the
	 * device library computes the taps of (null: no model, or the filter off).
	 */
	public static IFIR createFIR(IImmutableModelImpact model) {
		Transducer transducer = model == null ? null : model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION);
		Sonde sonde = transducer == null ? null : transducer.getSonde();
		FirParameters parameters = sonde == null || !sonde.isFilterOn() || sonde.getFirFilter() == null ? null : sonde.getFirFilter().getFirParameters();
		if (parameters == null || parameters.getType() == null) return null;
		FIR fir = new FIR();
		fir.type = FIR.Type.valueOf(parameters.getType().name());
		fir.frequencyMin = parameters.getFrequenceMin();
		fir.frequencyMax = parameters.getFrequenceMax();
		return fir;
	}

	/** Shots fired by the internal timer at the PRF of the model. */
	public static ITrigger createTrigger(IImmutableModelImpact model) {
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = model == null ? 0 : model.getPRF();
		return trigger;
	}
}
