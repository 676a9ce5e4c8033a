// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.us): builds models.
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.ceaaccess.model.us.ModelUSSimple;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleReconstruction;

public class ModelUsFactory {
	private ModelUsFactory() {
	}

	public static ModelUSSimple buildModelUSSimple(ModeleReconstruction modele, double[][][] positions) {
		return new ModelUSSimple(modele, positions);
	}
}
