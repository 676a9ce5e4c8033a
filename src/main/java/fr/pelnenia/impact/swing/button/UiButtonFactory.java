/*
 * Static builders for the program's buttons; the class cannot be instantiated. Most builders start
 * from createImpactButton (text buttons of height BUTTON_HEIGHT) or from the single-icon
 * createImpactButtonIcon (icon buttons of height ICON_BUTTON_SIZE), then change one thing such as
 * the font, margin, icon, text position or valid mode. Text is taken from the localized string's
 * value when the button is built, and a null string gives no text. The full-option icon builder
 * can also swap the button's background drawing for one built by reflection from a given class.
 */
package fr.pelnenia.impact.swing.button;

import java.awt.Dimension;
import java.awt.Insets;
import java.lang.reflect.Constructor;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.ImpactMultiLabelButton;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.JShapedCheckableButton;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Buttons of the program: painted text buttons (action, validation, navigation), icon buttons
 * (icons by name from the internal icon folder), toggle and radio buttons, selectors.
 */
public final class UiButtonFactory {

	/** Height of the standard buttons. */
	public static final int BUTTON_HEIGHT = 48;
	/** Side of the icon buttons. */
	public static final int ICON_BUTTON_SIZE = 48;

	private UiButtonFactory() {
	}

	/**
	 * A null string gives null, so every builder accepts a missing label.
	 */
	private static String text(ILocalizedString ls) {
		return ls == null ? null : ls.getValue();
	}

	/** Text button; the text is read again from the localized string on language change (updateI18n of the screen). */
	public static JShapedButton createImpactButton(ILocalizedString ls) {
		return createImpactButton(ls, false);
	}

	/** validMode: the button starts drawn as an action still to do. */
	public static JShapedButton createImpactButton(ILocalizedString ls, boolean validMode) {
		JShapedButton b = new JShapedButton(text(ls));
		b.setHauteur(BUTTON_HEIGHT);
		b.setValidMode(validMode);
		return b;
	}

	/** Standard button showing the icon (by name). */
	public static JShapedButton createImpactButton(String iconName) {
		// The cast picks the ILocalizedString overload. Without it, a bare null would match both
		// this one and the String icon overload.
		JShapedButton b = createImpactButton((ILocalizedString) null);
		b.setIconNameUnselected(iconName);
		return b;
	}

