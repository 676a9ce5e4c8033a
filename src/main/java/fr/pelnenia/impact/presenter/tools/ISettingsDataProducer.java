package fr.pelnenia.impact.presenter.tools;

/**
 * Builds the device settings (O) from the models of the salvos (I).
 */
public interface ISettingsDataProducer<O, I> {
	O create(I inputData);
}
