/*
 * Stacks an icon-only button above a centred white multi-line label in one matrix panel, and
 * exposes the pair through IBannerButton. Visibility is held by the container panel alone, while
 * setEnabled pushes the state to the container, the button and the label. Action listeners go to
 * the button, and property listeners are routed by property name to the container or the label.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.ILocalizedString;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BannerButton implements IBannerButton {

    /**
     * The component placed in host layouts; it also holds the visible and enabled state this class
     * reports.
     */
    private final ImpactMatrixPanel pnlContainer;
    private final JShapedButton btn;
    private final ImpactLabelMultiLine lbl;

    public BannerButton(String imgId, ILocalizedString lsLabel) {
        int[] cols = {0};
        // Heights of the button row and of the label row.
        int[] rows = {100, 50};
        pnlContainer = new ImpactMatrixPanel(cols, rows);

        btn = createBtn(imgId);
        lbl = createLbl(lsLabel);

        // Button in row 0 and label in row 1 of the same column.
        pnlContainer.addComponent(btn, 0, 0, 11);
        pnlContainer.addComponent(lbl, 0, 1, 11);

        lbl.setLocalizedString(lsLabel);
        lbl.setMaxTextWidth(100);
    }

    /**
     * Creation of a multi-line label containing the localized text.
     * @return the label
     */
    private ImpactLabelMultiLine createLbl(ILocalizedString lsLabel) {
        ImpactLabelMultiLine lbl = UiLabelFactory.createLabelMultiLineParametreBoldBigger(lsLabel, 100);
        lbl.setForeground(Color.WHITE);
        lbl.setHorizontalAlignment(SwingConstants.CENTER);
        return lbl;
    }

    /**
     * Build the icon-only button.
     */
    private JShapedButton createBtn(String imgId) {
        return UiButtonFactory.createImpactButtonIconOnly(imgId);
    }

    @Override
    public final JPanel getPnlContainer() {
        return pnlContainer;
    }

    @Override
    public final JShapedButton getBtn() {
        return btn;
    }

    public final ImpactLabelMultiLine getLbl() {
        return lbl;
    }

    @Override
    public void addActionListener(ActionListener l) {
        // Only the button receives the listener, so clicking the label fires nothing.
        getBtn().addActionListener(l);
    }

    @Override
    public boolean isVisible() {
        // Hiding the container hides the button and the label with it.
        return getPnlContainer().isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        getPnlContainer().setVisible(visible);
    }

    @Override
    public boolean isEnabled() {
        // Enabled state is read from the container only, so a change made straight on getBtn() or
        // getLbl() is not reported here.
        return getPnlContainer().isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Swing does not pass the enabled flag down to children, so each of the three components
        // is set explicitly.
        getPnlContainer().setEnabled(enabled);
        getBtn().setEnabled(enabled);
        getLbl().setEnabled(enabled);
    }

    public ILocalizedString getLocalizedString() {
        return getLbl().getLocalizedString();
    }

    @Override
    public void setLocalizedString(ILocalizedString localizedString) {
        getLbl().setLocalizedString(localizedString);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // Enabled and visible listeners go to the container, where those properties are set, and
        // localizedString listeners go to the label. Any other name throws
        // UnsupportedOperationException, and a null name throws NullPointerException from the
        // string switch.
        switch (propertyName) {
            case "enabled":
            case "visible":
                getPnlContainer().addPropertyChangeListener(propertyName, listener);
                break;
            case "localizedString":
                getLbl().addPropertyChangeListener(propertyName, listener);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        // Routes by name exactly as addPropertyChangeListener, so a listener is removed from the
        // component it was added to.
        switch (propertyName) {
            case "enabled":
            case "visible":
                getPnlContainer().removePropertyChangeListener(propertyName, listener);
                break;
            case "localizedString":
                getLbl().removePropertyChangeListener(propertyName, listener);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
