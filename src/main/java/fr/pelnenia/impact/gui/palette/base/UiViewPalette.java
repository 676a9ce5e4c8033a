/*
 * Shows one palette image above a radio button that is registered in a shared button group under
 * the colour map's key, so picking a palette becomes a keyed selection in that group. Releasing
 * the mouse anywhere on the panel clicks the radio button while the panel is enabled.
 */
package fr.pelnenia.impact.gui.palette.base;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.uimodel.ColorMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JRadioButton;

public class UiViewPalette extends ABasePalette {
	
	private final ImpactButtonGroup group;
	private JRadioButton radioButton;
	private final ColorMap paletteMap;

	public UiViewPalette(final ImpactButtonGroup group, final BufferedImage bufferedImage, final ColorMap paletteMap) {
		// Works before any layout exists because the image panel is created on first use;
		// initComponents must come after group and paletteMap are assigned, since it reads both.
		setImage(bufferedImage);
		this.group = group;
		this.paletteMap = paletteMap;
		initComponents();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (isEnabled()) {
					// doClick selects the button and fires its listeners as if the user had
					// clicked it, so the shared group records the selection.
					radioButton.doClick();
				}
			}
		});
	}
	private void initComponents() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{100, 0};
		gridBagLayout.rowHeights = new int[]{100, 50, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		final GridBagConstraints gbc_panelPalette = new GridBagConstraints();
		gbc_panelPalette.fill = GridBagConstraints.BOTH;
		gbc_panelPalette.gridx = 0;
		gbc_panelPalette.gridy = 0;
		add(getPanelPalette(), gbc_panelPalette);

		radioButton = UiButtonFactory.createUnlocalizedRadioButton("");
		// The key comes from the colour map, so this palette is chosen in the group by that key.
		group.addButtonForKey(paletteMap.getKey(), radioButton);
		final GridBagConstraints gbc_radioButton = new GridBagConstraints();
		gbc_radioButton.insets = new Insets(5, 0, 0, 0);
		gbc_radioButton.gridx = 0;
		gbc_radioButton.gridy = 1;
		add(radioButton, gbc_radioButton);
	}
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the radio button's enabled state in step with the panel and its image.
		radioButton.setEnabled(enabled);
	}
}
