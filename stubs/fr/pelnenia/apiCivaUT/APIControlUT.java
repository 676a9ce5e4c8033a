// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): builds and releases the control models of an
// inspection model (engine handles); the control frame is the absolute frame.
package fr.pelnenia.apiCivaUT;

import fr.pelnenia.math.geom3d.Repere3D;

public class APIControlUT {
	private APIControlUT() {
	}

	public static long buildModCtrlUSSimple(IModelControlUT model) {
		return Handles.register(model);
	}

	public static long buildModPieceSimple(IModelControlUT model) {
		return Handles.register(model);
	}

	public static long buildModUtilisationTraducteurPieceSimple(IModelControlUT model) {
		return Handles.register(model);
	}

	public static void releaseModCtrlUS(long handle) {
		Handles.release(handle);
	}

	public static void releaseModPiece(long handle) {
		Handles.release(handle);
	}

	public static void releaseModUtilisationTraducteur(long handle) {
		Handles.release(handle);
	}

	/** Frame of the control for a line, scan step and sequence, as the 12 values of Repere3D.toArray. */
	public static double[] getRepereControl(IModelControlUT model, int ligne, int balayage, int sequence) {
		return Repere3D.toArray(Repere3D.ABSOLU);
	}
}
