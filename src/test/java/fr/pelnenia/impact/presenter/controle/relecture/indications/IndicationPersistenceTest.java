/*
 * Exercises saving a manager's indications to a folder and reading them into a fresh manager from
 * CaptureIndicationManager.build(). Each test creates indications through the manager's cursor
 * creation service, saves with its persistence object, then loads into another manager and checks
 * identifiers, settings, groups and files on disk. The last test writes and reads characteristic
 * columns through CaptureSaveLoadCharacteristicsV1 on a single file.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadCharacteristicsV1;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory.ConsignCreation;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Indications of an analysis saved to its indication folder and read back (J18), with their groups. */
class IndicationPersistenceTest {

	/**
	 * JUnit creates this temporary folder for the test and deletes it afterwards, so each test
	 * saves into an empty folder.
	 */
	@TempDir
	Path dir;

	/**
	 * Creates one indication at the given salvo and gate through the manager's creation service;
	 * the other numbers of the ConsignCreation are the same for every indication the tests make.
	 */
	private static ICaptureIndication create(ICaptureIndicationManager manager, int salvo, int gate) {
		return manager.getIndicationService().getCursorIndicationCreationService()
				.createIndication(new ConsignCreation(salvo, gate, 0, null, 10, 20, 0, 5, 0, 3, 1.0, 2.0, 0, 0, 0));
	}

	@Test
	void indicationSavedThenReadBackWithItsSettings() throws Exception {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication indication = create(manager, 1, 2);
		indication.setTag("flaw");
		indication.setLocked(true);
		// Selected before the save so the load below can show that the selection is not kept.
		manager.getIndicationSelection().selectOnlyIndication(indication);

		manager.getIndicationPersistence().save(dir);
		assertTrue(new File(dir.toFile(), "indications.xml").exists());

		// A second manager, so everything checked below comes from the file and not from the first
		// manager's objects.
		ICaptureIndicationManager reloaded = CaptureIndicationManager.build();
		reloaded.getIndicationPersistence().load(dir);
		assertEquals(1, reloaded.getCountIndications());
		ICaptureIndication read = reloaded.getIndications().get(0);
		assertEquals(indication.getIdentifiant(), read.getIdentifiant());
		assertEquals(1, read.getSalvoId());
		assertEquals(2, read.getGateId());
		assertTrue(read.isLocked());
		// the tag is matched to the existing type, the selection is not restored
		assertEquals("Flaw", read.getTag());
		assertFalse(read.isSelected());
		// The indication model's accessor must see the loaded indication, as well as the manager
		// itself.
		assertEquals(1, reloaded.getIndicationModel().getIndicationAccessor().getCountIndications());
	}

	@Test
	void savingNoIndicationRemovesTheFile() throws Exception {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		create(manager, 0, 0);
		manager.getIndicationPersistence().save(dir);
		manager.removeIndications(new ArrayList<>(manager.getIndications()));
		// A save with no indication left removes the file written by the first save, and loading
		// the folder then yields none.
		manager.getIndicationPersistence().save(dir);
		assertFalse(new File(dir.toFile(), "indications.xml").exists());
		ICaptureIndicationManager reloaded = CaptureIndicationManager.build();
		reloaded.getIndicationPersistence().load(dir);
		assertEquals(0, reloaded.getCountIndications());
	}

	@Test
	void savingAgainClearsTheImagesOfAnEarlierSave() throws Exception {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		create(manager, 0, 0);
		// A leftover picture placed in the images folder before saving; the save must remove it.
		File earlier = new File(dir.toFile(), "images/removed.png");
		earlier.getParentFile().mkdirs();
		assertTrue(earlier.createNewFile());
		manager.getIndicationPersistence().save(dir);
		assertFalse(earlier.exists(), "the image of an indication no longer saved stays in the folder");
	}