	public static JShapedButton createImpactTextButton(ILocalizedString ls) {
		JShapedButton b = createImpactButton(ls);
		// The font comes from the current font factory at build time.
		b.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_BOUTON_ACTION_BIGGER));
		return b;
	}

	public static JShapedButton createUnlocalizedImpactTextButton(String text) {
		// A constant string, so the text stays the same after a language change.
		return createImpactTextButton(new LocalizedStringConstant(text));
	}

	public static JShapedButton createImpactTextButtonMargin10(ILocalizedString ls) {
		JShapedButton b = createImpactButton(ls);
		b.setMargin(new Insets(10, 10, 10, 10));
		return b;
	}

	public static JShapedButton createImpactResumeModifyButton(ILocalizedString ls) {
		return createImpactButton(ls);
	}

	public static JShapedButton createValidImpactButton(ILocalizedString ls) {
		return createImpactButton(ls, true);
	}

	public static JShapedButton createValidImpactButtonCustom(ILocalizedString ls) {
		JShapedButton b = createImpactButton(ls, true);
		b.setMargin(new Insets(2, 15, 2, 15));
		return b;
	}

	public static JShapedButton createBackUpImpactButton(ILocalizedString ls) {
		return createImpactButton(ls);
	}

	public static JShapedButton createNextImpactButton(ILocalizedString ls) {
		JShapedButton b = createImpactButton(ls);
		// The text is placed left of the icon, so the next arrow sits on the right.
		b.setHorizontalTextPosition(SwingConstants.LEFT);
		b.setIconNameUnselected("next.png");
		return b;
	}

	public static JShapedButton createNextValidImpactButton(ILocalizedString ls) {
		JShapedButton b = createNextImpactButton(ls);
		b.setValidMode(true);
		return b;
	}

	public static JShapedButton createPreviousImpactButton(ILocalizedString ls) {
		JShapedButton b = createImpactButton(ls);
		b.setIconNameUnselected("previous.png");
		return b;
	}

	public static JShapedButton createUnlocalizedIndicationTypeButton(String text) {
		JShapedButton b = createImpactButton(new LocalizedStringConstant(text));
		b.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FontType.FONT_BOUTON_INDICATION));
		return b;
	}

	/** Square button showing the icon. */
	public static JShapedButton createImpactButtonIcon(String iconName) {
		// No text and a 2-pixel margin on every side, with the height set to the icon button size.
		JShapedButton b = new JShapedButton();
		b.setIconNameUnselected(iconName);
		b.setHauteur(ICON_BUTTON_SIZE);
		b.setMargin(new Insets(2, 2, 2, 2));
		return b;
	}

	/** Icon button showing the second icon while selected. */
	public static JShapedButton createImpactButtonIcon(String iconName, String iconNameSelected) {
		JShapedButton b = createImpactButtonIcon(iconName);
		b.setIconNameSelected(iconNameSelected);
		return b;
	}

	/**
	 * Icon button with every option: text (may be null), icons (unselected, selected), whether the
	 * text is shown, whether the shape is regular (square), margin, whether the selected icon is
	 * used, the class of the background drawing (constructor taking the button) and the size.
	 */
	public static JShapedButton createImpactButtonIcon(ILocalizedString ls, String iconName, String iconNameSelected, boolean textVisible, boolean regularShape, int margin, boolean withSelectedMode, final Class<?> drawingClass, Dimension size) {
		// With textVisible false, the button has no text even if ls is given. The anonymous
		// subclass calls createDrawing on every getDrawing call, so a drawing class, when given,
		// is instantiated again on each call. It falls back to the default drawing when that gives
		// null.
		JShapedButton b = new JShapedButton(textVisible ? text(ls) : null) {
			@Override
			public DrawCache2Borders getDrawing() {
				DrawCache2Borders d = createDrawing(drawingClass, this);
				return d != null ? d : super.getDrawing();
			}
		};
		b.setIconNameUnselected(iconName);
		// The selected icon is ignored unless withSelectedMode is true.
		if (withSelectedMode) b.setIconNameSelected(iconNameSelected);
		b.setMargin(new Insets(margin, margin, margin, margin));
		b.setHauteur(ICON_BUTTON_SIZE);
		// An explicit size wins over regularShape. With neither, the button keeps its own
		// preferred size.
		if (size != null) b.setPreferredSize(size);
		else if (regularShape) b.setPreferredSize(new Dimension(ICON_BUTTON_SIZE, ICON_BUTTON_SIZE));
		return b;
	}

	private static DrawCache2Borders createDrawing(Class<?> drawingClass, JShapedButton button) {
		// Gives null for a null class or for a class that is not a DrawCache2Borders type, which
		// sends the caller back to the default drawing.
		if (drawingClass == null || !DrawCache2Borders.class.isAssignableFrom(drawingClass)) return null;
		for (Constructor<?> c : drawingClass.getDeclaredConstructors()) {
			// Takes the first declared one-argument constructor whose parameter type accepts this
			// button, such as JShapedButton or a supertype. The JDK returns declared constructors
			// in no set order.
			if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(button)) {
				try {
					// Lets private and package-private constructors be used.
					c.setAccessible(true);
					return (DrawCache2Borders) c.newInstance(button);
				} catch (ReflectiveOperationException e) {
					// Any reflective failure gives null, which means the default drawing. This
					// includes an exception thrown inside the constructor, which arrives wrapped
					// in InvocationTargetException.
					return null;
				}
			}
		}
		return null;
	}

	public static JShapedButton createImpactButtonIconOnly(String iconName) {
		JShapedButton b = createImpactButtonIcon(iconName);
		// Only the icon is painted; the button's background area is not filled.
		b.setContentAreaFilled(false);
		return b;
	}

	public static JShapedButton createImpactPushButton(String iconName) {
		return createImpactButtonIcon(iconName);
	}

	/** Square icon button. */
	public static JShapedButton createImpactButtonIconRegularShape(String iconName) {
		JShapedButton b = createImpactButtonIcon(iconName);
		b.setPreferredSize(new Dimension(ICON_BUTTON_SIZE, ICON_BUTTON_SIZE));
		return b;
	}

	public static JShapedButton createImpactButtonIconRegularShapeWidthConstraint(String iconName) {
		// The default side margin is 5 pixels.
		return createImpactButtonIconRegularShapeWidthConstraint(iconName, 5);
	}

	/** Icon button as wide as its icon plus the margin on each side. */
	public static JShapedButton createImpactButtonIconRegularShapeWidthConstraint(String iconName, int margin) {
		JShapedButton b = createImpactButtonIcon(iconName);
		// Replaces the 2-pixel margin set by createImpactButtonIcon on the left and right only;
		// the top and bottom stay at 2.
		b.setMargin(new Insets(2, margin, 2, margin));
		return b;
	}

	public static JShapedButton createImpactButtonIconWithSelectedMode(String iconName, String iconNameSelected, int margin) {
		JShapedButton b = createImpactButtonIcon(iconName, iconNameSelected);
		b.setMargin(new Insets(2, margin, 2, margin));
		return b;
	}

	public static JShapedButton createImpactAutoSizedButton(String iconName, int horizontalAlignment) {
		JShapedButton b = createImpactButtonIcon(iconName);
		b.setHorizontalAlignment(horizontalAlignment);
		return b;
	}

	/** Bulb button: lit icon while selected. */
	public static JShapedButton createImpactAmpouleButton() {
		JShapedButton b = createImpactButtonIcon("ampouleOff.png", "ampouleOn.png");
		// Each click flips the selected state, which switches between the off and on icons given
		// as unselected and selected.
		b.addActionListener(e -> b.setSelected(!b.isSelected()));
		return b;
	}

	public static JShapedButton createUpImpactButon(ILocalizedString ls, String iconName) {
		JShapedButton b = createImpactButtonIcon(iconName);
		// A null label leaves the icon button without text.
		if (ls != null) b.setText(ls.getValue());
		return b;
	}

	public static JShapedButton createDownImpactButon(ILocalizedString ls, String iconName) {
		// Built exactly as the up button; only the icon name passed in tells them apart.
		return createUpImpactButon(ls, iconName);
	}

	public static ShapeToggleButton createImpactToggleButton(String iconName) {
		ShapeToggleButton b = new ShapeToggleButton();
		// The icon is loaded through ResourceService and set directly, not through an icon name
		// setter.
		b.setIcon(ResourceService.getDefault().getIconFor(iconName));
		b.setHauteur(ICON_BUTTON_SIZE);
		return b;
	}

	public static JShapedCheckableButton createImpactCheckableTextButton(ILocalizedString ls) {
		JShapedCheckableButton b = new JShapedCheckableButton(text(ls));
		b.setHauteur(BUTTON_HEIGHT);
		return b;
	}

	/** validMode: as for createImpactButton. */
	public static <E> ImpactMultiLabelButton<E> createImpactMultiLabelButton(Class<E> type, boolean validMode) {
		ImpactMultiLabelButton<E> b = new ImpactMultiLabelButton<>();
		b.setHauteur(BUTTON_HEIGHT);
		b.setValidMode(validMode);
		return b;
	}

	public static ImpactRadioButton createRadioButton(ILocalizedString ls) {
		return new ImpactRadioButton(text(ls));
	}

	public static JRadioButton createUnlocalizedRadioButton(String text) {
		return new ImpactRadioButton(text);
	}

	/** Selector of a unit (millimetre, inch...) showing the localized unit names. */
	public static ImpactComboSelector<EnumUnit> createUnitComboSelector() {
		ImpactComboSelector<EnumUnit> s = new ImpactComboSelector<>();
		s.setLocalizator(UnitStringUtilities::createLocalizedUnit);
		// Millimetre is listed before inch. The selector has no selection yet, so setListModel
		// takes the one the model reports as selected.
		s.setListModel(new FixedComboBoxModel<>(new EnumUnit[] { EnumUnit.MILIMETER, EnumUnit.INCH }));
		return s;
	}

	/** Selector opening up or down; compact: smaller font. */
	public static <T> ImpactComboSelector<T> createFormComboSelector(ImpactComboSelector.DropDirection direction, boolean compact) {
		ImpactComboSelector<T> s = new ImpactComboSelector<>(direction);
		// Compact changes only the font; otherwise the button keeps its default font.
		if (compact) s.setFontType(FontType.FONT_PARAMETRE);
		s.setHauteur(BUTTON_HEIGHT);
		return s;
	}

	/** Selector of the view tools bar, named (UI name) after its function. */
	public static <T> ImpactComboSelector<T> createViewToolsComboSeletor(String name) {
		ImpactComboSelector<T> s = new ImpactComboSelector<>(ImpactComboSelector.DropDirection.DOWN);
		// Sets the component name to the given string so the selector can be found by that name.
		s.setName(name);
		s.setHauteur(BUTTON_HEIGHT);
		return s;
	}
}
