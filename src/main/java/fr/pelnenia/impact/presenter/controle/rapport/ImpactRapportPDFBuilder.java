package fr.pelnenia.impact.presenter.controle.rapport;

import com.lowagie.text.DocumentException;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.util.FullDiskException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xml.sax.SAXException;

/**
 * Classe permettant de convertir un document HTML en document PDF
 */
public class ImpactRapportPDFBuilder {

	/**
	 * Convertit un document HTML en document PDF
	 * 
	 * @param repository
	 *            le répertoire dans lequel est créé le document PDF
	 * @param PdfName
	 *            le nom du document PDF
	 * @param htmlReport
	 *            le contenu du document HTML
	 * @throws InterruptedException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws DocumentException
	 */
	public static void buildPDFReport(File repository, String PdfName, String htmlReport)
			throws InterruptedException, IOException, ParserConfigurationException, SAXException, DocumentException {

		// The report HTML is parsed as XML, so it must be well-formed XHTML encoded as UTF-8.
		// Parse errors are thrown before the PDF file is created.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;

		Document document;

		/* Initialisation du parser */
		builder = factory.newDocumentBuilder();
		document = builder.parse(IOUtils.toInputStream(htmlReport, "utf-8"));

		/* Création du pdf file */
		File pdfFile = new File(repository, PdfName);

		// Only failures after the file is opened reach the handler below. The try-with-resources
		// closes and flushes the streams before the handler runs, so a full disk hit while
		// flushing is caught as well.
		try {
			try (OutputStream outputStream = new FileOutputStream(pdfFile);
					OutputStream bufferedOutput = new BufferedOutputStream(outputStream);) {
				/* Conversion du document HTML en document PDF */
				final ITextRenderer renderer = new ITextRenderer(434.66666f, 326);
				// listFiles returns null when the font directory is missing or unreadable. In that
				// case no font is added and the renderer keeps its default fonts.
				final File[] fontFiles = new File(GekkoUtil.getApplication().getAppProperties().getFontDirPath())
						.listFiles();
				if (fontFiles != null) {
					for (File f : fontFiles) {
						// Fonts are registered as embedded, with Identity-H encoding.
						renderer.getFontResolver().addFont(f.getAbsolutePath(), "Identity-H", true);
					}
				}
				// No base URL is passed for the document.
				renderer.setDocument(document, null);
				renderer.layout();
				renderer.createPDF(bufferedOutput);
			}
		} catch (Exception e) {
			// On a full disk the warning popup is shown and the method returns normally, so the
			// caller gets no exception. The PDF file may be left incomplete.
			if (FullDiskException.match(e)) {
				GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else
				throw e;
		}
	}
}
