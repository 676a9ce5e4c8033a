// Stand-in for the acquisition device library (fr.m2m.hal): what fires the shots.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ETriggerType {
	TIMER, CONTINUE, CODER_INPUT_1, CODER_INPUT_2, CODER_INPUT_3
}
