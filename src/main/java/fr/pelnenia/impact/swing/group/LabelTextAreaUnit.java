package fr.pelnenia.impact.swing.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;

/**
 * Text area of a label / text group. A click on it while it can be edited opens the on-screen
 * keyboard (topic "KeyboardTextAreaEnter") on a touch screen, as a text field does; elsewhere
 * the keys type into it.
 */
public class LabelTextAreaUnit extends ImpactTextArea {

	public LabelTextAreaUnit() {
		setLineWrap(true);
		setRows(2);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEditable() && isEnabled() && ImpactTextField.isTouchScreen()) {
					EventBus.publish("KeyboardTextAreaEnter", LabelTextAreaUnit.this);
				}
			}
		});
	}
}
