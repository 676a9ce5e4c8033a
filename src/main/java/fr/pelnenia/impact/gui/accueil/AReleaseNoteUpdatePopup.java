package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.swing.panel.CapturePdfPanel;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Release note of an update (ReleaseNotePopupNetwork: offered by the update server,
 * ReleaseNotePopupUsb: found on a removable drive), with the choice of updating the software
 * repository too; validating installs the update.
 */
@SuppressWarnings("serial")
public abstract class AReleaseNoteUpdatePopup extends EmptyImpactPopupCancelValid {

	private final JScrollPane scrollPane = new JScrollPane();
	private String pdfFile;

	private ImpactCheckBox updateRepositoryCheckBox;

	protected AReleaseNoteUpdatePopup(ILocalizedString title, String pdfFile) {
		super(title);
		this.pdfFile = pdfFile;
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().setLayout(new BorderLayout());
		scrollPane.setPreferredSize(new Dimension(700, 500));
		getContentPanel().add(scrollPane, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.setOpaque(false);
		south.add(getUpdateRepositoryCheckBox(), BorderLayout.WEST);
		getContentPanel().add(south, BorderLayout.SOUTH);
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
		showPdf(scrollPane, pdfFile);
	}

	/** Shows the PDF file in the scroll pane (nothing shown when it does not exist); ReleaseNotePopupVersion too. */
	static void showPdf(JScrollPane scrollPane, String pdfFile) {
		if (pdfFile != null && new File(pdfFile).exists()) {
			scrollPane.setViewportView(new CapturePdfPanel(pdfFile, 110f));
		} else {
			scrollPane.setViewportView(new JLabel());
		}
	}

	/** Whether the software repository is updated with the new version too. */
	public ImpactCheckBox getUpdateRepositoryCheckBox() {
		if (updateRepositoryCheckBox == null) {
			updateRepositoryCheckBox = UiFactory.createCheckBox("Update repository", true);
		}
		return updateRepositoryCheckBox;
	}
}