	@Test
	void groupsAreRestoredAndAChildInTwoGroupsIsDuplicated() throws Exception {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureIndication a = create(manager, 0, 0);
		ICaptureIndication b = create(manager, 0, 0);
		ICaptureIndication y = create(manager, 0, 0);
		ICaptureIndication z = create(manager, 0, 0);
		// Parent identifier to child identifiers: y is a child of both a and b, z only of b.
		HashMap<String, List<String>> links = new HashMap<>();
		links.put(a.getIdentifiant(), new ArrayList<>(Arrays.asList(y.getIdentifiant())));
		links.put(b.getIdentifiant(), new ArrayList<>(Arrays.asList(y.getIdentifiant(), z.getIdentifiant())));
		manager.getIndicationGroup().createLink(links);
		assertTrue(manager.getIndicationGroup().getActivableNode().getValue());
		manager.getIndicationPersistence().save(dir);

		ICaptureIndicationManager reloaded = CaptureIndicationManager.build();
		reloaded.getIndicationPersistence().load(dir);
		// y is in two groups: the second one gets a duplicate of y, added to the indications
		assertEquals(5, reloaded.getCountIndications());
		CaptureIndicationDuplicate duplicate = (CaptureIndicationDuplicate) reloaded.getIndications().stream()
				.filter(i -> i instanceof CaptureIndicationDuplicate).findFirst().get();
		assertEquals(y.getIdentifiant(), duplicate.getIdentifiantParent());
		HashMap<String, List<String>> read = reloaded.getIndicationGroup().getLink();
		assertEquals(2, read.size());
		// a keeps one child and b two, so the two lists hold 3 identifiers, one of them the
		// duplicate's.
		assertEquals(3, read.get(a.getIdentifiant()).size() + read.get(b.getIdentifiant()).size());
		assertTrue(read.get(a.getIdentifiant()).contains(duplicate.getIdentifiant()) || read.get(b.getIdentifiant()).contains(duplicate.getIdentifiant()));

		// saved again, the duplicate is written as its parent: the same groups come back
		Path again = dir.resolve("again");
		reloaded.getIndicationPersistence().save(again);
		ICaptureIndicationManager third = CaptureIndicationManager.build();
		third.getIndicationPersistence().load(again);
		assertEquals(5, third.getCountIndications());
		// Exactly one duplicate, since only y sits in two groups.
		assertEquals(Arrays.asList(y.getIdentifiant()).size(), third.getIndications().stream().filter(i -> i instanceof CaptureIndicationDuplicate).count());
	}

	@Test
	void characteristicsSavedAndReadBackWithTheirUnits() throws Exception {
		ICaptureIndicationManager manager = CaptureIndicationManager.build();
		ICaptureTableMeasureManager measures = manager.getIndicationModel().getTableCharacteristicManager();
		List<ICaptureCharacteristic> columns = new ArrayList<>();
		columns.add(measures.getMeasure(CaptureCharacteristic.id_tag).get().buildDefaultCaptureCharacteristic());
		// The tag column is built with its default unit, read back as null below, while the scan
		// length column is given inches.
		columns.add(measures.getMeasure(CaptureCharacteristic.id_scanLength).get().buildCaptureCharacteristic(EnumUnit.INCH));
		File file = dir.resolve("chara.xml").toFile();
		CaptureSaveLoadCharacteristicsV1 saveLoad = new CaptureSaveLoadCharacteristicsV1(manager);
		saveLoad.save(file, new CaptureCharacteristicProvider(columns));

		// The same instance reads the file back, and the asserts below expect the columns in the
		// order they were written.
		ICaptureCharacteristicProvider read = saveLoad.load(file);
		List<ICaptureCharacteristic> readColumns = new ArrayList<>();
		read.getCharacteristics().forEach(readColumns::add);
		assertEquals(2, readColumns.size());
		assertEquals("tag", readColumns.get(0).getIdentifiant());
		assertEquals(null, readColumns.get(0).getEnumUnit());
		assertEquals("scanLength", readColumns.get(1).getIdentifiant());
		assertEquals(EnumUnit.INCH, readColumns.get(1).getEnumUnit());
	}
}
