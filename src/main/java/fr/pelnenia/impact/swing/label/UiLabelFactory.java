/*
 * Makes the program's labels. Each public method chooses a font type and, for titles, units and
 * welcome captions, a theme colour, then hands them to the private label helper. Methods that take
 * a plain String wrap it as a constant localized string through cst, so its text does not change
 * with the language. Unit, multi-value and multi-line labels are built directly by their own
 * classes and get no colour here.
 */
package fr.pelnenia.impact.swing.label;

import java.awt.Color;
import java.awt.Font;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Labels of the program, one method per kind of label (font type and colour).
 */
public final class UiLabelFactory {

	private UiLabelFactory() {
	}

	/**
	 * A null colour keeps the label's default foreground; any other colour replaces it.
	 */
	private static ImpactLabel label(ILocalizedString ls, FontType type, Color color) {
		ImpactLabel lbl = new ImpactLabel(ls, type);
		if (color != null) {
			lbl.setForeground(color);
		}
		return lbl;
	}

	private static ILocalizedString cst(String text) {
		// A null text becomes an empty string, so a call such as createUnlocalizedLabelTitre(null)
		// gives an empty title instead of passing null on.
		return new LocalizedStringConstant(text == null ? "" : text);
	}

	public static ImpactLabel createLabel(ILocalizedString ls, FontType type) {
		return label(ls, type, null);
	}

	public static ImpactLabel createLabelParametre(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE, null);
	}

	public static ImpactLabel createLabelParametreBold(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE_TITRE_BOLD, null);
	}

	public static ImpactLabel createLabelParametreBoldBigger(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER, null);
	}

	public static ImpactLabel createLabelParametreSmall(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE_TITRE_SMALL, null);
	}

	public static ImpactLabel createLabelParametreSmallItalic(ILocalizedString ls) {
		ImpactLabel lbl = label(ls, FontType.FONT_PARAMETRE_TITRE_SMALL, null);
		// Derives an italic version of the font set for the small title type, with the same family
		// and size, and sets it on the label.
		lbl.setFont(lbl.getFont().deriveFont(Font.ITALIC));
		return lbl;
	}

	public static ImpactLabel createGrayLabelParameter(ILocalizedString ls) {
		// The gray comes from AWT's fixed Color.GRAY, not from the theme.
		return label(ls, FontType.FONT_PARAMETRE, Color.GRAY);
	}

	public static ImpactLabel createLabelData(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE, null);
	}

	public static ImpactLabel createClassicLabel() {
		// Starts with empty constant text in the parameter font.
		return label(cst(""), FontType.FONT_PARAMETRE, null);
	}

	public static ImpactLabel createClassicLabel(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE, null);
	}

	public static ImpactLabel createClassicLabel(ILocalizedString ls, FontType type) {
		return label(ls, type, null);
	}

	public static ImpactLabel createLabelTitre(ILocalizedString ls) {
		// Titles get the theme's first title colour on top of the title font.
		return label(ls, FontType.FONT_PARAMETRE_TITRE, UiColorFactory.LABEL_TITLE_1);
	}

	public static ImpactLabel createLabelTitre(ILocalizedString ls, FontType type) {
		return label(ls, type, UiColorFactory.LABEL_TITLE_1);
	}

	public static ImpactLabel createLabelTitreSecond(ILocalizedString ls) {
		return label(ls, FontType.FONT_TITRE_SECOND, UiColorFactory.LABEL_TITLE_1);
	}

	public static ImpactLabel createLabelTitre1Formulaire(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER, UiColorFactory.LABEL_TITLE_1);
	}

	public static ImpactLabel createLabelTitre2Formulaire(ILocalizedString ls) {
		return label(ls, FontType.FONT_PARAMETRE_TITRE_BOLD, UiColorFactory.LABEL_TITLE_1);
	}

	public static ImpactLabel createUnlocalizedLabelUnite(ILocalizedString ls) {
		// The localized string is passed on unchanged; this sets only the parameter font and the
		// theme's unit colour.
		return label(ls, FontType.FONT_PARAMETRE, UiColorFactory.LABEL_UNITE);
	}

	public static ImpactUnitLabel createLabelUnit(EnumUnit unit) {
		// ImpactUnitLabel is built directly from the unit, so no font or colour is set here.
		return new ImpactUnitLabel(unit);
	}

	public static <E> ImpactLabelMulti<E> createLabelMulti(Class<E> type) {
		return new ImpactLabelMulti<>(FontType.FONT_PARAMETRE);
	}

	public static ImpactLabelMultiLine createLabelMultiLineParametreBold(ILocalizedString ls, int maxWidth) {
		// maxWidth goes straight to the multi-line label, together with the bold title font.
		return new ImpactLabelMultiLine(ls, FontType.FONT_PARAMETRE_TITRE_BOLD, maxWidth);
	}

	public static ImpactLabelMultiLine createLabelMultiLineParametreBoldBigger(ILocalizedString ls, int maxWidth) {
		return new ImpactLabelMultiLine(ls, FontType.FONT_PARAMETRE_TITRE_BOLD_BIGGER, maxWidth);
	}

	public static ImpactLabel createUnlocalizedLabelData(String text) {
		return createLabelData(cst(text));
	}

	public static ImpactLabel createUnlocalizedClassicLabel(String text) {
		return createClassicLabel(cst(text));
	}

	public static ImpactLabel createUnlocalizedLabelParametre(String text) {
		return createLabelParametre(cst(text));
	}

	public static ImpactLabel createUnlocalizedLabelParametreBold(String text) {
		return createLabelParametreBold(cst(text));
	}

	public static ImpactLabel createUnlocalizedLabelTitre(String text) {
		return createLabelTitre(cst(text));
	}

	public static ImpactLabel createUnlocalizedLabelForRadioButton(String text) {
		// Radio button captions use the bold title font with no colour.
		return label(cst(text), FontType.FONT_PARAMETRE_TITRE_BOLD, null);
	}

	public static ImpactLabel createUnlocalizedLabelRapportItemElement(String text) {
		return label(cst(text), FontType.FONT_PARAMETRE, null);
	}

	public static ImpactLabel createUnlocalizedLabelLibelleAccueil(String text) {
		// Welcome captions combine the bold title font with the first title colour.
		return label(cst(text), FontType.FONT_PARAMETRE_TITRE_BOLD, UiColorFactory.LABEL_TITLE_1);
	}
}
