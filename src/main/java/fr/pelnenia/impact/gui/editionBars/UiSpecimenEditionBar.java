/*
 * Builds the specimen edition bar: a thickness number field, a colour choice and an Apply button,
 * laid out left to right. The colour choice is a nested navigation parameter whose combo offers
 * the fixed OVERLAY_COLORS values as ARGB integers and draws each one as a plain coloured swatch
 * instead of a number. Every control is created lazily by its getter and reused, so the presenter
 * reads and listens to the same instances that initIHM placed.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.navigation.ANavigationParameter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Edition bar of the specimen overlay (mode Specimen): thickness and colour of the soft specimen
 * drawn over the views, and Apply, which makes the views follow them.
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
            // The combo's items are the ARGB integers themselves, so the selected value is a
            // colour code: choosing the third entry selects 0xFFFF0000.
            NumberImpactComboBox<Integer> combo = new NumberImpactComboBox<Integer>();
            combo.setModel(new DefaultComboBoxModel<Integer>(OVERLAY_COLORS));
            combo.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    // A single space is passed to the default renderer in place of the value, so
                    // the cell prints no number and shows only the background set below.
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
                    if (value instanceof Integer) {
                        label.setOpaque(true);
                        // The second argument true makes Color read the top byte as alpha; every
                        // offered value has alpha 0xFF, so each swatch is fully opaque. setOpaque
                        // must come first, since a non-opaque label does not paint its background.
                        label.setBackground(new Color((Integer) value, true));
                    }
                    // Every cell, including the closed combo's display (index -1), gets the same
                    // 60 by 24 size; a value that is not an Integer, such as null when nothing is
                    // selected, gives a blank cell of that size.
                    label.setPreferredSize(new Dimension(60, 24));
                    return label;
                }
            });
            return combo;
        }
    }

    private NumberImpactTextField<Double> ftfThickness;
    private ColorParameter colorParameter;
    private JButton btnApply;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Specimen;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 15));
        getCenterPanel().add(createLabel("Thickness"));
        getCenterPanel().add(getFtfThickness());
        getCenterPanel().add(getColorParameter());
        getCenterPanel().add(getBtnApply());
    }

    public NumberImpactTextField<Double> getFtfThickness() {
        if (ftfThickness == null) ftfThickness = UiFactory.createDoubleTextField();
        return ftfThickness;
    }

    public ColorParameter getColorParameter() {
        // The bar passes false as the second constructor argument; the one-argument constructor
        // leaves that choice to the base parameter.
        if (colorParameter == null) colorParameter = new ColorParameter(new LocalizedStringConstant("Colour"), false);
        return colorParameter;
    }

    public JButton getBtnApply() {
        if (btnApply == null) btnApply = UiButtonFactory.createImpactButton(new LocalizedStringConstant("Apply"));
        return btnApply;
    }
}
