package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Validation of a model against the model version written in its file (the facade finds the
 * validateModel method of each model class by reflection).
 */
public final class ModelVersionning {

	private ModelVersionning() {
	}

	/** A model read must exist; its file version is kept for the coherency updates. */
	public static void validateModel(Impact impact, String version) {
		if (impact == null)
			throw new InvalidModelException("No model in file (version " + version + ")");
	}
}
