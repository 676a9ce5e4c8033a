package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Edition bar of the specimen overlay (mode Specimen).
 */
public class UiSpecimenEditionBar extends AEditionBar {

    /** Colours offered for overlays (RGB with opaque alpha). */
    public static final Integer[] OVERLAY_COLORS = { 0xFFFFFFFF, 0xFF000000, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00,
            0xFFFF00FF, 0xFF00FFFF, 0xFF808080 };

    /** Choice of an overlay colour: a combo of the OVERLAY_COLORS, each shown as a swatch. */
    public static class ColorParameter extends ANavigationParameter<NumberImpactComboBox<Integer>> {

        public ColorParameter(LocalizedString label) {
            super(label);
        }

        public ColorParameter(ILocalizedString label, boolean vertical) {
            super(label, vertical);
        }

        @Override
        protected NumberImpactComboBox<Integer> createMainComponent() {
            NumberImpactComboBox<Integer> combo = new NumberImpactComboBox<Integer>();
            combo.setModel(new DefaultComboBoxModel<Integer>(OVERLAY_COLORS));
            combo.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
                    if (value instanceof Integer) {
                        label.setOpaque(true);
                        label.setBackground(new Color((Integer) value, true));
                    }
                    label.setPreferredSize(new Dimension(60, 24));
                    return label;
                }
            });
            return combo;
        }
    }

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Specimen;
    }
}
