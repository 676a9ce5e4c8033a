// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, the shots of the ray-path settings.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.util.ArrayList;
import java.util.List;

public class ParametrageTrajets {
	public ParametrageTrajets() {
	}

	private final List<Tir> tirs = new ArrayList<>();

	public void addTirs(Tir tir) throws java.beans.PropertyVetoException {
		tirs.add(tir);
	}

	public List<Tir> getTirs() {
		return tirs;
	}
}
