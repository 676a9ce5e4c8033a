// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): the ray path of a shot.
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.geometry.ILocalPoint;

import java.util.List;

public interface IRaypath {

	List<ILocalPoint> getPoints();

	/** @return the time of flight at each point */
	List<Double> getTimes();
}
