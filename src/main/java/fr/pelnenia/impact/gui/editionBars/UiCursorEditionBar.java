package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.ImpactComboSelector.DropDirection;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Insets;

/**
 * Edition bar of the cursors (mode Cursor): the kind of the cursors edited (scan, shot, soundpath, depth, distance,
 * amplitude...) and how many are shown, their positions in their unit and the delta of the first two, buttons moving
 * the selected cursor a step back or forth and putting the cursors back at the start, and the mechanical link type.
 */
public class UiCursorEditionBar extends AEditionBar {

    private ImpactComboSelector<EnumDimension> cursorTypeSelector;
    private ImpactComboSelector<Integer> cursorCountSelector;
    private ImpactComboSelector<EnumMecaLinkType> linkTypeSelector;
    private ImpactLabel lblFirst, lblSecond, lblDelta;
    private JShapedButton btnPrevious, btnNext, btnReset;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Cursor;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        ImpactMatrixPanel panel = new ImpactMatrixPanel(new int[] { 0, 0, 10, 0, 0, 0, 10, 0 }, rows);
        panel.setDefaultInsets(new Insets(0, 0, 0, 8));
        panel.addComponent(getCursorTypeSelector(), 0, 0, 1, 3, 10);
        panel.addComponent(getCursorCountSelector(), 1, 0, 1, 3, 10);
        panel.addComponent(createFieldSeperator(), 2, 0, 1, 3, 10, 1);
        panel.addComponent(getLblFirst(), 3, 0);
        panel.addComponent(getLblSecond(), 3, 1);
        panel.addComponent(getLblDelta(), 3, 2);
        panel.addComponent(getBtnPrevious(), 4, 0, 1, 3, 10);
        panel.addComponent(getBtnNext(), 5, 0, 1, 3, 10);
        panel.addComponent(getBtnReset(), 6, 0, 1, 3, 10);
        panel.addComponent(getLinkTypeSelector(), 7, 0, 1, 3, 10);
        getCenterPanel().setLayout(new BorderLayout());
        getCenterPanel().add(panel, BorderLayout.WEST);
    }

    /** Kind of the cursors edited; the presenter lists the kinds available. */
    public ImpactComboSelector<EnumDimension> getCursorTypeSelector() {
        if (cursorTypeSelector == null) {
            cursorTypeSelector = UiButtonFactory.createFormComboSelector(DropDirection.UP, true);
            cursorTypeSelector.setLocalizator(item -> new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(item)));
        }
        return cursorTypeSelector;
    }

    /** Number of cursors shown: from two, the views show their deltas. */
    public ImpactComboSelector<Integer> getCursorCountSelector() {
        if (cursorCountSelector == null) {
            cursorCountSelector = UiButtonFactory.createFormComboSelector(DropDirection.UP, true);
            cursorCountSelector.setListModel(new FixedComboBoxModel<>(new Integer[] { 1, 2, 3 }));
            cursorCountSelector.setLocalizator(item -> new LocalizedStringConstant(item == null ? "" : item + " x"));
        }
        return cursorCountSelector;
    }

    public ImpactComboSelector<EnumMecaLinkType> getLinkTypeSelector() {
        if (linkTypeSelector == null) {
            linkTypeSelector = UiRelecture.createLinkCursorTypeSelector();
        }
        return linkTypeSelector;
    }

    /** Position of the first cursor of the kind. */
    public ImpactLabel getLblFirst() {
        if (lblFirst == null) {
            lblFirst = createLabel("");
        }
        return lblFirst;
    }

    /** Position of the second cursor of the kind. */
    public ImpactLabel getLblSecond() {
        if (lblSecond == null) {
            lblSecond = createLabel("");
        }
        return lblSecond;
    }

    /** Second cursor less the first. */
    public ImpactLabel getLblDelta() {
        if (lblDelta == null) {
            lblDelta = createLabel("");
        }
        return lblDelta;
    }

    public JShapedButton getBtnPrevious() {
        if (btnPrevious == null) {
            btnPrevious = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("previous.png");
        }
        return btnPrevious;
    }

    public JShapedButton getBtnNext() {
        if (btnNext == null) {
            btnNext = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("next.png");
        }
        return btnNext;
    }

    public JShapedButton getBtnReset() {
        if (btnReset == null) {
            btnReset = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RAZ.png");
        }
        return btnReset;
    }
}
