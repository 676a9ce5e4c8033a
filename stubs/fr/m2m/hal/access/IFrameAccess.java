// Stand-in for the acquisition device library (fr.m2m.hal): read access to a recorded acquisition file: what each salvo recorded and the frames.
package fr.m2m.hal.access;

import java.io.Closeable;
import java.util.Set;
import java.util.SortedSet;

public interface IFrameAccess extends Closeable {

	/** Content of the frames of a file. Data ids: gate ids, 31 the synchro gate, 32 the digitization gate. */
	interface IFrameInfo {
		int getSalvoCount();

		boolean hasGain(int salvoId);

		Set<Integer> getDataIds(int salvoId);

		int getShotCount(int salvoId);

		/** @return samples of one shot of the data at compression factor 1 */
		int getSampleCount(int salvoId, int dataId);

		boolean hasSignalData(int salvoId, int dataId);

		SortedSet<Integer> getSignalCompressionFactors(int salvoId, int dataId);
	}

	IFrameInfo getFrameInfo();

	int getFrameCount();

	/** @return the coder positions of a frame (steps per input) */
	int[] getCoderValues(int frameIdx);

	/** @return the analog, first and second digital gains (dB) a shot of a frame was acquired with (when the salvo has gains) */
	double[] getGains(int frameIdx, int salvoId, int shot);

	/** @return the samples of one shot of a data, compressed by that factor (maximum of each group) */
	float[] getSignal(int frameIdx, int salvoId, int dataId, int shot, int compressionFactor);

	@Override
	void close();
}
