// Stand-in for the acquisition device library (fr.m2m.hal): what fires the shots (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.base.ITrigger;

public class Trigger implements ITrigger {

	public ETriggerType type = ETriggerType.TIMER;
	/** Hz */
	public double timerFrequency;
	/** coder steps between two shots */
	public int coderStep;
	public boolean inhibActive;
}
