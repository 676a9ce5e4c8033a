// Stand-in for the acquisition device library (fr.m2m.hal): finite impulse response filter applied to the received signal.
package fr.m2m.hal.settings.data.interfaces.base;

public interface IFIR {
}
