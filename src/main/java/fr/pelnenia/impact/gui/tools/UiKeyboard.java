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

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Virtual keyboard of the touch screen (one instance): the keys type into the text component being
 * edited; Validate commits the edit (a formatted field commits its value, a text field fires its
 * action) and closes the keyboard.
 */
public class UiKeyboard extends JPanel {
	private static final String FORBIDDEN_FILE_CHARS = "\\/:*?\"<>|";
	private static UiKeyboard singleton;
	private JTextComponent target;
	private JFormattedTextField currentTextField;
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
		btnValider.addActionListener(e -> validateEdit());
		add(btnValider, BorderLayout.EAST);
		add(keys, BorderLayout.CENTER);
		setKeys("1234567890qwertyuiopasdfghjklzxcvbnm.-_ ");
	}

	private void setKeys(String chars) {
		keys.removeAll();
		keys.setLayout(new GridLayout(0, 10));
		for (char c : chars.toCharArray()) {
			final String s = String.valueOf(c);
			JButton b = new JButton(c == ' ' ? "\u2423" : s);
			b.setFocusable(false);
			b.addActionListener(e -> type(s));
			keys.add(b);
		}
		JButton back = new JButton("\u2190");
		back.setFocusable(false);
		back.addActionListener(e -> backspace());
		keys.add(back);
		keys.revalidate();
	}

	private void type(String s) {
		if (target != null && target.isEditable()) target.replaceSelection(s);
	}

	private void backspace() {
		if (target == null || !target.isEditable()) return;
		int start = target.getSelectionStart(), end = target.getSelectionEnd();
		if (start == end && start > 0) target.select(start - 1, start);
		target.replaceSelection("");
	}

	private void validateEdit() {
		JTextComponent t = target;
		try {
			if (t instanceof JFormattedTextField) ((JFormattedTextField) t).commitEdit();
			if (t instanceof JTextField) ((JTextField) t).postActionEvent();
		}
		catch (java.text.ParseException e) {
			// an invalid value is left as typed
		}
		stop(null);
	}

	private void startOn(JTextComponent component, String chars) {
		target = component;
		setKeys(chars);
		setVisible(true);
	}

	public void start(ImpactTextField field) {
		startOn(field, "1234567890qwertyuiopasdfghjklzxcvbnm.-_ ");
	}

	public void start(ImpactPasswordField field) {
		startOn(field, "1234567890qwertyuiopasdfghjklzxcvbnm.-_");
	}

	public void startEditor(ImpactEditorPane editor) {
		startOn(editor, "1234567890qwertyuiopasdfghjklzxcvbnm.,-_ ");
	}

	public void startTextArea(LabelTextAreaUnit area) {
		startOn(area, "1234567890qwertyuiopasdfghjklzxcvbnm.,-_ ");
	}

	public <N extends Number & Comparable<N>> void startNumericKeyboard(NumberImpactTextField<N> field) {
		startOn(field, "7894561230.-");
	}

	/** Keyboard for a file name (the component being edited stays the current one). */
	public void startFileEditor(FileSaveEssentials fileSaveEssentials) {
		setKeys("1234567890qwertyuiopasdfghjklzxcvbnm-_ ");
		setVisible(true);
	}

	public <N extends Number & Comparable<N>> void setCurrentTextField(NumberImpactTextField<N> field) {
		this.currentTextField = field;
	}

	/** The slider is offered for the number field being edited. */
	public boolean isSliderAvailable() {
		return currentTextField != null && currentTextField.isEditable();
	}

	public void selectTextFieldContent() {
		if (target != null) target.selectAll();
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
