// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): beam characteristics of a shot.
package fr.pelnenia.apiCivaUT;

public class BeamCharacteristics {
	public double distance;
}
