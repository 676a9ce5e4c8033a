package fr.pelnenia.impact.presenter.prepverif.cale;

import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;

/**
 * Rules applied to a transducer loaded from the library for a velocity measurement.
 */
public final class UiChoixTraducteurTempsExPr {

	private UiChoixTraducteurTempsExPr() {
	}

	/**
	 * The device digitizes every transducer at the same sampling period: a transducer loaded while
	 * the equipment already holds transducers takes their sampling period (and the matching
	 * sampling frequency, MHz for a period in ns). Without transducers it keeps its own.
	 */
	public static void checkSamplingPeriod(Transducers transducers, Transducer loaded) {
		if (transducers == null || transducers.getTransducer() == null || loaded == null || loaded.getReglageHardTransducer() == null) return;
		for (Transducer t : transducers.getTransducer()) {
			ReglageHardTransducer r = t == null ? null : t.getReglageHardTransducer();
			if (r != null && r.getSamplingPeriod() > 0) {
				loaded.getReglageHardTransducer().setSamplingPeriod(r.getSamplingPeriod());
				loaded.getReglageHardTransducer().setSamplingFrequency(1000.0 / r.getSamplingPeriod());
				return;
			}
		}
	}
}
