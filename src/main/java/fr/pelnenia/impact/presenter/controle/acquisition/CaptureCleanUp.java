package fr.pelnenia.impact.presenter.controle.acquisition;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;

/**
 * Clean-up of a recorded inspection: writes the list of the frames it keeps (the data frames list file that a
 * merge reads), from the frames already listed for it. A failure is handed to the exception collector (when
 * given) and does not stop the other clean-ups.
 */
public class CaptureCleanUp implements Runnable {

	/** Collects the failures of the clean-ups (called from the clean-up thread). */
	public interface ICleanUpException {

		void push(InspectException exception);

		/** The failure of one inspection. */
		class InspectException extends Exception {

			private static final long serialVersionUID = 1L;
			private final String name;

			public InspectException(String name, Throwable cause) {
				super(name, cause);
				this.name = name;
			}

			/** Name of the inspection. */
			public String getName() {
				return name;
			}
		}
	}

	private final InspectionImpactDataFile inspection;
	private final ICleanUpException exceptions;
	private volatile boolean done;

	public CaptureCleanUp(InspectionImpactDataFile inspection) {
		this(inspection, null);
	}

	public CaptureCleanUp(InspectionImpactDataFile inspection, ICleanUpException exceptions) {
		this.inspection = inspection;
		this.exceptions = exceptions;
	}

	public InspectionImpactDataFile getInspection() {
		return inspection;
	}

	/** Whether the clean-up ran to its end without failure. */
	public boolean isDone() {
		return done;
	}

	@Override
	public void run() {
		try {
			if (!inspection.getRootFile().exists()) {
				throw new IOException("inspection not found: " + inspection.getRootFile());
			}
			Set<Integer> frames = inspection.getBuilderFramesListFile().buildListFromFile(new HashSet<>());
			inspection.getBuilderFramesListFile().buildFileFromList(frames);
			done = true;
		} catch (IOException | RuntimeException e) {
			if (exceptions != null) {
				exceptions.push(new ICleanUpException.InspectException(inspection.getName(), e));
			} else {
				e.printStackTrace();
			}
		}
	}
}
