// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, model choice.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ChoixModele {
	private int choix;
	private ModeleSimple modeleSimple;

	public ChoixModele() {
	}

	public void setChoix(int choix) throws PropertyVetoException {
		this.choix = choix;
	}

	public void setModeleSimple(ModeleSimple modeleSimple) throws PropertyVetoException {
		this.modeleSimple = modeleSimple;
	}
}
