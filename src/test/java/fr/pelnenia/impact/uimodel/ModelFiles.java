package fr.pelnenia.impact.uimodel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import fr.pelnenia.impact.util.ModelImpactFileHelper;

/** Writes a model object to a file as the program does (ModelImpactFileHelper, as its class) and reads it back. */
final class ModelFiles {

	private ModelFiles() {
	}

	/** An empty inspection with its steps, as a new application starts. */
	static Impact newInspection(ObjectFactory factory) {
		Impact impact = factory.createImpact();
		impact.setPrepVerif(factory.createPrepVerif());
		impact.getPrepVerif().setTransducers(factory.createTransducers());
		impact.setCalibration(factory.createCalibration());
		impact.getCalibration().setRafales(factory.createRafales());
		impact.setApplication(factory.createApplication());
		impact.getApplication().setFamilleApp(factory.createFamilleApp());
		impact.getApplication().getFamilleApp().setLayoutAcquisition(factory.createLayoutAcquisition());
		impact.setReglage(factory.createReglage());
		impact.getReglage().setMotion(factory.createMotion());
		impact.getReglage().getMotion().setEtat(EnumEtatEtape.ENATTENTE);
		return impact;
	}

	static <T> T writeAndRead(T model, Class<T> type) throws IOException {
		File file = Files.createTempFile("model", ".xml").toFile();
		try {
			ModelImpactFileHelper.getSingleton().save(model, type, file);
			return ModelImpactFileHelper.getSingleton().load(type, file);
		} finally {
			file.delete();
		}
	}
}
