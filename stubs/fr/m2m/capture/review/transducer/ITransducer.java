// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a transducer of the acquisition.
package fr.m2m.capture.review.transducer;

public interface ITransducer {

	/** A wedge. */
	interface IWedge {
	}

	/** @return the wedge, or null when the transducer sits on the specimen */
	IWedge getWedge();
}
