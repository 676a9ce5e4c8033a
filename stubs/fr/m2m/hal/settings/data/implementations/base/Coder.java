// Stand-in for the acquisition device library (fr.m2m.hal): settings of every coder input (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;

import java.util.EnumMap;
import java.util.Map;

public class Coder {

	public final Map<ECoderInput, ACoderInput> coderInputs = new EnumMap<>(ECoderInput.class);
}
