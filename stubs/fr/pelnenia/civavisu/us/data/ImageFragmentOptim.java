// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): an image grid over [xMin, xMax] x
// [yMin, yMax] whose pixels collect the signal fragments (shot, first and last sample) crossing them.
package fr.pelnenia.civavisu.us.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import fr.pelnenia.util.IProgressMonitor;

public class ImageFragmentOptim {

	private final double xMin;
	private final double xMax;
	private final double yMin;
	private final double yMax;
	private final int nx;
	private final int ny;
	/** pixel index (x + nx * y) -> fragments {shot, first sample, last sample} */
	private final Map<Integer, List<int[]>> fragments = new TreeMap<>();

	public ImageFragmentOptim(double xMin, double xMax, double yMin, double yMax, int nx, int ny) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
		this.nx = nx;
		this.ny = ny;
	}

	/** Pixel index of a point, -1 outside the image. */
	int pixelOf(double x, double y) {
		int ix = (int) Math.floor((x - xMin) / (xMax - xMin) * nx);
		int iy = (int) Math.floor((y - yMin) / (yMax - yMin) * ny);
		if (ix < 0 || ix >= nx || iy < 0 || iy >= ny || xMax == xMin || yMax == yMin) {
			return -1;
		}
		return ix + nx * iy;
	}

	/** Adds sample ech of a shot to a pixel, extending the pixel's last fragment of that shot when contiguous. */
	void addSample(int pixel, int traj, int ech) {
		List<int[]> list = fragments.computeIfAbsent(pixel, k -> new ArrayList<>());
		int[] last = list.isEmpty() ? null : list.get(list.size() - 1);
		if (last != null && last[0] == traj && last[2] == ech - 1) {
			last[2] = ech;
		} else {
			list.add(new int[] { traj, ech, ech });
		}
	}

	/**
	 * The fragment table: for each pixel reached, x, y, fragment count, then (shot, first sample, last
	 * sample) per fragment; ended by -1.
	 */
	public short[] computeFragmentImageIntTab(IProgressMonitor monitor) {
		int size = 1;
		for (List<int[]> l : fragments.values()) {
			size += 3 + 3 * l.size();
		}
		short[] tab = new short[size];
		int n = 0;
		for (Map.Entry<Integer, List<int[]>> e : fragments.entrySet()) {
			tab[n++] = (short) (e.getKey() % nx);
			tab[n++] = (short) (e.getKey() / nx);
			tab[n++] = (short) e.getValue().size();
			for (int[] f : e.getValue()) {
				tab[n++] = (short) f[0];
				tab[n++] = (short) f[1];
				tab[n++] = (short) f[2];
			}
		}
		tab[n] = -1;
		return tab;
	}
}
