/*
 * Pairs a parameter label with a two-row, line-wrapping text area in a group that has no
 * right-hand part. It keeps its own UI name in step with the text area's UI name.
 */
package fr.pelnenia.impact.swing.group;

import javax.swing.JComponent;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.group.AGroupComponent;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.IUIName;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Label and text area of one free text field (job information); it carries its UI name.
 */
public class LabelTextArea extends AGroupComponent<ImpactLabel, LabelTextAreaUnit, JComponent> implements IUIName {

	private final ImpactLabel lbl;
	private final LabelTextAreaUnit textArea = new LabelTextAreaUnit();
	private String uiName;

	public LabelTextArea(ILocalizedString label) {
		lbl = UiLabelFactory.createLabelParametre(label);
		layoutGroup();
	}

	@Override
	public ImpactLabel getLeftComponent() {
		return lbl;
	}

	@Override
	public LabelTextAreaUnit getCenterComponent() {
		return textArea;
	}

	@Override
	public JComponent getRightComponent() {
		// There is no right component; the group has only the label and the text area.
		return null;
	}

	@Override
	public String getUiName() {
		return uiName;
	}

	@Override
	public void setUiName(String uiName) {
		this.uiName = uiName;
		// The name is passed on to the text area, so both report the same UI name.
		textArea.setUiName(uiName);
	}
}
