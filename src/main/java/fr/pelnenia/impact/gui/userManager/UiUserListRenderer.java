/*
 * Draws each IUser row of a UiUserList as a checkbox icon followed by the user's name and
 * localized level. One renderer instance serves every row: the constructor builds the components
 * once, and update rewrites the checkbox state, colors and text for the row being painted. In
 * normal mode, a click selects the clicked row.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.capture.authentification.IUser;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Renderer pour les elements de {@link UiUserList}.
 */
public final class UiUserListRenderer extends ADefaultSliderCellRenderer<IUser> {

	// Componants
	private JCheckBox chckbxZone;
	private JPanel contentPanel;
	private Icon activeIcon;
	private Icon inactiveIcon;
	private JLabel lblTxt;

	// VARS
	private final IResourceBundle bundle = ResourceService.getDefault().getBundle();

	public UiUserListRenderer() {
		super();
		initComponents();
	}

	private void initComponents() {
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UiColorFactory.BORDER_PANEL));
		setLayout(new BorderLayout(0, 0));

		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		add(contentPanel, BorderLayout.CENTER);

		chckbxZone = UiFactory.createCheckBox("");
		chckbxZone.setHorizontalAlignment(SwingConstants.CENTER);
		chckbxZone.setOpaque(false);

		activeIcon = ResourceService.getDefault().getIconFor("iconEtapeValid.png");
		inactiveIcon = ResourceService.getDefault().getIconFor("iconEtapeInactive.png");

		contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		// This plain icon shows while the box is unselected; update swaps the selected icon
		// depending on whether the row is selected.
		chckbxZone.setIcon(ResourceService.getDefault().getIconFor("iconEtapeDesactive.png"));
		chckbxZone.setSelectedIcon(activeIcon);
		contentPanel.add(chckbxZone);

		contentPanel.add(getLblTxt());
	}

	protected boolean checkNormalModeMouseEvent(final MouseEvent e, final Point hitPoint, final Object value, final int index) {
		// Replaces any existing selection with the single clicked row, using the list field
		// inherited from the base renderer.
		list.setSelectionInterval(index, index);
		return false;
	}

	protected void paintBorder(final Graphics g) {
		// Draws a one-pixel line along the bottom row, from x 0 to 3 pixels short of the right
		// edge, instead of the default border painting. Drawing on a copy of g and disposing it
		// keeps the color change off the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(UiColorFactory.PAINT_SEPARATOR);
		g2d.drawLine(0, getHeight() - 1, getWidth() - 3, getHeight() - 1);
		g2d.dispose();
	}

	@Override
	protected void update(JList<? extends IUser> list, IUser value, int index, boolean isSelected, boolean cellHasFocus) {

		// The checkbox mirrors the row's selection, so a selected icon appears only on the
		// selected row.
		chckbxZone.setSelected(isSelected);

		if (isSelected) {
			chckbxZone.setSelectedIcon(activeIcon);
			getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_SELECTED);
			contentPanel.setBackground(UiColorFactory.General.Button.State.Selected.BACKGROUND_GRADIENT_1);
			contentPanel.setOpaque(false);

		} else {
			chckbxZone.setSelectedIcon(inactiveIcon);
			getLblTxt().setForeground(UiColorFactory.General.Validation.NonActive.FOREGROUND_UNSELECTED);
			contentPanel.setBackground(UiColorFactory.PAINT1_PANEL);
			contentPanel.setOpaque(false);
		}

		// value must be non-null, since both its name and its level are read. A name N whose level
		// key resolves to L is shown as "N - L".
		getLblTxt().setText(
				value.getName() + " - " + new LocalizedString(bundle, LangUtils.getBundleKey(value.getLevel())).getValue());

	}

	public JLabel getLblTxt() {
		if (lblTxt == null) {
			lblTxt = UiLabelFactory.createUnlocalizedLabelParametre("");
		}
		return lblTxt;
	}

}
