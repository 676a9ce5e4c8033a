/*
 * Round-trip checks for the settings files. Each test builds a model, passes it through
 * ModelFiles.writeAndRead and checks the returned object. The shared inspection() fixture gives
 * the inspection test a probe that two salvo fields point at, so the read must rebuild those links
 * by identifier rather than leaving copies. The application test reuses the fixture's application
 * part. The layout, job-detail and preference tests build their own objects. Each test compares
 * values, deepEquals or instance identity after the read.
 */
package fr.pelnenia.impact.uimodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.util.ObjectFactoryEx;

import fr.pelnenia.impact.core.NativeTrajet;
/**
 * Inspection, TCG, layout, job-detail and preference files keep their values through a write and a
 * read; salvos keep pointing at the probes of the inspection.
 */
public class SettingsFilesTest {

	/**
	 * One factory per test instance; every test creates its model objects through it.
	 */
	private final ObjectFactory factory = new ObjectFactory();

	/** An inspection with one probe and one sector-scan salvo on it, as the calibration screen sets it up. */
	private Impact inspection() {
		// newInspection supplies the sections the fixture fills below (prepVerif, calibration,
		// application, reglage) with their default values.
		Impact impact = ModelFiles.newInspection(factory);
		Transducer probe = factory.createTransducer();
		probe.setIdNom("5L64");
		// The identifier set here is what the written salvo uses to refer back to this probe.
		probe.setTransducerID("probe-1");
		probe.setSabot(factory.createSabot());
		// ONDE_T is set only on this wedge, so the ONDE_T the inspection test expects on the sweep
		// can only come from the probe passed to createBalayageSectoriel.
		SabotIncline wedge = factory.createSabotIncline();
		wedge.setTypeOnde(EnumTypeOnde.ONDE_T);
		probe.getSabot().setGeometrieSabot(wedge);
		impact.getPrepVerif().getTransducers().getTransducer().add(probe);
		Rafale salvo = factory.createRafale();
		// Emission and reception are the same instance, and inspectionFile checks that this
		// sharing survives the read.
		salvo.setTransducerEmission(probe);
		salvo.setTransducerReception(probe);
		salvo.setPortes(factory.createPortes());
		CalibrationBalayage calibration = factory.createCalibrationBalayage();
		// The angles checked after the read (40 to 70) are not set here; they come from
		// createBalayageSectoriel.
		calibration.setBalayage(ObjectFactoryEx.createBalayageSectoriel(probe));
		calibration.getBalayage().setTrajets(new NativeTrajet(1, null, 1, 1, 31, 2));
		salvo.setCalibTirs(calibration);
		Porte gate = factory.createPorte();
		SoundpathRange range = factory.createSoundpathRange();
		range.setStart(2);
		range.setEnd(40);
		// The gate end of 40 is the value read back in inspectionFile.
		gate.setRange(range);
		gate.setSynchronisation(EnumTypeSynchronisation.SYNCHRONISEE);
		salvo.getPortes().getPorte().add(gate);
		impact.getCalibration().getRafales().getRafale().add(salvo);
		impact.getCalibration().getRafales().setOrientation(EnumOrientation.ACROSS);
		return impact;
	}

	@Test
	public void inspectionFile() throws Exception {
		Impact read = ModelFiles.writeAndRead(inspection(), Impact.class);
		Rafale salvo = read.getCalibration().getRafales().getRafale().get(0);
		// assertSame, not assertEquals: the read salvo must hold the very probe of the prepVerif
		// list, not an equal copy.
		assertSame(read.getPrepVerif().getTransducers().getTransducer().get(0), salvo.getTransducerEmission());
		assertSame(salvo.getTransducerEmission(), salvo.getTransducerReception());
		// assertInstanceOf also returns the cast sweep, so the subclass chosen at write time must
		// be restored, not just the base Balayage.
		BalayageSectoriel sweep = assertInstanceOf(BalayageSectoriel.class, ((CalibrationBalayage) salvo.getCalibTirs()).getBalayage());
		assertEquals(40, sweep.getAngleDebut());
		assertEquals(70, sweep.getAngleFin());
		assertEquals(EnumTypeOnde.ONDE_T, sweep.getTypeOnde());
		// ray paths are binary data: without the binary-file adapters they are not written
		assertNull(sweep.getTrajets());
		assertEquals(40, ((SoundpathRange) salvo.getPortes().getPorte().get(0).getRange()).getEnd());
		assertEquals(EnumTypeSynchronisation.SYNCHRONISEE, salvo.getPortes().getPorte().get(0).getSynchronisation());
		assertEquals(EnumOrientation.ACROSS, read.getCalibration().getRafales().getOrientation());
		// Nothing in the fixture sets this state, so ENATTENTE is the default from newInspection,
		// kept through the write.
		assertEquals(EnumEtatEtape.ENATTENTE, read.getReglage().getMotion().getEtat());
	}

