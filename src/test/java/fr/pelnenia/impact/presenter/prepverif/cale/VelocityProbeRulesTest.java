/*
 * Checks that checkSamplingPeriod gives a probe loaded for a velocity measurement the sampling
 * period of the equipment's probes, and leaves its own period when the equipment has no probe.
 */
package fr.pelnenia.impact.presenter.prepverif.cale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

/** A probe loaded from the library for a velocity measurement is digitized like the equipment's probes. */
class VelocityProbeRulesTest {

	/**
	 * Builds a bare transducer whose only hard setting is the given sampling period, in
	 * nanoseconds as the parameter name says.
	 */
	private static Transducer transducer(int samplingPeriodNs) {
		ReglageHardTransducer hard = new ReglageHardTransducer();
		hard.setSamplingPeriod(samplingPeriodNs);
		Transducer t = new Transducer();
		t.setReglageHardTransducer(hard);
		return t;
	}

	@Test
	void loadedProbeTakesTheSamplingPeriodOfTheEquipment() {
		Transducers equipment = new Transducers();
		equipment.getTransducer().add(transducer(20));
		Transducer loaded = transducer(10);
		// The equipment's 20 replaces the loaded probe's 10.
		UiChoixTraducteurTempsExPr.checkSamplingPeriod(equipment, loaded);
		assertEquals(20, loaded.getReglageHardTransducer().getSamplingPeriod(), 1e-9);
		assertEquals(50, loaded.getReglageHardTransducer().getSamplingFrequency(), 1e-9, "1000 / 20 ns = 50 MHz");
		Transducer alone = transducer(10);
		UiChoixTraducteurTempsExPr.checkSamplingPeriod(new Transducers(), alone);
		assertEquals(10, alone.getReglageHardTransducer().getSamplingPeriod(), 1e-9, "no equipment: own period kept");
	}
}
