// Stand-in for the CIVA reconstruction model (fr.pelnenia.modelereconstruction): plain data, simple model.
package fr.pelnenia.modelereconstruction.modelereconstructionmodels;

import java.beans.PropertyVetoException;

public class ModeleSimple {
	private ControlePlan controlePlan;
	private ControleCylindre controleCylindre;
	private int typeControleSimple;

	public ModeleSimple() {
	}

	public void setControlePlan(ControlePlan controlePlan) throws PropertyVetoException {
		this.controlePlan = controlePlan;
	}

	public void setControleCylindre(ControleCylindre controleCylindre) throws PropertyVetoException {
		this.controleCylindre = controleCylindre;
	}

	public void setTypeControleSimple(int typeControleSimple) throws PropertyVetoException {
		this.typeControleSimple = typeControleSimple;
	}
}
