// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, cylinder inspection.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ControleCylindre {
	private double offsetTemps;
	private int controlePosition;
	private double rayonInterne;

	public ControleCylindre() {
	}

	public void setOffsetTemps(double offsetTemps) throws PropertyVetoException {
		this.offsetTemps = offsetTemps;
	}

	public void setControlePosition(int controlePosition) throws PropertyVetoException {
		this.controlePosition = controlePosition;
	}

	public void setRayonInterne(double rayonInterne) throws PropertyVetoException {
		this.rayonInterne = rayonInterne;
	}
}
