// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a recorded salvo, of one of three kinds.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

public interface ISalvo {

	/** Kind of salvo. */
	enum ESalvoType {
		STANDARD, TFM, ATFM
	}

	/** A standard salvo. */
	interface IStandardSalvo {
		List<IGate> getGates();
	}

	/** A TFM salvo. */
	interface ITfmSalvo {
		ITfmRecording getRecording();
	}

	/** An adaptive TFM salvo. */
	interface IAtfmSalvo {
		IAtfmRecording getRecording();
	}

	ESalvoType type();

	/** @return the salvo as a standard one, or null */
	IStandardSalvo asStandardSalvo();

	/** @return the salvo as a TFM one, or null */
	ITfmSalvo asTfmSalvo();

	/** @return the salvo as an adaptive TFM one, or null */
	IAtfmSalvo asAtfmSalvo();
}
