package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.model.data.IModelImpact;

class ModelImpactOfSalvoTest {

	@Test
	void eachModeAndSalvoHasOneModelOverTheLiveInspection() {
		ImpactApplication application = TestApplication.start();
		IModelImpact model = application.getModelImpact(ModelMode.Acquisition_Enregistrement, 0);
		assertNotNull(model);
		assertSame(model, application.getModelImpact(ModelMode.Acquisition_Enregistrement, 0));
		assertNotSame(model, application.getModelImpact(ModelMode.Acquisition_Enregistrement, 1));
		assertNotSame(model, application.getModelImpact(ModelMode.Calibration_Porte, 0));
	}
}
