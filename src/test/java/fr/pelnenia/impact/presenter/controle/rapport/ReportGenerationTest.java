/*
 * Builds a three-item inspection report and checks the HTML, PDF and Excel outputs made from it.
 * The items are the operator job field, a table with one visible and one hidden screenshot, and
 * the remarks. The report is rendered to HTML with the stylesheet read once before all tests. Both
 * tests build the same report, each in its own subfolder of the shared temporary folder, so their
 * files never meet.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItem;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemCategory;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.JobFields;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A report built from an inspection (job fields, screenshots of the inspection folder, remarks), turned into
 * HTML, then PDF (Flying Saucer) and Excel (HTML parsed into a sheet), as the report screen does.
 */
class ReportGenerationTest {

	/**
	 * Static, so JUnit creates the folder once for the class and both tests share it.
	 */
	@TempDir
	static Path dir;

	static String css;

	@BeforeAll
	static void installApplication() throws Exception {
		// The application is started first; the stylesheet is then read once and passed as css to
		// every HTML and Excel build.
		TestApplication.start();
		css = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");
	}

	private static Rapport buildInspectionReport(InspectionImpactDataFile inspection) throws Exception {
		File shots = inspection.getScreenshotReportFolder();
		shots.mkdirs();
		// One 40x20 image is written twice as PNG: once under a plain name and once under a name
		// carrying INVISIBLE_SUFFIX.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "png", new File(shots, "weld_A.png"));
		ImageIO.write(image, "png", new File(shots, "weld_B" + RapportItemBuilder.INVISIBLE_SUFFIX + ".png"));

		// The only job field; its name "Operator" and value "J. Martin" are the strings the HTML
		// and Excel checks look for.
		JobField operator = new JobField();
		operator.setFieldType(EnumJobFieldType.OPERATOR_NAME);
		operator.setLocalizedName("Operator");
		operator.setFieldValue("J. Martin");
		JobFields fields = new JobFields();
		fields.getFields().add(operator);
		JobDetails jobDetails = new JobDetails();
		jobDetails.setJobFields(fields);

		List<ARapportItem<?>> items = new ArrayList<>();
		items.add(RapportItemBuilder.buildInspectionContextItem(jobDetails));
		// The names are given in order, so element 0 is weld_A and element 1 the hidden one, the
		// indices the first test reads.
		items.add(RapportItemBuilder.buildScreenshotTableItem(Arrays.asList("weld_A.png", "weld_B" + RapportItemBuilder.INVISIBLE_SUFFIX + ".png"), inspection));
		ARapportItem<?> remarks = RapportItemBuilder.buildRemarksItem(jobDetails);
		items.add(remarks);
		// The items are kept in order: context at 0, screenshot table at 1, remarks at 2.
		return new Rapport("pipe-12", "Impact", new Date(), items);
	}

	@Test
	void reportOfAnInspectionIsWrittenAsHtmlAndPdf() throws Exception {
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(dir.resolve("pdfcase").toFile());
		Rapport rapport = buildInspectionReport(inspection);
		ARapportItem<?> shots = rapport.getItems().get(1);
		assertEquals(RapportItemCategory.INDICATION_TABLE, shots.getCategory());
		assertTrue(RapportItemBuilder.isInspectionData(shots), "the screenshot table is inspection data");
		assertTrue(RapportItemBuilder.isInvisibleElement((RapportIndexItemElement) shots.getElements().get(1)));
		assertEquals(new File(inspection.getScreenshotReportFolder(), "weld_A.png").getAbsoluteFile(),
				RapportItemBuilder.getScreenshotFile((RapportIndexItemElement) shots.getElements().get(0)).getAbsoluteFile());

		String html = ImpactRapportHTMLBuilder.buildSynchronHTMLReport(rapport, css, null);
		assertTrue(html.contains("J. Martin"), "job field value");
		assertTrue(html.contains("weld_A.png"), "visible screenshot");
		// "weld_B" without the suffix, so no part of the hidden screenshot's name may reach the
		// HTML.
		assertFalse(html.contains("weld_B"), "hidden screenshot left out");
		assertTrue(html.contains(ImpactRapportTextResourceProvider.getCategoryName(RapportItemCategory.REMARKS, false)));

		File out = dir.resolve("pdfcase").toFile();
		// The PDF goes into the inspection's own root folder, next to its screenshot folder.
		ImpactRapportPDFBuilder.buildPDFReport(out, "pipe-12.pdf", html);
		File pdf = new File(out, "pipe-12.pdf");
		assertTrue(pdf.length() > 0);
		// A PDF file begins with the ASCII bytes "%PDF-". The read must return all five bytes, or
		// the file is shorter than its header.
		byte[] head = new byte[5];
		try (FileInputStream in = new FileInputStream(pdf)) {
			assertEquals(5, in.read(head));
		}
		assertEquals("%PDF-", new String(head, "US-ASCII"));
	}

	@Test
	void reportOfAnInspectionIsExportedToExcel() throws Exception {
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(dir.resolve("xlsxcase").toFile());
		String html = ImpactRapportHTMLBuilder.buildSynchronHTMLReport(buildInspectionReport(inspection), css, null);

		XSSFWorkbook workbook = ImpactRapportEXCELBuilder.buildSynchronEXCELReport(html, css, null, false);
		File out = dir.resolve("xlsxcase").toFile();
		ImpactRapportEXCELBuilder.saveEXCELReport(out.getPath(), "pipe-12.xlsx", workbook);

		try (XSSFWorkbook read = new XSSFWorkbook(new FileInputStream(new File(out, "pipe-12.xlsx")))) {
			Cell name = find(read, "Operator");
			assertNotNull(name, "field name written");
			// The value is expected in the next column of the name's own row.
			Cell value = name.getRow().getCell(name.getColumnIndex() + 1);
			assertEquals("J. Martin", value.getStringCellValue(), "value right of its name, on the same row");
			Cell title = find(read, ImpactRapportTextResourceProvider.getCategoryName(RapportItemCategory.REMARKS, false));
			assertNotNull(title);
			assertTrue(read.getFontAt(title.getCellStyle().getFontIndex()).getBold(), "section titles are bold");
			// The remarks item's default text (field 0) is what the sheet should hold below its
			// section title.
			Cell remark = find(read, ImpactRapportTextResourceProvider.getCategoryFieldDefaultValue(RapportItemCategory.REMARKS, 0));
			assertNotNull(remark, "remarks written");
			assertTrue(remark.getRowIndex() > title.getRowIndex());
			assertTrue(remark.getCellStyle().getWrapText(), "remarks wrapped");
			// A "{" in any string cell would mean the CSS rules had been written out as text.
			assertNull(find(read, "{"), "the style sheet is not written");
			assertNotNull(find(read, "pipe-12"), "the file name is");
			// Only weld_A is embedded as a picture, because the hidden screenshot is left out.
			assertEquals(1, read.getAllPictures().size(), "the visible screenshot is put in the sheet");
		}
	}

	/**
	 * Returns the first cell, in row then column order, whose text contains the given string, or
	 * null. Only string cells of the first sheet are searched, and a partial match counts.
	 */
	private static Cell find(XSSFWorkbook workbook, String text) {
		for (Row row : workbook.getSheetAt(0)) {
			for (Cell cell : row) {
				if (cell.getCellType() == CellType.STRING && cell.getStringCellValue().contains(text)) return cell;
			}
		}
		return null;
	}
}
