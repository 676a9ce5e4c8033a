// Stand-in for the acquisition device library (fr.m2m.hal): a coder input used as a button; a long press resets other inputs (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.m2m.hal.settings.data.interfaces.base.ELongPressDuration;

import java.util.EnumSet;
import java.util.Set;

public class CoderButton extends CoderInput {

	public ELongPressDuration longPressDuration = ELongPressDuration.LPD_1_SECOND;
	public final Set<ECoderInput> coderInputsResetByLongPress = EnumSet.noneOf(ECoderInput.class);

	@Override
	public CoderButton cloneSettings() {
		CoderButton c = new CoderButton();
		c.inverted = inverted;
		c.topDetectionMode = topDetectionMode;
		c.longPressDuration = longPressDuration;
		c.coderInputsResetByLongPress.addAll(coderInputsResetByLongPress);
		return c;
	}

	public void addCoderInputResetByLongPress(ECoderInput input) {
		if (input != null) {
			coderInputsResetByLongPress.add(input);
		}
	}
}
