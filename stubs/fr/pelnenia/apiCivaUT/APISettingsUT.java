// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): builds and releases the focal-law settings
// models; the settings read back are those of an empty settings set (one sequence, one shot, no channel).
package fr.pelnenia.apiCivaUT;

import fr.pelnenia.modelereglage.modelereglageextend.ImpAPIReglageUS;

public class APISettingsUT {
	private APISettingsUT() {
	}

	public static long buildModRegME_ModBlocLois_PieceSimple(IModelSettingsUT model, boolean nominal, boolean pieceSimple) {
		return Handles.register(model);
	}

	public static void releaseModRegME_ModBlocLois(long handle) {
		Handles.release(handle);
	}

	public static Reglages getReglages(long modUtilisationTraducteur, long modRegME_ModBlocLois) {
		return new Reglages(new ImpAPIReglageUS());
	}
}
