/*
 * Turns the two-value selector into a Boolean choice with TRUE on the first button, using a
 * horizontal layout. In ON_OFF_MODE the labels are bundle lookups, so updateI18n follows the
 * language. Any other mode, including null, uses the fixed texts "With" and "Without", which never
 * change. An optional width sets the panel's preferred width from the width of one button.
 */
package fr.pelnenia.impact.swing.button;

import java.awt.Dimension;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Boolean choice with predefined labels (with / without, on / off); true is the first button.
 */
public class CustomedBoolChoiceSelector extends BoolChoiceSelector<Boolean> {

	public enum PredefinedMode {
		WITH_WITHOUT_MODE, ON_OFF_MODE
	}

	public CustomedBoolChoiceSelector(PredefinedMode mode) {
		super(Boolean.TRUE, trueLabel(mode), Boolean.FALSE, falseLabel(mode));
	}

	/** buttonWidth: preferred width of each button. */
	public CustomedBoolChoiceSelector(PredefinedMode mode, int buttonWidth) {
		this(mode);
		Dimension d = getPreferredSize();
		// The width is two buttons plus the 2-pixel gap of the horizontal grid; for example, a
		// buttonWidth of 80 gives 162. The height is kept from the preferred size the layout
		// computed.
		setPreferredSize(new Dimension(buttonWidth * 2 + 2, d.height));
	}

	private static ILocalizedString trueLabel(PredefinedMode mode) {
		// The test compares with ON_OFF_MODE only, so WITH_WITHOUT_MODE and null both get the
		// constant labels.
		return mode == PredefinedMode.ON_OFF_MODE ? new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_ON) : new LocalizedStringConstant("With");
	}

	private static ILocalizedString falseLabel(PredefinedMode mode) {
		return mode == PredefinedMode.ON_OFF_MODE ? new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_OFF) : new LocalizedStringConstant("Without");
	}
}
