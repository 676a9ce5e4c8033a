// Stand-in for the acquisition device library (fr.m2m.hal): settings common to the coder inputs (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.base.ICoderInput;

public abstract class ACoderInput implements ICoderInput {

	public boolean inverted;
	public ECoderTopDetectionMode topDetectionMode = ECoderTopDetectionMode.QUADRATURE;
}
