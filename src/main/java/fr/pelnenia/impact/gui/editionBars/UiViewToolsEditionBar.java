package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.awt.FlowLayout;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;

/**
 * Edition bar of the view tools (mode ViewTools): the signal form (wave, rectified, envelope) the
 * A-scans of the current salvo are shown in. Its button shapes let three buttons placed side
 * by side (left, centre, right) look like one control.
 */
public class UiViewToolsEditionBar extends AEditionBar {

    private static final int ARC = 12;

    /** Left part: rounded on the left, square on the right. */
    public static class ImpactViewToolsLeftButtonShape extends DrawCache2Borders {
        public ImpactViewToolsLeftButtonShape(AbstractButton button) {
            super(button);
        }

        @Override
        protected Shape createShape(int width, int height) {
            Area area = new Area(new RoundRectangle2D.Float(1, 1, width - 2, height - 3, ARC, ARC));
            area.add(new Area(new Rectangle2D.Float(width / 2f, 1, width / 2f, height - 3)));
            return area;
        }
    }

    /** Centre part: square on both sides. */
    public static class ImpactViewToolsCentreButtonShape extends DrawCache2Borders {
        public ImpactViewToolsCentreButtonShape(JShapedButton button) {
            super(button);
        }

        @Override
        protected Shape createShape(int width, int height) {
            return new Rectangle2D.Float(0, 1, width, height - 3);
        }
    }

    /** Right part: square on the left, rounded on the right. */
    public static class ImpactViewToolsRightButtonShape extends DrawCache2Borders {
        public ImpactViewToolsRightButtonShape(AbstractButton button) {
            super(button);
        }

        @Override
        protected Shape createShape(int width, int height) {
            Area area = new Area(new RoundRectangle2D.Float(0, 1, width - 2, height - 3, ARC, ARC));
            area.add(new Area(new Rectangle2D.Float(0, 1, width / 2f, height - 3)));
            return area;
        }
    }

    private ImpactComboSelector<EnumSignalForm> signalFormSelector;

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.ViewTools;
    }

    @Override
    public void initIHM() {
        super.initIHM();
        getCenterPanel().setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        getCenterPanel().add(getSignalFormSelector());
    }

    public ImpactComboSelector<EnumSignalForm> getSignalFormSelector() {
        if (signalFormSelector == null) signalFormSelector = createSelector(EnumSignalForm.values());
        return signalFormSelector;
    }
}
