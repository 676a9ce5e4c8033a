// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us): representation space of a simple model
// over a time window.
package fr.pelnenia.ceaaccess.model.us;

public class EspaceRepresentation {
	private final ModelUSSimple model;
	private final int mode;
	private final double firstTime;
	private final double lastTime;

	public EspaceRepresentation(ModelUSSimple model, int mode, double firstTime, double lastTime) {
		this.model = model;
		this.mode = mode;
		this.firstTime = firstTime;
		this.lastTime = lastTime;
	}
}
