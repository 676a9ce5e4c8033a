package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.pelnenia.impact.util.CaptureCacheFileSaveException;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the peak of every shot of every frame (and the echo profiles of TFM images) of the wrapped
 * access, so that views read them without going back to the signals. Until the cache is built or
 * loaded, everything is read from the wrapped access. Cache files: peaks as (time, amplitude)
 * floats per frame and shot (NaN time for no peak); echoes as pixel count then (horizontal,
 * vertical, value) per pixel, per frame; each starts with a magic number, the frame count and the
 * shot count.
 */
public class PeakCacheDataAccess extends IDataAccess.ADelegate {

	private static final int MAGIC = 0x50434831;

	private float[] times;
	private float[] values;
	private float[][] distanceEchoes;
	private float[][] depthEchoes;

	public PeakCacheDataAccess(IDataAccess source) {
		super(source);
	}

	public boolean isCacheBuilt() {
		return times != null;
	}

	/** Reads every peak (and echo profile) of the wrapped access into the cache. */
	public void buildCache() {
		int frameCount = source.getFrameIds().size();
		int shotCount = source.getShotCount();
		float[] t = new float[frameCount * shotCount];
		float[] v = new float[frameCount * shotCount];
		float[][] distance = source.isDistanceEchoDataStored() ? new float[frameCount][] : null;
		float[][] depth = source.isDepthEchoDataStored() ? new float[frameCount][] : null;
		try {
			for (int f = 0; f < frameCount; f++) {
				int frameId = source.getFrameIds().get(f);
				for (int shot = 0; shot < shotCount; shot++) {
					ISampleData peak = source.isPeakDataStored() ? source.getPeakData(frameId, shot) : ARegularSignalData.Sample.INVALID;
					t[f * shotCount + shot] = peak.isValid() ? (float) peak.getTime() : Float.NaN;
					v[f * shotCount + shot] = peak.isValid() ? (float) peak.getValue() : Float.NaN;
				}
				if (distance != null) distance[f] = flatten(source.getDistanceEchoData(frameId));
				if (depth != null) depth[f] = flatten(source.getDepthEchoData(frameId));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		times = t;
		values = v;
		distanceEchoes = distance;
		depthEchoes = depth;
	}

	private static float[] flatten(IEchoData echo) {
		if (echo == null) return null;
		List<IPixelData> pixels = echo.getPixels();
		float[] result = new float[3 * pixels.size()];
		for (int i = 0; i < pixels.size(); i++) {
			result[3 * i] = pixels.get(i).getHorizontalCoord();
			result[3 * i + 1] = pixels.get(i).getVerticalCoord();
			result[3 * i + 2] = pixels.get(i).getValue();
		}
		return result;
	}

	private static IEchoData echo(final float[] flat) {
		if (flat == null) return null;
		final List<IPixelData> pixels = new ArrayList<>(flat.length / 3);
		for (int i = 0; i + 2 < flat.length; i += 3) {
			final int k = i;
			pixels.add(new IPixelData() {
				@Override public float getHorizontalCoord() { return flat[k]; }
				@Override public float getVerticalCoord() { return flat[k + 1]; }
				@Override public float getValue() { return flat[k + 2]; }
			});
		}
		return () -> pixels;
	}

	/** Writes the cache (built first if needed) to the files; echo files only for TFM images. */
	public void saveCache(File peakFile, File distanceEchoFile, File depthEchoFile) {
		if (!isCacheBuilt()) buildCache();
		try {
			try (DataOutputStream out = open(peakFile)) {
				for (int i = 0; i < times.length; i++) {
					out.writeFloat(times[i]);
					out.writeFloat(values[i]);
				}
			}
			if (distanceEchoes != null) saveEchoes(distanceEchoFile, distanceEchoes);
			if (depthEchoes != null) saveEchoes(depthEchoFile, depthEchoes);
		} catch (IOException | RuntimeException e) {
			throw new CaptureCacheFileSaveException("Cannot save the peak cache " + peakFile + ": " + e.getMessage(), e);
		}
	}

	private DataOutputStream open(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		out.writeInt(MAGIC);
		out.writeInt(source.getFrameIds().size());
		out.writeInt(source.getShotCount());
		return out;
	}

	private void saveEchoes(File file, float[][] echoes) throws IOException {
		try (DataOutputStream out = open(file)) {
			for (float[] flat : echoes) {
				out.writeInt(flat == null ? -1 : flat.length);
				if (flat != null) for (float f : flat) out.writeFloat(f);
			}
		}
	}

	/**
	 * Loads the cache from the files.
	 *
	 * @return false when there is no peak file (nothing loaded)
	 * @throws CaptureCacheFileLoadException when a file cannot be read or does not fit the data
	 */
	public boolean loadCache(File peakFile, File distanceEchoFile, File depthEchoFile) {
		if (!peakFile.exists()) return false;
		int frameCount = source.getFrameIds().size();
		int shotCount = source.getShotCount();
		try {
			float[] t = new float[frameCount * shotCount];
			float[] v = new float[frameCount * shotCount];
			try (DataInputStream in = openForRead(peakFile, frameCount, shotCount)) {
				for (int i = 0; i < t.length; i++) {
					t[i] = in.readFloat();
					v[i] = in.readFloat();
				}
			}
			float[][] distance = source.isDistanceEchoDataStored() && distanceEchoFile.exists() ? loadEchoes(distanceEchoFile, frameCount, shotCount) : null;
			float[][] depth = source.isDepthEchoDataStored() && depthEchoFile.exists() ? loadEchoes(depthEchoFile, frameCount, shotCount) : null;
			times = t;
			values = v;
			distanceEchoes = distance;
			depthEchoes = depth;
			return true;
		} catch (IOException e) {
			throw new CaptureCacheFileLoadException("Cannot load the peak cache " + peakFile + ": " + e.getMessage(), e);
		}
	}

	private static DataInputStream openForRead(File file, int frameCount, int shotCount) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		if (in.readInt() != MAGIC || in.readInt() != frameCount || in.readInt() != shotCount) {
			in.close();
			throw new IOException("the file does not fit the recorded data");
		}
		return in;
	}

	private static float[][] loadEchoes(File file, int frameCount, int shotCount) throws IOException {
		float[][] echoes = new float[frameCount][];
		try (DataInputStream in = openForRead(file, frameCount, shotCount)) {
			for (int f = 0; f < frameCount; f++) {
				int n = in.readInt();
				if (n >= 0) {
					echoes[f] = new float[n];
					for (int i = 0; i < n; i++) echoes[f][i] = in.readFloat();
				}
			}
		}
		return echoes;
	}

	private int frameIndex(int frameId) {
		// Frame ids of recorded files are their ranks; look the id up otherwise.
		if (frameId >= 0 && frameId < source.getFrameIds().size() && source.getFrameIds().get(frameId) == frameId) return frameId;
		for (int i = 0; i < source.getFrameIds().size(); i++)
			if (source.getFrameIds().get(i) == frameId) return i;
		return -1;
	}

	@Override
	public boolean isPeakDataStored() {
		return isCacheBuilt() || source.isPeakDataStored();
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		if (!isCacheBuilt()) return source.getPeakData(frameId, shotIndex);
		int f = frameIndex(frameId);
		int shotCount = source.getShotCount();
		if (f < 0 || shotIndex < 0 || shotIndex >= shotCount || Float.isNaN(times[f * shotCount + shotIndex])) return ARegularSignalData.Sample.INVALID;
		return new ARegularSignalData.Sample(times[f * shotCount + shotIndex], values[f * shotCount + shotIndex]);
	}

	@Override
	public IEchoData getDistanceEchoData(int frameId) throws IOException {
		if (distanceEchoes == null) return source.getDistanceEchoData(frameId);
		int f = frameIndex(frameId);
		return f < 0 ? null : echo(distanceEchoes[f]);
	}

	@Override
	public IEchoData getDepthEchoData(int frameId) throws IOException {
		if (depthEchoes == null) return source.getDepthEchoData(frameId);
		int f = frameIndex(frameId);
		return f < 0 ? null : echo(depthEchoes[f]);
	}
}
