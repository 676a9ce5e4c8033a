// Stand-in for the CIVA settings model (fr.pelnenia.modelereglage): focal-law settings read from a settings file
// (base name + "_laws", as written by Reglages.save); with nothing loaded: one sequence, one shot, no channel.
package fr.pelnenia.modelereglage.modelereglageextend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ImpAPIReglageUS {
	/** Focal laws, by sequence then emission shot then reception shot. */
	public static final class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public int[][] voiesEmission = { {} };
		public int[][] voiesReception = { {} };
		public float[][][] retardsEmission = { { {} } };
		public float[][][][] retardsReception = { { { {} } } };
		public float[][][][] amplitudesReception = { { { {} } } };
	}

	private Data data = new Data();

	public ImpAPIReglageUS() {
	}

	public void load(String baseName) throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(baseName + "_laws"))) {
			data = (Data) in.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException("not a settings file: " + baseName, e);
		}
	}

	public Data getData() {
		return data;
	}
}
