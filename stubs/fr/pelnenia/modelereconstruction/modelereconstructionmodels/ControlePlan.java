// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, plane inspection.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ControlePlan {
	private double offsetTemps;

	public ControlePlan() {
	}

	public void setOffsetTemps(double offsetTemps) throws PropertyVetoException {
		this.offsetTemps = offsetTemps;
	}
}
