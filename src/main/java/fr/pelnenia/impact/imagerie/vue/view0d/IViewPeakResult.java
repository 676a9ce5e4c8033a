package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.pic.IPeakResult;

/** View keeping the last peak found by its algorithm. */
public interface IViewPeakResult {

	IPeakResult getPeakResult();
}
