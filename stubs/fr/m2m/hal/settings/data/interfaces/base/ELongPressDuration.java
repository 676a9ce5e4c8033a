// Stand-in for the acquisition device library (fr.m2m.hal): long press time of a coder button.
package fr.m2m.hal.settings.data.interfaces.base;

public enum ELongPressDuration {
	LPD_1_SECOND
}
