package fr.pelnenia.impact.imagerie.vue.common;

/**
 * A view of signals (A-scan) that can show them rectified (absolute amplitude).
 */
public interface IViewTDS extends IView {

	/** True while the signals are shown rectified. */
	boolean isAbsAmpEnable();
}
