/*
 * Holds the index axis settings of the advanced trajectory popup: a single localized check box
 * placed at the top of a border layout. Subclasses need add nothing, and callers read and set the
 * box through getDirectionField.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import java.awt.BorderLayout;

import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

/**
 * Abstract panel for the index (second) axis settings of the advanced trajectory popup: the
 * inverted-direction check box.
 */
@SuppressWarnings("serial")
public abstract class UiAdvancedTrajectorySecondAxisBase extends APanelEx {

	/**
	 * Created on first call to getDirectionField, so both initIHM and callers share one box.
	 */
	private ImpactCheckBox axisDirectionField;

	@Override
	public void initIHM() {
		setLayout(new BorderLayout(5, 5));
		// Placing the box north keeps it at its preferred height instead of stretching it to the
		// full panel.
		add(getDirectionField(), BorderLayout.NORTH);
	}

	public ImpactCheckBox getDirectionField() {
		if (axisDirectionField == null) {
			axisDirectionField = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED));
		}
		return axisDirectionField;
	}
}
