// Stand-in for the acquisition device library (fr.m2m.hal): settings of one coder input.
package fr.m2m.hal.settings.data.interfaces.base;

public interface ICoderInput {

	/** @return a copy of these settings */
	ICoderInput cloneSettings();
}
