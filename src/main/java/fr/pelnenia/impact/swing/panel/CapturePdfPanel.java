package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * Shows the text of a PDF document (licence agreement, procedures), page after page, at the
 * given zoom (percent of the normal text size). A document that cannot be read shows why.
 */
public class CapturePdfPanel extends JPanel {

	private final JTextArea text = new JTextArea();

	public CapturePdfPanel(String path, float zoomPercent) {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		text.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(6, Math.round(12 * zoomPercent / 100f))));
		text.setText(readText(path));
		text.setCaretPosition(0);
		add(text, BorderLayout.CENTER);
	}

	/** Text of every page of the document, pages separated by a blank line. */
	static String readText(String path) {
		PdfReader reader = null;
		try {
			reader = new PdfReader(path);
			PdfTextExtractor extractor = new PdfTextExtractor(reader);
			StringBuilder sb = new StringBuilder();
			for (int page = 1; page <= reader.getNumberOfPages(); page++) {
				if (page > 1) sb.append("\n\n");
				sb.append(extractor.getTextFromPage(page));
			}
			return sb.toString();
		} catch (Exception e) {
			return "Cannot read " + path + ": " + e.getMessage();
		} finally {
			if (reader != null) reader.close();
		}
	}
}
