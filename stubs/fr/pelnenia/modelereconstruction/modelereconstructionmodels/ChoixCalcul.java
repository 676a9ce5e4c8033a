// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, computation choice.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ChoixCalcul {
	private ParametrageTrajets parametrageTrajets;

	public ChoixCalcul() {
	}

	public void setParametrageTrajets(ParametrageTrajets parametrageTrajets) throws PropertyVetoException {
		this.parametrageTrajets = parametrageTrajets;
	}

	public ParametrageTrajets getParametrageTrajets() {
		return parametrageTrajets;
	}
}
