// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): how the transducers moved over the specimen.
package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.transducer.ITransducer;

public interface IScan {

	/** Face of a geometry. */
	enum EFace {
		TOP, BOTTOM
	}

	IGeometry getInspectedGeometry(ITransducer transducer);

	EFace getInspectedFace(ITransducer transducer);
}
