// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, the reconstruction model.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ModeleReconstruction {
	private Concatenation concatenation;
	private ChoixModele choixModele;
	private ChoixCalcul choixCalcul;

	public ModeleReconstruction() {
	}

	public void setConcatenation(Concatenation concatenation) throws PropertyVetoException {
		this.concatenation = concatenation;
	}

	public void setChoixModele(ChoixModele choixModele) throws PropertyVetoException {
		this.choixModele = choixModele;
	}

	public void setChoixCalcul(ChoixCalcul choixCalcul) throws PropertyVetoException {
		this.choixCalcul = choixCalcul;
	}

	public ChoixCalcul getChoixCalcul() {
		return choixCalcul;
	}
}
