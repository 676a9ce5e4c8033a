/*
 * Builds review model objects (indications, indicators, characteristics, merges) through
 * ObjectFactory and passes each through ModelFiles.writeAndRead, which saves it to a temporary
 * file and loads it back. Each test then compares the read copy with the values it set, including
 * nested parts, enum fields and fields left unset.
 */
package fr.pelnenia.impact.uimodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Files written by the review (indications, indicators, characteristics, merges) keep their values. */
public class AnalysisFilesTest {

	private final ObjectFactory factory = new ObjectFactory();

	@Test
	public void indicationsFile() throws Exception {
		Indications indications = factory.createIndications();
		Indication indication = factory.createIndication();
		indication.setIdentifiant("a1");
		indication.setSalvoId(1);
		indication.setGateId(2);
		indication.setLocked(true);
		RoiDefinition roi = factory.createRoiDefinition();
		roi.setRoiTypeView("C_SCAN");
		indication.setRoiDefinition(roi);
		// The group that links "a1" to child "b2" goes into an association that is set on the file
		// first, because the next line reaches that association through its getter.
		indications.getIndication().add(indication);
		IndicationGroup group = factory.createIndicationGroup();
		group.setMaster("a1");
		group.getChilds().add("b2");
		indications.setAssociation(factory.createIndicationAssociation());
		indications.getAssociation().getGroup().add(group);

		Indications read = ModelFiles.writeAndRead(indications, Indications.class);
		Indication readIndication = read.getIndication().get(0);
		assertEquals("a1", readIndication.getIdentifiant());
		assertEquals(2, readIndication.getGateId());
		assertTrue(readIndication.isLocked());
		// Visibility was never set, and it comes back false from the file.
		assertFalse(readIndication.isVisible());
		assertEquals("C_SCAN", readIndication.getRoiDefinition().getRoiTypeView());
		assertEquals("b2", read.getAssociation().getGroup().get(0).getChilds().get(0));
	}

	/** An indicator keeps its cursor type, an enum of the review code, and a gate left empty stays empty. */
	@Test
	public void indicatorsFile() throws Exception {
		Indicators indicators = factory.createIndicators();
		Indicator indicator = factory.createIndicator();
		indicator.setSalvo(1);
		indicator.setDataType(EnumDataType.DEPTH);
		indicator.setUnit(EnumUnit.MILIMETER);
		indicator.setCursorType(EnumScanType.A_SCAN);
		indicators.getIndicator().add(indicator);
		Indicator empty = factory.createIndicator();
		// The second indicator is left entirely empty, to check how unset fields are read back.
		indicators.getIndicator().add(empty);

		Indicators read = ModelFiles.writeAndRead(indicators, Indicators.class);
		assertEquals(EnumDataType.DEPTH, read.getIndicator().get(0).getDataType());
		// The cursor type comes back as the very same enum constant.
		assertSame(EnumScanType.A_SCAN, read.getIndicator().get(0).getCursorType());
		// The empty indicator's gate and cursor type are read back as null, not as default
		// objects.
		assertNull(read.getIndicator().get(1).getGate());
		assertNull(read.getIndicator().get(1).getCursorType());
	}

	@Test
	public void characteristicsAndMergeFiles() throws Exception {
		Characteristics characteristics = factory.createCharacteristics();
		Characteristic length = factory.createCharacteristic();
		length.setId("LENGTH");
		length.setUnit(EnumUnit.INCH);
		characteristics.getCharacteristic().add(length);
		// The characteristic's identifier and its inch unit come back unchanged.
		Characteristic read = ModelFiles.writeAndRead(characteristics, Characteristics.class).getCharacteristic().get(0);
		assertEquals("LENGTH", read.getId());
		assertEquals(EnumUnit.INCH, read.getUnit());

		Merge merge = factory.createMerge();
		Contributor contributor = factory.createContributor();
		contributor.setFileInspectionName("part2");
		contributor.setOffsetScan(120.5);
		contributor.setScannerInverted(true);
		merge.getContributors().add(contributor);
		Contributor readContributor = ModelFiles.writeAndRead(merge, Merge.class).getContributors().get(0);
		assertEquals("part2", readContributor.getFileInspectionName());
		// The fractional scan offset 120.5 and the inverted flag both come back unchanged from the
		// merge file.
		assertEquals(120.5, readContributor.getOffsetScan());
		assertTrue(readContributor.isScannerInverted());
	}
}
