// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): base of the signal parts of a source;
// the time axis comes from the signal source, the grid from the grid source.
package fr.pelnenia.civavisu.src.ibst;

public abstract class AIbstSignalDataPart {

	private final IIBSTSrc signalSrc;
	private final IIBSTSrc gridSrc;

	protected AIbstSignalDataPart(IIBSTSrc signalSrc, IIBSTSrc gridSrc) {
		this.signalSrc = signalSrc;
		this.gridSrc = gridSrc;
	}

	public double getDt() throws InterruptedException {
		return signalSrc.getDt();
	}

	public double getTpsMin() throws InterruptedException {
		return signalSrc.getTpsMin();
	}

	public double getTpsMax() throws InterruptedException {
		return signalSrc.getTpsMax();
	}
}
