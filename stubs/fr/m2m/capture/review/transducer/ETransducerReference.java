// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): reference point of a transducer.
package fr.m2m.capture.review.transducer;

public enum ETransducerReference {
	FRONT, BEAM_EXIT_POINT, BACK
}
