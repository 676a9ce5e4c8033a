// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model): units of the model values.
package fr.pelnenia.ceaaccess.model;

public enum EUnit {
	Unite_indefini, Unite_scalaire, Unite_metre, Unite_centimetre, Unite_millimetre, Unite_seconde, Unite_milliseconde,
	Unite_microseconde, Unite_nanoseconde, Unite_degre
}
