// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): focal-law settings (channels, delays and
// amplitudes by sequence and shot); save writes them where ImpAPIReglageUS.load reads them.
package fr.pelnenia.apiCivaUT;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import fr.pelnenia.modelereglage.modelereglageextend.ImpAPIReglageUS;

public class Reglages {
	private final ImpAPIReglageUS.Data data;

	public Reglages(ImpAPIReglageUS api) {
		this.data = api.getData();
	}

	public int getNbSequences(int raf) {
		return data.voiesEmission.length;
	}

	public int getNbTirsE(int raf, int seq) {
		return data.retardsEmission[seq].length;
	}

	public int getNbTirsR(int raf, int seq, int tirE) {
		return data.retardsReception[seq][tirE].length;
	}

	public int[] getListVoiesEmissions(int raf, int seq) {
		return data.voiesEmission[seq];
	}

	public int[] getListVoiesReceptions(int raf, int seq) {
		return data.voiesReception[seq];
	}

	public float[] getListRetardsEmission(int raf, int seq, int tirE) {
		return data.retardsEmission[seq][tirE];
	}

	public float[] getListRetardsReception(int raf, int seq, int tirE, int tirR) {
		return data.retardsReception[seq][tirE][tirR];
	}

	public float[] getListAmplitudesReception(int raf, int seq, int tirE, int tirR) {
		return data.amplitudesReception[seq][tirE][tirR];
	}

	public void save(String baseName) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(baseName + "_laws"))) {
			out.writeObject(data);
		}
	}
}
