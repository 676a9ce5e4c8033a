// Stand-in for the CIVA UT computation API (fr.pelnenia.apiCivaUT): builds the ray-path manager of a model (an
// engine handle).
package fr.pelnenia.apiCivaUT;

public class APIRaypathUT {
	private APIRaypathUT() {
	}

	public static long buildDTRayPathManager(IModelRaypathUT model, boolean a, boolean b, boolean c, boolean d) {
		return Handles.register(model);
	}
}
