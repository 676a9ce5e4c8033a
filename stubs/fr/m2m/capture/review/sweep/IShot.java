// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): one shot of a sweep.
package fr.m2m.capture.review.sweep;

public interface IShot {

	IRaypath getRaypath();
}
