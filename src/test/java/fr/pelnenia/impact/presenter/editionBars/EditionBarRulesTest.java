/*
 * Checks edition bars and the mode menu as UiFactory builds them. Before each test, setUp starts
 * the test application and installs a global context around an Impact model whose calibration
 * holds a Rafales and is marked VALIDE. show builds a bar and shows it on the event thread, then
 * the tests read its presenter and drive the global edition mode node. The first test clicks a
 * bar's close button and checks that the mode is reset only when it equals the bar's own mode. The
 * second test checks the order in which the mode menu and its submenu step through the modes.
 */
package fr.pelnenia.impact.presenter.editionBars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiMenuModePopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafales;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Edition bars as the main frame creates them (UiFactory.createUiEx finds the presenter of each
 * bar) and as the main screen presenter drives them: the close button of a bar leaves its edition
 * mode; the mode menu walks its modes.
 */
class EditionBarRulesTest {

    private ImpactNode impactNode;

    @BeforeEach
    void setUp() {
        TestApplication.start();
        // A property node for Impact holds the model; the global context is built over it again
        // before each test.
        impactNode = (ImpactNode) NodeFactory.getInstance().createPropertyNode(null, null, Impact.class);
        Impact impact = new Impact();
        Calibration calibration = new Calibration();
        calibration.setRafales(new Rafales());
        calibration.setEtat(EnumEtatEtape.VALIDE);
        impact.setCalibration(calibration);
        impactNode.setValue(impact);
        DefaultContext.createGlobalContext(impactNode, null, null, null, null, null);
    }

    /**
     * The one-element array carries the bar out of the lambda, because invokeAndWait returns
     * nothing; the bar is both created and shown on the event thread, and the cast checks the
     * requested type.
     */
    private static <B extends AEditionBar> B show(Class<B> barClass) throws Exception {
        final Object[] bar = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            bar[0] = UiFactory.createUiEx(barClass);
            ((AEditionBar) bar[0]).doShow();
        });
        return barClass.cast(bar[0]);
    }

    @Test
    void closeButtonOfABarLeavesItsEditionModeOnly() throws Exception {
        UiGateEditionBar bar = show(UiGateEditionBar.class);
        // The presenter is the one that UiFactory.createUiEx attached to the bar; it must exist
        // and be showing once the bar is shown.
        UiGateEditionBarPr pr = APresenter.getUiPresenterEx(bar, UiGateEditionBarPr.class);
        assertNotNull(pr);
        assertTrue(pr.isPresenterShowing());
        assertEquals(EditionMode.Gate, bar.getEditionMode());

        // The current mode is set to Gate, the bar's own mode, so a click on its cancel button is
        // expected to reset it to None.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Gate);
        SwingUtilities.invokeAndWait(() -> bar.getCancelButton().doClick());
        assertEquals(EditionMode.None, DefaultContext.getGlobalContext().getEditionModeNode().getValue());

        // another mode is current: the gate bar's button does not change it
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Cursor);
        SwingUtilities.invokeAndWait(() -> bar.getCancelButton().doClick());
        assertEquals(EditionMode.Cursor, DefaultContext.getGlobalContext().getEditionModeNode().getValue());
    }

    @Test
    void modeMenuWalksItsModesAndStartsAtTheCurrentMode() throws Exception {
        // The mode is set before the menu is created, so the assertions below show that the menu
        // starts at the current mode.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Cursor);
        final UiMenuModePopup[] menu = new UiMenuModePopup[1];
        SwingUtilities.invokeAndWait(() -> {
            menu[0] = UiFactory.createUiEx(UiMenuModePopup.class);
            menu[0].doShow();
        });
        UiMenuModePopupPr pr = APresenter.getUiPresenterEx(menu[0], UiMenuModePopupPr.class);
        // The mode is checked twice: in the presenter's node and in the selected item of the
        // menu's button group.
        assertEquals(EditionMode.Cursor, pr.getCurrentModeNode().getValue());
        assertEquals(EditionMode.Cursor, menu[0].getBGModes().getSelectedItem());

        // These checks show that the order contains SoftGate, Cursor, AcquisitionOffsets in a row;
        // next and previous are inverses around Cursor.
        assertEquals(EditionMode.AcquisitionOffsets, menu[0].next(EditionMode.Cursor));
        assertEquals(EditionMode.SoftGate, menu[0].previous(EditionMode.Cursor));
        // the list cycles
        assertEquals(EditionMode.None, menu[0].next(EditionMode.Specimen));
        // Specimen is last and None is first, so stepping past either end wraps around.
        assertEquals(EditionMode.Specimen, menu[0].previous(EditionMode.None));
        // The submenu keeps its own list, in which Scan follows Analysis.
        assertEquals(EditionMode.Scan, menu[0].getUiSubMenuModePopup().next(EditionMode.Analysis));
    }
}
