package fr.pelnenia.impact.presenter.controle.rapport;

/**
 * Failure of a report build (PDF or Excel) that is not a full disk, a locked file or a writing error; the
 * generated HTML has been dumped in the error report directory.
 */
public class ImpactRapportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ImpactRapportException() {
		super("Report generation failed");
	}
}
