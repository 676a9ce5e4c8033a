package fr.pelnenia.impact.presenter.controle.rapport;

import fr.pelnenia.impact.presenter.controle.rapport.excel.ImpactEXCELParser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Converts a report HTML into an Excel workbook and writes it.
 */
public class ImpactRapportEXCELBuilder {

	/** The workbook of the report HTML (one sheet), built on the calling thread. */
	public static XSSFWorkbook buildSynchronEXCELReport(String html, String cssContent, URI productIconURI, boolean previewMode) {
		return new ImpactEXCELParser(html, cssContent, productIconURI, previewMode).generate();
	}

	/** Writes the workbook as directory/fileName (fileName carries its extension). */
	public static void saveEXCELReport(String directory, String fileName, XSSFWorkbook workbook) throws IOException {
		File file = new File(directory, fileName);
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			workbook.write(out);
		}
	}
}
