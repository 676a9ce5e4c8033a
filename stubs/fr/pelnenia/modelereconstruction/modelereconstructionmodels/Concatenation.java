// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, concatenation settings.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;


public class Concatenation {
	public Concatenation() {
	}
}
