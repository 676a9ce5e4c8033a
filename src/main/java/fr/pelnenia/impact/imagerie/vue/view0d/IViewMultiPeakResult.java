package fr.pelnenia.impact.imagerie.vue.view0d;

import java.util.List;

import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;

/** View keeping the last peaks (one per gate) found by its algorithm. */
public interface IViewMultiPeakResult {

	List<IPeakResult> getPeakResult();
}
