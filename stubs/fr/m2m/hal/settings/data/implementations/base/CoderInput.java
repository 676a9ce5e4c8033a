// Stand-in for the acquisition device library (fr.m2m.hal): settings of one coder input (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ECoderTopDetectionMode;

public class CoderInput {

	public boolean inverted;
	public ECoderTopDetectionMode topDetectionMode = ECoderTopDetectionMode.QUADRATURE;
}
