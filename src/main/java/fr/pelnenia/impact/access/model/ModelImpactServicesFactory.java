package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.access.util.ServiceCivaImpact;
import fr.pelnenia.impact.uimodel.Impact;

/**
 * Builds the UT models of the salvos of recorded inspections.
 */
public final class ModelImpactServicesFactory {

	private ModelImpactServicesFactory() {
	}

	/**
	 * @param snapshot the recording is a single frame (one scanning and one increment position)
	 * @param reflected ray paths follow the reflections on the specimen walls
	 * @param instrumented must be false: recorded data have no instrumented model
	 */
	public static IModelImpactServices createModelImpactServices(Impact impact, ServiceCivaImpact serviceCiva, int salvoId, boolean snapshot,
			boolean reflected, boolean instrumented) {
		if (instrumented) throw new UnsupportedOperationException("No instrumented model for recorded data");
		return new ModelImpactServices(impact, serviceCiva, salvoId, snapshot, reflected);
	}
}
