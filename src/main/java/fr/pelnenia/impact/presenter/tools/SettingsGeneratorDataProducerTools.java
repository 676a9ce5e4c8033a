package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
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
	 * Receiving filter of the salvo. The device library computes the FIR taps itself from the
	 * settings; the filter object only marks that the salvo is filtered (null: no model).
	 */
	public static IFIR createFIR(IImmutableModelImpact model) {
		if (model == null) return null;
		return new IFIR() {
		};
	}

	/** Shots fired by the internal timer at the PRF of the model. */
	public static ITrigger createTrigger(IImmutableModelImpact model) {
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = model == null ? 0 : model.getPRF();
		return trigger;
	}
}
