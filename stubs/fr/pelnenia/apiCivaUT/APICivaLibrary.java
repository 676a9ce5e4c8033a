// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): the beam computation engine; with no engine,
// the beam characteristics come back at 0.
package fr.pelnenia.apiCivaUT;

public class APICivaLibrary {
	private static final APICivaLibrary instance = new APICivaLibrary();

	private APICivaLibrary() {
	}

	public static APICivaLibrary getInstance() {
		return instance;
	}

	public BeamCharacteristics computeBeamCharacteristics(long modCtrlUS, long modRegME, int seq, int shot, int modeOnde, boolean focal, int dbDrop) {
		return new BeamCharacteristics();
	}
}
