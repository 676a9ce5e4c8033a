// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a gate of a recorded salvo.
package fr.m2m.capture.review.gate;

public interface IGate {

	IGateRecording getRecording();
}
