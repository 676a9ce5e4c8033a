package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Base of the presenters of the FIR filter popup, and the coherency rule of the FIR filter of a
 * transducer.
 */
public abstract class AFirPopupPr extends APresenter<UiFirPopup> {

	/** Band kept around the central frequency by the automatic filter (fraction of it on each side). */
	static final double AUTO_HALF_BAND = 0.5;

	protected AFirPopupPr(IGlobalContext context, UiFirPopup component) {
		super(context, component);
	}

	/**
	 * Makes the FIR filter of a transducer coherent: in automatic mode it is a band-pass of
	 * +/-50% around the central frequency of the probe; in every mode both frequencies lie between
	 * 0 and the Nyquist frequency of the sampling period (ns -> MHz), min not above max. A
	 * transducer without a filter gets one.
	 */
	public static void checkFirCoherency(Transducer transducer, FirFilter filter) {
		if (transducer == null || transducer.getSonde() == null) return;
		if (filter == null) {
			filter = new FirFilter();
			transducer.getSonde().setFirFilter(filter);
		}
		FirParameters p = filter.getFirParameters();
		if (p == null) {
			p = new FirParameters();
			p.setType(EnumFirFilterType.BANDPASS);
			filter.setFirParameters(p);
		}
		double fc = transducer.getSonde().getFreqCentrale();
		if (transducer.isAutoFirFilter() && fc > 0) {
			p.setType(EnumFirFilterType.BANDPASS);
			p.setFrequenceMin(fc * (1 - AUTO_HALF_BAND));
			p.setFrequenceMax(fc * (1 + AUTO_HALF_BAND));
		}
		if (p.getType() == null) p.setType(EnumFirFilterType.BANDPASS);
		ReglageHardTransducer r = transducer.getReglageHardTransducer();
		double nyquist = r != null && r.getSamplingPeriod() > 0 ? 1000.0 / (2 * r.getSamplingPeriod()) : Double.MAX_VALUE;
		p.setFrequenceMin(Math.max(0, Math.min(p.getFrequenceMin(), nyquist)));
		p.setFrequenceMax(Math.max(0, Math.min(p.getFrequenceMax(), nyquist)));
		if (p.getFrequenceMin() > p.getFrequenceMax()) {
			double min = p.getFrequenceMax();
			p.setFrequenceMax(p.getFrequenceMin());
			p.setFrequenceMin(min);
		}
	}
}
