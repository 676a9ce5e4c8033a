package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeakResult;

/** View keeping the last echo peak found by its algorithm. */
public interface IViewEchoPeakResult {

	IEchoPeakResult getEchoPeakResult();
}
