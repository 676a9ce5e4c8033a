package fr.pelnenia.impact.swing.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;

/**
 * Text area of a label / text group. A click on it while it can be edited opens the on-screen
 * keyboard (topic "KeyboardTextAreaEnter").
 */
public class LabelTextAreaUnit extends ImpactTextArea {

	public LabelTextAreaUnit() {
		setLineWrap(true);
		setRows(2);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (isEditable() && isEnabled()) {
					EventBus.publish("KeyboardTextAreaEnter", LabelTextAreaUnit.this);
				}
			}
		});
	}
}
