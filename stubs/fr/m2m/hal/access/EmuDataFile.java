// Stand-in for the acquisition device library (fr.m2m.hal): the one data file format of the emulated device,
// written by its acquisition engine and read back by openDataFile and by the review reader
// (fr.m2m.capture.review). Layout (java.io.DataOutputStream): int magic "EMU1"; int salvo count; per salvo:
// int shot count, boolean gain (then, when true, 3 doubles: the analog, first and second digital gains the
// salvo was set with), int data count, per data: int id, int samples per shot, int factor count, ints
// factors; then frames until the end: int frame id, int coder count, ints coder values, per salvo with gain the 3
// gains in force when the frame was taken (doubles), and per salvo, data and shot the float samples.
package fr.m2m.hal.access;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public final class EmuDataFile implements IFrameAccess, IFrameAccess.IFrameInfo {

	public static final int MAGIC = 0x454D5531;

	/** What one salvo records. */
	public static final class SalvoLayout {
		public final int shotCount;
		public final boolean gain;
		/** analog, first and second digital gains (dB) of the salvo's settings, in force for the frames added */
		public final double[] gains = new double[3];
		/** samples per shot, by data id */
		public final Map<Integer, Integer> samples = new LinkedHashMap<>();
		public final Map<Integer, SortedSet<Integer>> factors = new LinkedHashMap<>();

		public SalvoLayout(int shotCount, boolean gain) {
			this.shotCount = Math.max(1, shotCount);
			this.gain = gain;
		}

		public void addData(int dataId, int sampleCount, Iterable<Integer> compressionFactors) {
			samples.put(dataId, Math.max(1, sampleCount));
			SortedSet<Integer> f = new TreeSet<>();
			for (Integer i : compressionFactors) {
				if (i != null && i > 0) {
					f.add(i);
				}
			}
			if (f.isEmpty()) {
				f.add(1);
			}
			factors.put(dataId, f);
		}

		int frameFloats() {
			int n = 0;
			for (int s : samples.values()) {
				n += s * shotCount;
			}
			return n;
		}
	}

	private final List<SalvoLayout> salvos;
	private final List<int[]> coders = new ArrayList<>();
	private final List<float[]> frames = new ArrayList<>();
	private final List<Integer> frameIds = new ArrayList<>();
	/** per frame, each salvo's gains when it was added */
	private final List<double[][]> gains = new ArrayList<>();

	public EmuDataFile(List<SalvoLayout> salvos) {
		this.salvos = salvos;
	}

	public List<SalvoLayout> getSalvos() {
		return salvos;
	}

	/** Appends a frame: the samples in file order (salvo, data, shot). */
	public synchronized void addFrame(int frameId, int[] coderValues, float[] samples) {
		frameIds.add(frameId);
		coders.add(coderValues.clone());
		frames.add(samples);
		double[][] g = new double[salvos.size()][];
		for (int s = 0; s < g.length; s++) {
			g[s] = salvos.get(s).gains.clone();
		}
		gains.add(g);
	}

	public synchronized int getFrameId(int frameIdx) {
		return frameIds.get(frameIdx);
	}

	public static EmuDataFile read(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			if (in.readInt() != MAGIC) {
				throw new IOException("Not a data file of the emulated device: " + file);
			}
			int salvoCount = in.readInt();
			List<SalvoLayout> layouts = new ArrayList<>();
			for (int s = 0; s < salvoCount; s++) {
				SalvoLayout l = new SalvoLayout(in.readInt(), in.readBoolean());
				for (int g = 0; l.gain && g < 3; g++) {
					l.gains[g] = in.readDouble();
				}
				int dataCount = in.readInt();
				for (int d = 0; d < dataCount; d++) {
					int id = in.readInt();
					int samples = in.readInt();
					List<Integer> f = new ArrayList<>();
					for (int n = in.readInt(); n > 0; n--) {
						f.add(in.readInt());
					}
					l.addData(id, samples, f);
				}
				layouts.add(l);
			}
			EmuDataFile result = new EmuDataFile(layouts);
			int floats = 0;
			for (SalvoLayout l : layouts) {
				floats += l.frameFloats();
			}
			while (true) {
				int id;
				try {
					id = in.readInt();
				} catch (EOFException e) {
					break;
				}
				int[] c = new int[in.readInt()];
				for (int i = 0; i < c.length; i++) {
					c[i] = in.readInt();
				}
				for (SalvoLayout l : layouts) {
					for (int g = 0; l.gain && g < 3; g++) {
						l.gains[g] = in.readDouble();
					}
				}
				float[] v = new float[floats];
				for (int i = 0; i < floats; i++) {
					v[i] = in.readFloat();
				}
				result.addFrame(id, c, v);
			}
			return result;
		}
	}

	public synchronized void write(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeInt(MAGIC);
			out.writeInt(salvos.size());
			for (SalvoLayout l : salvos) {
				out.writeInt(l.shotCount);
				out.writeBoolean(l.gain);
				for (int g = 0; l.gain && g < 3; g++) {
					out.writeDouble(l.gains[g]);
				}
				out.writeInt(l.samples.size());
				for (Map.Entry<Integer, Integer> e : l.samples.entrySet()) {
					out.writeInt(e.getKey());
					out.writeInt(e.getValue());
					SortedSet<Integer> f = l.factors.get(e.getKey());
					out.writeInt(f.size());
					for (int i : f) {
						out.writeInt(i);
					}
				}
			}
			for (int i = 0; i < frames.size(); i++) {
				out.writeInt(frameIds.get(i));
				out.writeInt(coders.get(i).length);
				for (int c : coders.get(i)) {
					out.writeInt(c);
				}
				for (int s = 0; s < salvos.size(); s++) {
					for (int g = 0; salvos.get(s).gain && g < 3; g++) {
						out.writeDouble(gains.get(i)[s][g]);
					}
				}
				for (float f : frames.get(i)) {
					out.writeFloat(f);
				}
			}
		}
	}

	@Override
	public IFrameInfo getFrameInfo() {
		return this;
	}

	@Override
	public synchronized int getFrameCount() {
		return frames.size();
	}

	@Override
	public synchronized int[] getCoderValues(int frameIdx) {
		return coders.get(frameIdx).clone();
	}

	@Override
	public synchronized float[] getSignal(int frameIdx, int salvoId, int dataId, int shot, int compressionFactor) {
		int offset = 0;
		for (int s = 0; s < salvoId; s++) {
			offset += salvos.get(s).frameFloats();
		}
		SalvoLayout l = salvos.get(salvoId);
		int count = 0;
		for (Map.Entry<Integer, Integer> e : l.samples.entrySet()) {
			if (e.getKey() == dataId) {
				count = e.getValue();
				break;
			}
			offset += e.getValue() * l.shotCount;
		}
		offset += shot * count;
		int factor = Math.max(1, compressionFactor);
		float[] frame = frames.get(frameIdx);
		float[] result = new float[(count + factor - 1) / factor];
		for (int i = 0; i < result.length; i++) {
			float max = -Float.MAX_VALUE;
			for (int j = i * factor; j < Math.min(count, (i + 1) * factor); j++) {
				max = Math.max(max, frame[offset + j]);
			}
			result[i] = max;
		}
		return result;
	}

	@Override
	public void close() {
	}

	@Override
	public int getSalvoCount() {
		return salvos.size();
	}

	@Override
	public boolean hasGain(int salvoId) {
		return salvos.get(salvoId).gain;
	}

	@Override
	public synchronized double[] getGains(int frameIdx, int salvoId, int shot) {
		return gains.get(frameIdx)[salvoId].clone();
	}

	@Override
	public Set<Integer> getDataIds(int salvoId) {
		return Collections.unmodifiableSet(salvos.get(salvoId).samples.keySet());
	}

	@Override
	public int getShotCount(int salvoId) {
		return salvos.get(salvoId).shotCount;
	}

	@Override
	public int getSampleCount(int salvoId, int dataId) {
		return salvos.get(salvoId).samples.getOrDefault(dataId, 0);
	}

	@Override
	public boolean hasSignalData(int salvoId, int dataId) {
		return salvos.get(salvoId).samples.containsKey(dataId);
	}

	@Override
	public SortedSet<Integer> getSignalCompressionFactors(int salvoId, int dataId) {
		SortedSet<Integer> f = salvos.get(salvoId).factors.get(dataId);
		return f == null ? new TreeSet<>(Collections.singleton(1)) : Collections.unmodifiableSortedSet(f);
	}
}
