package fr.pelnenia.impact.uimodel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/** Writes a model object to an XML file with JAXB, as its class, and reads it back. */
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

	static <T> T writeAndRead(T model, Class<T> type) throws JAXBException, IOException {
		File file = Files.createTempFile("model", ".xml").toFile();
		try {
			JAXBContext context = JAXBContext.newInstance(type);
			context.createMarshaller().marshal(model, file);
			return type.cast(context.createUnmarshaller().unmarshal(file));
		} finally {
			file.delete();
		}
	}
}
