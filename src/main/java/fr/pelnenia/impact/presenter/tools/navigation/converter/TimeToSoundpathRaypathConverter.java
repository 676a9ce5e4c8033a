package fr.pelnenia.impact.presenter.tools.navigation.converter;

/**
 * From measured time compute soundpath on the raypath.
 */
public class TimeToSoundpathRaypathConverter extends ATimeToSoundpathConverter {

	/** (x,y,z,t) fused raypath segments for both wedge in time and soundpath. */
	private final double[] raypath;
	
	/** The soundpath length of the wedge last segment. */
	private final double wedgeSoundpath;

	/**
	 * Default constructor.
	 * 
	 * @param raypath (x,y,z,t) fused raypath segments for both wedge in time
	 *        and soundpath
	 * @param inputSegment the wedge last segment index (0 for no wedge)
	 */
	public TimeToSoundpathRaypathConverter(double[] raypath, int inputSegment) {
		// Needs at least inputSegment + 1 points of 4 doubles each. The assert is only checked
		// when assertions are enabled.
		assert raypath.length >= 4 * inputSegment + 4;
		this.raypath = raypath;
		double dx = 0, dy = 0, dz = 0;
		if (inputSegment > 0) {
			// Only the wedge's last segment is measured. Example: points (0,0,0) and (3,4,0) give
			// wedgeSoundpath = 5.
			dx = raypath[4 * inputSegment] - raypath[4 * inputSegment - 4];
			dy = raypath[4 * inputSegment + 1] - raypath[4 * inputSegment - 3];
			dz = raypath[4 * inputSegment + 2] - raypath[4 * inputSegment - 2];
		}
		this.wedgeSoundpath = Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double convertForward(Double time) {
		double soundpath = 0;
		// Whole segments ending before time are summed, and the segment that reaches time is
		// interpolated linearly. A time past the last point gives the full length.
		for (int i = 4; i < raypath.length; i += 4) {
			final double dx = raypath[i] - raypath[i - 4];
			final double dy = raypath[i + 1] - raypath[i - 3];
			final double dz = raypath[i + 2] - raypath[i - 2];
			final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (raypath[i + 3] < time)
				soundpath += length;
			else {
				// interpolate for current segment
				final double dt = raypath[i + 3] - raypath[i - 1];
				final double ratio = (time - raypath[i - 1]) / dt;
				soundpath += ratio * length;
				break;
			}
		}
		// Results are measured from the wedge exit, so times inside that segment give negative
		// values.
		return soundpath - wedgeSoundpath;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Double convertReverse(Double soundpath) {
		// Before the raypath start, the result is extrapolated with the first segment's time per
		// length. Example: slope 0.2 and soundpath -5 give raypath[3] - 1.
		if ((soundpath = (soundpath + wedgeSoundpath)) < 0) {
			// use first segment
			final double dx = raypath[4] - raypath[0];
			final double dy = raypath[5] - raypath[1];
			final double dz = raypath[6] - raypath[2];
			final double dt = raypath[7] - raypath[3];
			final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
			return raypath[3] + soundpath * (dt / length);
		}
		for (int i = 4; i < raypath.length; i += 4) {
			final double dx = raypath[i] - raypath[i - 4];
			final double dy = raypath[i + 1] - raypath[i - 3];
			final double dz = raypath[i + 2] - raypath[i - 2];
			final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (length < soundpath)
				soundpath -= length;
			else {
				// interpolate for current segment
				final double dt = raypath[i + 3] - raypath[i - 1];
				final double ratio = soundpath / length;
				return raypath[i - 1] + ratio * dt;
			}
		}
		// out of raypath: return last time
		return raypath[raypath.length - 1];
	}
}
