package fr.pelnenia.impact.core.swing.textField;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.bushe.swing.event.EventBus;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.swing.ImpactActionMouseAdapter;

/**
 * Text field of the program: parameter font, theme border, a UI name, and the editor used on a
 * touch screen (slider or key pad glass pane) when the field is clicked. The typed text becomes the
 * value as it is typed (a number field has its own rule).
 */
public class ImpactTextField extends JFormattedTextField implements IUIName, IValidityStateSupport {

	/** Input panel opened on a touch screen for this field. */
	public enum EnumEditor {
		NONE, SLIDER, KEYPAD
	}

	/** Preferred width of a field given no column count. */
	public static final int MIN_WIDTH = 60;

	private String uiName;
	private boolean focused;
	private EnumEditor editor = EnumEditor.NONE;
	private Border border;
	private Border enabledBorder;
	private EnumValidityState enumValidityState = EnumValidityState.VALID;
	private java.awt.Color validForeground;

	public ImpactTextField() {
		this(null, null);
	}

	public ImpactTextField(Border border, Border enabledBorder) {
		super();
		this.border = border != null ? border : BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER2_CHECK_COMBO_BOX, 1), BorderFactory.createEmptyBorder(2, 4, 2, 4));
		this.enabledBorder = enabledBorder != null ? enabledBorder : BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER1_CHECK_COMBO_BOX_ENABLED, 1), BorderFactory.createEmptyBorder(2, 4, 2, 4));
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setHorizontalAlignment(SwingConstants.RIGHT);
		setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
		DefaultFormatter text = new DefaultFormatter();
		text.setOverwriteMode(false);
		text.setCommitsOnValidEdit(true);
		setFormatterFactory(new DefaultFormatterFactory(text));
		addMouseListener(new ImpactActionMouseAdapter(this, this::openEditor));
		updateBorder();
	}

	/** On a touch screen (window without decorations), the keyboard opens to edit the field. */
	protected void openEditor() {
		if (editor != EnumEditor.NONE && isTouchScreen()) {
			EventBus.publish("KeyboardGlassPaneEnter", this);
		}
	}

	public static boolean isTouchScreen() {
		return !GekkoUtil.getApplication().getAppPropertyNodesProvider().getWindowDecoratedNode().getValue();
	}

	@Override
	public String getUiName() {
		return uiName;
	}

	@Override
	public void setUiName(String uiName) {
		this.uiName = uiName;
	}

	/** Draws the field as the one being edited (highlighted frame). */
	public void setFocused(boolean focused) {
		this.focused = focused;
		repaint();
	}

	public EnumValidityState getEnumValidityState() {
		return enumValidityState;
	}

	/** An invalid value (e.g. an array whose channels go beyond the device's) is written in red. */
	public void setEnumValidityState(EnumValidityState enumValidityState) {
		if (validForeground == null) validForeground = getForeground();
		this.enumValidityState = enumValidityState;
		setForeground(enumValidityState == EnumValidityState.INVALID ? java.awt.Color.RED : validForeground);
	}

	public EnumEditor getEditor() {
		return editor;
	}

	public void setEditor(EnumEditor editor) {
		this.editor = editor;
	}

	/** Without a column count, a field is at least MIN_WIDTH wide (an empty field would have no width). */
	@Override
	public java.awt.Dimension getPreferredSize() {
		java.awt.Dimension d = super.getPreferredSize();
		if (!isPreferredSizeSet() && getColumns() == 0 && d.width < MIN_WIDTH) {
			d = new java.awt.Dimension(MIN_WIDTH, d.height);
		}
		return d;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateBorder();
	}

	@Override
	public void setEditable(boolean b) {
		super.setEditable(b);
		updateBorder();
	}

	private void updateBorder() {
		if (border != null) {
			setBorder(isEnabled() && isEditable() ? enabledBorder : border);
		}
	}

	@Override
	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		if (focused) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(UiColorFactory.General.Selection.HIGHLIGHT);
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			g2.dispose();
		}
	}
}
