package fr.pelnenia.impact.core;

/**
 * Refresh periods (ms) of the amplitude-versus-gain (AVG) assistant in acquisition and analysis.
 */
public abstract class AVGPropertiesManager {

	private static final AVGPropertiesManager SINGLETON = new AVGPropertiesManager() {
	};

	public static AVGPropertiesManager getSingleton() {
		return SINGLETON;
	}

	public double getPeriodImageurAVG() {
		return 200;
	}

	public double getPeriodRelectureAVG() {
		return 100;
	}
}
