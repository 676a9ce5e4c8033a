// Stand-in for the acquisition device library (fr.m2m.hal): what triggers the shots.
package fr.m2m.hal.settings.data.interfaces.base;

public interface ITrigger {
}
