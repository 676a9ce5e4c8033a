package fr.pelnenia.impact.gui.editionBars;

import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector.DropDirection;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Bottom bar of an edition mode (gates, cursors, offsets...), shown by the main frame over the
 * bottom of the screen while the mode is on: the mode selector box on the left (createLeftBox),
 * the tools of the mode in the centre panel, and a close button on the right. Subclasses fill the
 * centre panel in initIHM (after super.initIHM()) on a grid of the three rows {@link #rows}.
 */
public abstract class AEditionBar extends APanelEx {

    /** Height of the bar: the review's bottom bar, which it covers, and the indication assessment tools fit in it. */
    public static final int BAR_HEIGHT = 85;

    /** Row heights of the tool grids of the bars: three rows. */
    protected final int[] rows = { 0, 0, 0 };

    private JPanel centerPanel;
    private JShapedButton cancelButton;

    /** The edition mode the bar belongs to. */
    public abstract EditionMode getEditionMode();

    @Override
    public void initIHM() {
        setLayout(new BorderLayout(5, 0));
        setOpaque(true);
        setBackground(new Color(45, 45, 45));
        add(getCenterPanel(), BorderLayout.CENTER);
        JPanel right = UiPanelFactoryUtils.createNonOpaquePanel();
        right.setLayout(new BorderLayout());
        right.add(getCancelButton(), BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
    }

    /** Panel of the tools of the mode. */
    public JPanel getCenterPanel() {
        if (centerPanel == null) {
            centerPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return centerPanel;
    }

    /** Button closing the bar (leaves the edition mode). */
    public JShapedButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("closeSectionImage.png");
        }
        return cancelButton;
    }

    /** Vertical separator between groups of tools. */
    protected JComponent createFieldSeperator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setForeground(Color.GRAY);
        separator.setPreferredSize(new Dimension(2, BAR_HEIGHT - 20));
        return separator;
    }

    /** Left box of the bar: an optional title above the mode selector. */
    protected JComponent createLeftBox(JComponent title, ImpactComboSelector<EditionMode> modeSelector) {
        JPanel box = UiPanelFactoryUtils.createNonOpaquePanel();
        box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));
        if (title != null) {
            box.add(title);
            box.add(Box.createVerticalStrut(2));
        }
        if (modeSelector != null) {
            box.add(modeSelector);
        }
        return box;
    }

    /** Label of a tool of the bar, written in white (readable over the bar's dark background). */
    protected static ImpactLabel createLabel(String text) {
        ImpactLabel label = UiLabelFactory.createLabelParametre(new LocalizedStringConstant(text));
        label.setForeground(Color.WHITE);
        return label;
    }

    /** Selector (dropping up) of the values of an enum, each shown as its text of the bundle. */
    protected static <T extends Enum<T>> ImpactComboSelector<T> createSelector(T[] values) {
        ImpactComboSelector<T> selector = UiButtonFactory.createFormComboSelector(DropDirection.UP, true);
        selector.setListModel(new FixedComboBoxModel<>(values));
        selector.setLocalizator(item -> new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(item)));
        return selector;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        return new Dimension(size.width, BAR_HEIGHT);
    }
}
