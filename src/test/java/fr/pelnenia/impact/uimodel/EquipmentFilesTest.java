/*
 * Builds one object for each equipment library file (material, probe, wedge, specimen and
 * scanner), writes it through ModelFiles.writeAndRead as its base or file class, and reads it
 * back. Casts and assertInstanceOf then check that the subclasses chosen for nested parts survive
 * the file, along with the values set on them.
 */
package fr.pelnenia.impact.uimodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Each equipment library file (material, probe, wedge, specimen, scanner) keeps its values and the
 * concrete kinds of its parts through a write and a read, saved as the class the save popup names.
 */
public class EquipmentFilesTest {

	private final ObjectFactory factory = new ObjectFactory();

	/**
	 * Builds the version block stored in a file, with the given software version and a fixed date.
	 */
	private static InfoVersion version(String v) {
		InfoVersion version = new InfoVersion();
		version.setSoftwareVersion(v);
		version.setSoftwareDate("2024-05-02");
		return version;
	}

	@Test
	public void materialFile() throws Exception {
		Materiau steel = factory.createMateriau();
		steel.setIdNom("steel");
		steel.setVitesseOndeL(5920);
		steel.setVitesseOndeT(3250);
		steel.setCreationVersion(version("4.1"));
		// Both wave speeds, 5920 and 3250, and the creation version come back unchanged.
		Materiau read = ModelFiles.writeAndRead(steel, Materiau.class);
		assertEquals("steel", read.getIdNom());
		assertEquals(5920, read.getVitesseOndeL());
		assertEquals(3250, read.getVitesseOndeT());
		assertEquals("4.1", read.getCreationVersion().getSoftwareVersion());
	}

	@Test
	public void probeFile() throws Exception {
		// The probe nests its hardware settings, a 64-element linear array, a simple
		// configuration, an inclined wedge and a speed check that carries its own reference
		// transducer.
		Transducer probe = factory.createTransducer();
		probe.setIdNom("5L64");
		probe.setTransducerID("probe-1");
		probe.setReglageHardTransducer(factory.createReglageHardTransducer());
		probe.getReglageHardTransducer().setTensionEmetteur(100);
		Sonde sonde = factory.createSonde();
		sonde.setFreqCentrale(5);
		DecMultiLineaire array = factory.createDecMultiLineaire();
		array.setNbElements(64);
		array.setPitch(0.6);
		sonde.setDecoupage(array);
		sonde.setConfigurationSonde(factory.createConfigSondeSimple());
		probe.setSonde(sonde);
		Sabot wedge = factory.createSabot();
		SabotIncline incline = factory.createSabotIncline();
		incline.setAngle(36);
		incline.setTypeOnde(EnumTypeOnde.ONDE_T);
		wedge.setGeometrieSabot(incline);
		probe.setSabot(wedge);
		VerificationSabotVitesse check = factory.createVerificationSabotVitesse();
		check.setTransducer(factory.createTransducer());
		check.getTransducer().setTransducerID("reference-probe");
		check.setConnector(EnumConnector.UT_LEMO_CHANNELS);
		probe.setVerificationSabotVitesse(check);

		// A deep clone is written and compared with the original's values, so the clone and the
		// file must both keep every nested part.
		Transducer read = ModelFiles.writeAndRead(probe.deepClone(), Transducer.class);
		assertEquals(probe.getTransducerID(), read.getTransducerID());
		// The cast checks that the array cutting is still a DecMultiLineaire after the read, with
		// 64 elements and a pitch of 0.6.
		assertEquals(64, ((DecMultiLineaire) read.getSonde().getDecoupage()).getNbElements());
		assertEquals(0.6, ((DecMultiLineaire) read.getSonde().getDecoupage()).getPitch());
		assertInstanceOf(ConfigSondeSimple.class, read.getSonde().getConfigurationSonde());
		assertEquals(EnumTypeOnde.ONDE_T, ((SabotIncline) read.getSabot().getGeometrieSabot()).getTypeOnde());
		assertEquals(EnumConnector.UT_LEMO_CHANNELS, read.getVerificationSabotVitesse().getConnector());
		assertEquals(100, read.getReglageHardTransducer().getTensionEmetteur());
		// The transducer nested in the speed check keeps its own identifier, separate from the
		// probe's.
		assertEquals("reference-probe", read.getVerificationSabotVitesse().getTransducer().getTransducerID());
	}