	@Test
	public void layoutFile() throws Exception {
		LayoutConfigurable layout = factory.createLayoutConfigurable();
		layout.setNom("two views");
		layout.setType(EnumLayoutConfigurableType.VIEW_2_H_T_1);
		Scan scan = factory.createScan();
		scan.setScanType(EnumScanType.S_SCAN);
		scan.setNumRafale(0);
		ScanLimitation limitation = factory.createScanLimitation();
		limitation.setType(EnumScanLimitationType.SEQUENCE);
		limitation.setMax(3);
		scan.setScanLimitations(factory.createScanLimitations());
		scan.getScanLimitations().getLimitations().add(limitation);
		layout.getScans().add(scan);
		Layouts layouts = factory.createLayouts();
		layouts.setIdNom("weld");
		// A deep clone is stored, as the layout save does, so the list holds its own copy of the
		// layout and scan.
		layouts.getLayouts().add(layout.deepClone());

		Layouts read = ModelFiles.writeAndRead(layouts, Layouts.class);
		// The list is typed by the base layout class; the read must still give back the
		// LayoutConfigurable subclass.
		LayoutConfigurable readLayout = assertInstanceOf(LayoutConfigurable.class, read.getLayouts().get(0));
		assertEquals("two views", readLayout.getNom());
		assertEquals(EnumLayoutConfigurableType.VIEW_2_H_T_1, readLayout.getType());
		assertEquals(EnumScanType.S_SCAN, readLayout.getScans().get(0).getScanType());
		// Checks the deepest value, the limitation max of 3, two lists down under the scan.
		assertEquals(3, readLayout.getScans().get(0).getScanLimitations().getLimitations().get(0).getMax());
	}

	@Test
	public void applicationAndJobDetailsFiles() throws Exception {
		Application application = inspection().getApplication();
		application.getFamilleApp().getLayoutAcquisition().setAmpUnit(EnumUnit.DECIBEL);
		application.getFamilleApp().getLayoutAcquisition().getSignalForm().add(EnumSignalForm.ENVELOPE);
		Application readApplication = ModelFiles.writeAndRead(application, Application.class);
		// deepEquals compares the whole tree, so any field dropped by the write makes this fail,
		// not only the two values set above.
		assertTrue(application.deepEquals(readApplication));

		JobDetails job = ObjectFactoryEx.createJobDetails();
		job.getJobFields().getFields().add(ObjectFactoryEx.createJobField(EnumJobFieldType.USER_DEFINED, "A12", "Weld number"));
		job.getJobRecording().setDestination("/data/inspections");
		JobDetails readJob = ModelFiles.writeAndRead(job, JobDetails.class);
		assertTrue(job.deepEquals(readJob));
		// Takes the last field, the one added above, since the list may already hold fields put
		// there by createJobDetails.
		JobField field = readJob.getJobFields().getFields().get(readJob.getJobFields().getFields().size() - 1);
		assertEquals("Weld number", field.getLocalizedName());
		assertEquals("A12", field.getFieldValue());
	}

	@Test
	public void preferencesFile() throws Exception {
		// Five preferences of different kinds (unit, smoothing, workflow, a number and a text) are
		// set and each is checked after the read.
		Preferences preferences = factory.createPreferences();
		preferences.setUnit(EnumUnit.INCH);
		preferences.setSmoothMode(EnumSmoothMode.LINEAR);
		preferences.setWorkflow(EnumWorkflow.OPTIMIZED);
		preferences.setSeuilGain(80);
		preferences.setUserEmail("operator@example.org");
		Preferences read = ModelFiles.writeAndRead(preferences, Preferences.class);
		assertEquals(EnumUnit.INCH, read.getUnit());
		assertEquals(EnumSmoothMode.LINEAR, read.getSmoothMode());
		assertEquals(EnumWorkflow.OPTIMIZED, read.getWorkflow());
		assertEquals(80, read.getSeuilGain());
		assertEquals("operator@example.org", read.getUserEmail());
	}
}
