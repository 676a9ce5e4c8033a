/*
 * Checks that the indication table export writes one header row built from the configured table
 * characteristics and then one row per indication, leaving out an indication tagged as a segment.
 * The indication manager comes from the RelectureViewProvider singleton, so the test empties it
 * first, creates two indications through its cursor creation service, tags them, and sets the
 * table columns before calling the static export. It then reads the file back and empties the
 * manager again so later tests do not see these indications.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.csv;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.ConsignCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CSV export of the indications of the analysis (J17): one column per table characteristic. */
class IndicationCsvExportTest {

	/**
	 * JUnit creates this folder for the test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void exportWritesTheTableColumnsAndSkipsSegmentationIndications() throws Exception {
		ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
		// The manager is shared, so indications left by other tests are removed first; a copy of
		// the list is passed rather than the live list.
		manager.removeIndications(new ArrayList<>(manager.getIndications()));
		// The two indications differ only in the fifth and sixth arguments (10, 20 here and 0, 50
		// below); the expected row shows 10.00 under scan length for this one.
		ICaptureIndication flaw = manager.getIndicationService().getCursorIndicationCreationService()
				.createIndication(new ConsignCreation(0, 0, 0, null, 10, 20, 0, 5, 0, 3, 1.0, 2.0, 0, 0, 0));
		flaw.setTag(CaptureIndicationType.Flaw.name());
		ICaptureIndication segment = manager.getIndicationService().getCursorIndicationCreationService()
				.createIndication(new ConsignCreation(0, 0, 0, null, 0, 50, 0, 5, 0, 3, 1.0, 2.0, 0, 0, 0));
		segment.setTag(CaptureIndicationType.GSegment.name());
		ICaptureTableMeasureManager measures = manager.getIndicationModel().getTableCharacteristicManager();
		// The list order sets the column order, so Tag comes first and Scan length second; the
		// millimetre unit is what puts "(mm)" in the header.
		measures.getCharacteristicProviderNode().setValue(new CaptureCharacteristicProvider(Arrays.asList(
				measures.getMeasure(CaptureCharacteristic.id_tag).get().buildDefaultCaptureCharacteristic(),
				measures.getMeasure(CaptureCharacteristic.id_scanLength).get().buildCaptureCharacteristic(EnumUnit.MILIMETER))));

		// The "export" subfolder does not exist yet, so the read below succeeds only if the export
		// creates it.
		File file = dir.resolve("export/indications.csv").toFile();
		CaptureIndicationTableExport.write(file.getPath());

		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		// Every cell, the last one included, ends with ";", and numbers have two decimals; the
		// GSegment indication has no row.
		assertEquals(Arrays.asList("Tag;Scan length (mm);", "Flaw;10.00;"), lines);
		manager.removeIndications(new ArrayList<>(manager.getIndications()));
	}
}
