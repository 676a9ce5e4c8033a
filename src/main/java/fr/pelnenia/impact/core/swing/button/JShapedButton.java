package fr.pelnenia.impact.core.swing.button;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.imaging.BasicComponentImagedListener;
import fr.pelnenia.impact.core.imaging.IRedrawableComponent;
import fr.pelnenia.impact.core.imaging.ImageAdviserListener;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.ImpactButtonShape;
import fr.pelnenia.impact.core.swing.button.shape.InvalidModifyImpactButtonShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Painted button of the program: its background is drawn by a DrawCache2Borders (getDrawing(),
 * or getDrawingInvalidMode() while the valid mode is set, i.e. while the action is still to do).
 * Icons are given by name (internal icon folder), one for the unselected and one for the selected
 * state. setHauteur fixes the preferred height.
 */
public class JShapedButton extends JButton implements IRedrawableComponent, I18nSupport {

	private DrawCache2Borders drawing;
	private DrawCache2Borders drawingInvalid;
	private boolean validMode;
	private int hauteur = -1;
	private String iconNameUnselected;
	private String iconNameSelected;
	private ImageAdviserListener imageAdviserListener;
	private ILocalizedString localizedString;

	public JShapedButton() {
		this(null);
	}

	public JShapedButton(String text) {
		super(text);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		setForeground(UiColorFactory.LABEL_TITLE_1);
		setHorizontalAlignment(SwingConstants.CENTER);
		setMargin(new Insets(2, 8, 2, 8));
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_BOUTON_ACTION));
	}

	/** Background drawing of the normal mode. */
	public DrawCache2Borders getDrawing() {
		return new ImpactButtonShape(this);
	}

	/** Background drawing of the valid mode (action to do). */
	protected DrawCache2Borders getDrawingInvalidMode() {
		return new InvalidModifyImpactButtonShape(this);
	}

	private DrawCache2Borders currentDrawing() {
		if (validMode) {
			if (drawingInvalid == null) drawingInvalid = getDrawingInvalidMode();
			return drawingInvalid;
		}
		if (drawing == null) drawing = getDrawing();
		return drawing;
	}

	public boolean isValidMode() {
		return validMode;
	}

	public void setValidMode(boolean validMode) {
		boolean old = this.validMode;
		this.validMode = validMode;
		firePropertyChange("validMode", old, validMode);
		repaint();
	}

	public void setHauteur(int hauteur) {
		this.hauteur = hauteur;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (!isPreferredSizeSet() && hauteur > 0) {
			d = new Dimension(d.width, hauteur);
		}
		return d;
	}

	public void setIconNameUnselected(String name) {
		this.iconNameUnselected = name;
		updateIcon();
	}

	public void setIconNameSelected(String name) {
		this.iconNameSelected = name;
		updateIcon();
	}

	@Override
	public void setSelected(boolean b) {
		super.setSelected(b);
		updateIcon();
		repaint();
	}

	private void updateIcon() {
		String name = isSelected() && iconNameSelected != null ? iconNameSelected : iconNameUnselected;
		if (name != null) {
			Icon icon = ResourceService.getDefault().getIconFor(name, getImageAdviserListener());
			setIcon(icon);
		}
	}

	/** Listener repainting the button when an icon image it shows has been loaded. */
	public ImageAdviserListener getImageAdviserListener() {
		if (imageAdviserListener == null) {
			imageAdviserListener = new BasicComponentImagedListener(this);
		}
		return imageAdviserListener;
	}

	/** Text read from the localized string (again by updateI18n()). */
	public void setLocalizedString(ILocalizedString localizedString) {
		this.localizedString = localizedString;
		updateI18n();
	}

	public void updateI18n() {
		if (localizedString != null) setText(localizedString.getValue());
	}

	/** Sets an HTML text (the content of the html element). */
	public void setHtml(String html) {
		setText(html == null ? null : "<html>" + html + "</html>");
	}

	/** Description of the button's action: its text without markup. */
	public String getButtonDescription() {
		String t = getText();
		return t == null ? null : t.replaceAll("<[^>]*>", "").trim();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		currentDrawing().paint(g2);
		g2.dispose();
		super.paintComponent(g);
	}
}
