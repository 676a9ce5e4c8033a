package fr.pelnenia.impact.presenter.accueil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

/**
 * Recovery after a failure (A15, Q1): a recovery folder holding no model, as a failed load left it,
 * does not stop the next start of the main window; a failed first load saves no recovery
 * application (what the crash handler asks for); a loaded application is saved for recovery and
 * reads back.
 */
class RecoveryStartTest {

	@Test
	void aFailedLoadDoesNotBreakTheNextStart() throws Exception {
		ImpactApplication app = TestApplication.start();
		ImpactModelFacade facade = (ImpactModelFacade) app.getImpactModelFacade();
		File recovery = new File(app.getAppProperties().getRecoveryApplicationFolder());
		File factory = new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app");
		File broken = Files.createTempDirectory("Broken").toFile();
		try {
			FileUtils.writeStringToFile(new File(recovery, "Broken.capture_app/application.xml"),
					"<impact xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:nil=\"true\"/>", StandardCharsets.UTF_8);
			TestApplication.startWithWindow();

			FileUtils.deleteDirectory(recovery);
			byte[] model = Files.readAllBytes(new File(factory, "application.xml").toPath());
			Files.write(new File(broken, "application.xml").toPath(), java.util.Arrays.copyOf(model, model.length / 2));
			facade.getGlobalContext().getApplicationImpactDataFileNode().setValue(new ApplicationImpactDataFile(broken));
			assertThrows(HALInvalidDataException.class, () -> facade.loadApplication(broken, false));
			app.saveRecoveryApplication();
			assertFalse(recovery.exists(), "no recovery without a model");

			facade.getGlobalContext().getApplicationImpactDataFileNode().setValue(facade.loadApplication(factory, false));
			app.saveRecoveryApplication();
			assertEquals("Plate", ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(new File(recovery, "Plate.capture_app/application.xml"))
					.getPrepVerif().getPiece().getIdNom());
		} finally {
			FileUtils.deleteQuietly(recovery);
			FileUtils.deleteQuietly(broken);
		}
	}
}
