package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.gui.tools.EmptyImpactPopupOK;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * Release note of an installed version (system information page).
 */
@SuppressWarnings("serial")
public class ReleaseNotePopupVersion extends EmptyImpactPopupOK {

	private final JScrollPane scrollPane = new JScrollPane();
	private String pdfFile;

	public ReleaseNotePopupVersion(ILocalizedString title, String pdfFile) {
		super(title);
		this.pdfFile = pdfFile;
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		scrollPane.setPreferredSize(new Dimension(700, 500));
		getContentPanel().add(scrollPane, BorderLayout.CENTER);
		showPdf();
	}

	/** Shows the release note of the PDF file path (nothing shown when it does not exist). */
	public void setPDFfile(String pdfFile) {
		this.pdfFile = pdfFile;
		showPdf();
	}

	public String getPDFfile() {
		return pdfFile;
	}

	private void showPdf() {
		AReleaseNoteUpdatePopup.showPdf(scrollPane, pdfFile);
	}

	/** Closes the release note (the OK button). */
	public javax.swing.JButton getBtnValider() {
		return getBtnOK();
	}
}
