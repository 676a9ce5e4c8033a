package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.textField.ImpactPasswordField;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.presenter.tools.FileSaveEssentials;
import fr.pelnenia.impact.swing.group.LabelTextAreaUnit;
import fr.m2m.hal.platform.EnumPlatform;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;

/**
 * Virtual keyboard of the touch screen (one instance): the keys type into the keyboard's own line,
 * which starts with the text of the component being edited; Validate (enabled while the line is a
 * value the component accepts) writes the line to the component (the value of a formatted field,
 * as its formatter reads it; a number field may hand it to its processor), fires its action as
 * Enter does, then closes the keyboard through the exit topic of the kind of component edited.
 */
public class UiKeyboard extends JPanel {
	private static final String FORBIDDEN_FILE_CHARS = "\\/:*?\"<>|";
	private static final String TEXT_KEYS = "1234567890qwertyuiopasdfghjklzxcvbnm.-_ ";
	private static UiKeyboard singleton;
	private JTextComponent target;
	private String exitTopic;
	private JFormattedTextField currentTextField;
	private final JPasswordField line = new JPasswordField();
	private final JButton btnValider = new JButton("OK");
	private final JPanel keys = new JPanel();

	public static synchronized UiKeyboard getSingleton() {
		if (singleton == null) singleton = new UiKeyboard();
		return singleton;
	}

	/** A file name is valid when it is not blank and has none of the characters file systems forbid. */
	public static Boolean keyValidForPlatform(EnumPlatform platform, String name) {
		if (name == null || name.trim().isEmpty()) return Boolean.FALSE;
		for (char c : name.toCharArray()) {
			if (FORBIDDEN_FILE_CHARS.indexOf(c) >= 0 || c < 32) return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	private UiKeyboard() {
		setLayout(new BorderLayout());
		setVisible(false);
		btnValider.addActionListener(this::validateEdit);
		line.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { btnValider.setEnabled(isValueTyped()); }
			public void removeUpdate(DocumentEvent e) { btnValider.setEnabled(isValueTyped()); }
			public void changedUpdate(DocumentEvent e) { }
		});
		// the keyboard lies in a panel without layout: it is placed whenever that panel is sized
		addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
			@Override
			public void ancestorResized(HierarchyEvent e) {
				updateBounds();
			}
		});
		add(line, BorderLayout.NORTH);
		add(btnValider, BorderLayout.EAST);
		add(keys, BorderLayout.CENTER);
		setKeys(TEXT_KEYS);
	}

	private void setKeys(String chars) {
		keys.removeAll();
		keys.setLayout(new GridLayout(0, 10));
		for (char c : chars.toCharArray()) {
			final String s = String.valueOf(c);
			JButton b = new JButton(c == ' ' ? "\u2423" : s);
			b.setFocusable(false);
			b.addActionListener(e -> line.replaceSelection(s));
			keys.add(b);
		}
		JButton back = new JButton("\u2190");
		back.setFocusable(false);
		back.addActionListener(e -> backspace());
		keys.add(back);
		keys.revalidate();
	}

	private void backspace() {
		int start = line.getSelectionStart(), end = line.getSelectionEnd();
		if (start == end && start > 0) line.select(start - 1, start);
		line.replaceSelection("");
	}

	/** The typed line as the value of the component: read by the formatter of a formatted field. */
	private Object typedValue() throws ParseException {
		String text = new String(line.getPassword());
		return target instanceof JFormattedTextField ? ((JFormattedTextField) target).getFormatter().stringToValue(text) : text;
	}

	private boolean isValueTyped() {
		try {
			typedValue();
			return true;
		}
		catch (ParseException e) {
			return false;
		}
	}

	private void validateEdit(ActionEvent event) {
		JTextComponent t = target;
		try {
			if (t instanceof NumberImpactTextField) ((NumberImpactTextField<?>) t).requestValue(typedValue());
			else if (t instanceof JFormattedTextField) ((JFormattedTextField) t).setValue(typedValue());
			else if (t != null) t.setText((String) typedValue());
			if (t instanceof JTextField) ((JTextField) t).postActionEvent();
		}
		catch (ParseException e) {
			// a value the component refuses is not written
		}
		EventBus.publish(exitTopic, event);
	}

	/** The text of the component: the value of a formatted field as its formatter writes it, else its text. */
	private static String textOf(JTextComponent c) throws ParseException {
		if (c instanceof JFormattedTextField) return ((JFormattedTextField) c).getFormatter().valueToString(((JFormattedTextField) c).getValue());
		return c.getText();
	}

	private void startOn(JTextComponent component, String chars, String exitTopic) {
		target = component;
		this.exitTopic = exitTopic;
		try {
			line.setText(component == null ? "" : textOf(component));
		}
		catch (ParseException e) {
			line.setText("");
		}
		line.setEchoChar(component instanceof JPasswordField ? '*' : (char) 0);
		btnValider.setEnabled(isValueTyped());
		setKeys(chars);
		setVisible(true);
		updateBounds();
	}

	public void start(ImpactTextField field) {
		startOn(field, TEXT_KEYS, "KeyboardGlassPaneExit");
	}

	public void start(ImpactPasswordField field) {
		startOn(field, "1234567890qwertyuiopasdfghjklzxcvbnm.-_", "KeyboardPasswordFieldExit");
	}

	public void startEditor(ImpactEditorPane editor) {
		startOn(editor, "1234567890qwertyuiopasdfghjklzxcvbnm.,-_ ", "KeyboardEditorPaneExit");
	}

	public void startTextArea(LabelTextAreaUnit area) {
		startOn(area, "1234567890qwertyuiopasdfghjklzxcvbnm.,-_ ", "KeyboardTextAreaExit");
	}

	public <N extends Number & Comparable<N>> void startNumericKeyboard(NumberImpactTextField<N> field) {
		startOn(field, "7894561230.,-", "NumericPadGlassPaneExit");
	}

	/** Keyboard for a file name. */
	public void startFileEditor(FileSaveEssentials fileSaveEssentials) {
		startOn(null, "1234567890qwertyuiopasdfghjklzxcvbnm-_ ", "KeyboardFileEditorExit");
	}

	public <N extends Number & Comparable<N>> void setCurrentTextField(NumberImpactTextField<N> field) {
		this.currentTextField = field;
	}

	/** The slider is offered for the number field being edited. */
	public boolean isSliderAvailable() {
		return currentTextField != null && currentTextField.isEditable();
	}

	public void selectTextFieldContent() {
		line.selectAll();
	}

	public JButton getBtnValider() {
		return btnValider;
	}

	public void stop(Object data) {
		setVisible(false);
		target = null;
	}

	/** Places the keyboard at the bottom of its parent. */
	public void updateBounds() {
		if (getParent() == null) return;
		int h = Math.min(getPreferredSize().height, getParent().getHeight());
		setBounds(0, getParent().getHeight() - h, getParent().getWidth(), h);
	}
}