	@Test
	public void wedgeFile() throws Exception {
		Sabot wedge = factory.createSabot();
		wedge.setIdNom("flat");
		SabotPlat plat = factory.createSabotPlat();
		plat.setHauteur(20);
		plat.setVitesse(2337);
		wedge.setGeometrieSabot(plat);
		// A flat wedge is written as a plain Sabot. Its height is read through the subclass, and
		// its speed through the base geometry getter.
		Sabot read = ModelFiles.writeAndRead(wedge, Sabot.class);
		assertEquals(20, ((SabotPlat) read.getGeometrieSabot()).getHauteur());
		assertEquals(2337, read.getGeometrieSabot().getVitesse());
	}

	@Test
	public void specimenFile() throws Exception {
		PieceParametrique pipe = factory.createPieceParametrique();
		pipe.setIdNom("pipe");
		CylindreExterne cylinder = factory.createCylindreExterne();
		cylinder.setRayonExterne(150);
		cylinder.setEpaisseur(12);
		cylinder.setOrientation(EnumOrientation.ALONG);
		pipe.setGeometrie(cylinder);
		pipe.setMateriau(factory.createMateriau());
		WeldSTS weld = factory.createWeldSTS();
		weld.setOrientation(EnumOrientationWeld.AXIAL);
		pipe.setWeld(weld);
		// The pipe is written and read as Piece. assertInstanceOf both checks and returns the
		// parametric subclass, so the cylinder geometry and the weld can be reached without
		// casting.
		Piece read = ModelFiles.writeAndRead(pipe, Piece.class);
		PieceParametrique readPipe = assertInstanceOf(PieceParametrique.class, read);
		CylindreExterne readCylinder = assertInstanceOf(CylindreExterne.class, readPipe.getGeometrie());
		assertEquals(150, readCylinder.getRayonExterne());
		assertEquals(12, readCylinder.getEpaisseur());
		assertEquals(EnumOrientation.ALONG, readCylinder.getOrientation());
		assertEquals(EnumOrientationWeld.AXIAL, ((WeldSTS) readPipe.getWeld()).getOrientation());
	}

	@Test
	public void scannerFile() throws Exception {
		// The two-axis scanner has two linear axes, inputs 0 and 1, at a resolution of 12.5. Only
		// input 1 is inverted.
		TwoAxisCoder scanner = factory.createTwoAxisCoder();
		scanner.setIdNom("xy");
		scanner.setMode(EnumMode.CLOCK_DIR);
		for (int input = 0; input < 2; input++) {
			AxeCodeur axis = factory.createAxeCodeur();
			axis.setInput(input);
			axis.setResolution(12.5);
			axis.setType(EnumTypeAxe.LINEAIRE);
			axis.setInverted(input == 1);
			scanner.getAxe().add(axis);
		}
		// Written as the base Codeur class, the scanner must still come back as a TwoAxisCoder
		// with both of its axes.
		Codeur read = ModelFiles.writeAndRead(scanner, Codeur.class);
		TwoAxisCoder readScanner = assertInstanceOf(TwoAxisCoder.class, read);
		assertEquals(EnumMode.CLOCK_DIR, readScanner.getMode());
		assertEquals(2, readScanner.getAxe().size());
		assertTrue(readScanner.getAxe().get(1).isInverted());
		assertEquals(12.5, readScanner.getAxe().get(0).getResolution());
		// The unit is not stored on the axis; it is taken from the axis type, and LINEAIRE gives
		// MILIMETER.
		assertEquals(EnumUnit.MILIMETER, readScanner.getAxe().get(0).getType().getUnit());
	}
}
