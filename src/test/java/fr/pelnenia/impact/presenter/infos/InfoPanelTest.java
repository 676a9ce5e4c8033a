/*
 * Checks the text summaries of the model and one unit rule used by the motion summary. The layouts
 * summary is built by InfoFactory over a LayoutAcquisitionNode and a JEditorPane, using an
 * activity that is always active. Its HTML buffer must list each layout with its view type and
 * pick up a layout added to the node without an explicit refresh. In a pane narrower than one
 * letter, the layout name must wrap one letter per line. MotionContext.computeOffsetUnit is
 * checked for each mix of axis index and part shape.
 */
package fr.pelnenia.impact.presenter.infos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;

import java.time.Duration;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Summaries of the model as the resume pages show them: the layouts summary (first-commit
 * InfoLayouts, created by InfoFactory) lists each layout with its views and follows the model;
 * the unit of the transducer offsets shown in the motion summary.
 */
class InfoPanelTest {

    /**
     * Reports itself as always active and ignores any update listener, so summaries built with it
     * never depend on a change of activity.
     */
    private static final IActivity ACTIVE = new IActivity() {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void addActivityUpdate(IActivityUpdate update) {
        }
    };

    /**
     * The test application is started once for the whole class, not before each test.
     */
    @BeforeAll
    static void application() {
        TestApplication.start();
    }

    /**
     * Builds a static layout with the given name and a single scan of the given type and gate
     * number.
     */
    private static Layout layout(String name, EnumScanType type, int gate) {
        Layout layout = new LayoutStatic();
        layout.setNom(name);
        Scan scan = new Scan();
        scan.setScanType(type);
        scan.setNumPorte(gate);
        layout.getScans().add(scan);
        return layout;
    }

    @Test
    void layoutsSummaryListsTheViewsOfEachLayoutAndFollowsTheModel() throws Exception {
        // The node, the pane and the summary are all built and read on the Swing event thread.
        SwingUtilities.invokeAndWait(() -> {
            LayoutAcquisitionNode node = (LayoutAcquisitionNode) NodeFactory.getInstance().createPropertyNode(null, null, LayoutAcquisition.class);
            LayoutAcquisition layouts = new LayoutAcquisition();
            layouts.getLayouts().add(layout("Weld overview", EnumScanType.C_SCAN, 0));
            node.setValue(layouts);
            JEditorPane pane = new JEditorPane();
            // The pane width is the width the summary lays its text out in; the test below shrinks
            // it to 2 pixels.
            pane.setSize(600, 400);

            // getBuffer holds the HTML the summary wrote for the current model.
            InfoLayouts info = InfoFactory.createInfo(ACTIVE, InfoLayouts.class, node, pane);
            String html = info.getBuffer().toString();
            assertTrue(html.contains("Weld overview"), html);
            assertTrue(html.contains("C scan"), html);
            // "Root" is absent at first, so its presence later can only come from the update.
            assertFalse(html.contains("Root"), html);

            // a layout added to the model appears without an explicit refresh
            node.getLayoutsNode().add(layout("Root", EnumScanType.B_SCAN, 0));
            // The same summary object is read again, with no call to rebuild it.
            html = info.getBuffer().toString();
            assertTrue(html.contains("Root"), html);
            assertTrue(html.contains("B scan"), html);
        });
    }

    @Test
    void aSummaryNarrowerThanALetterWritesOneLetterALine() {
        // The run is aborted after 20 seconds, so letter-by-letter layout that never ends fails
        // the test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> SwingUtilities.invokeAndWait(() -> {
            LayoutAcquisitionNode node = (LayoutAcquisitionNode) NodeFactory.getInstance().createPropertyNode(null, null, LayoutAcquisition.class);
            LayoutAcquisition layouts = new LayoutAcquisition();
            layouts.getLayouts().add(layout("Weld", EnumScanType.C_SCAN, 0));
            node.setValue(layouts);
            JEditorPane pane = new JEditorPane();
            // Two pixels is narrower than any letter, so each line can hold at most one letter.
            pane.setSize(2, 400);
            String html = InfoFactory.createInfo(ACTIVE, InfoLayouts.class, node, pane).getBuffer().toString();
            // "W" closes its own span and is followed by a line break before the next span; this
            // shows that the first letter of "Weld" stands alone on its line.
            assertTrue(html.contains(">W</span> <br /><span"), html);
        }));
    }

    @Test
    void offsetsAreAnglesOnlyForAnAngularAxisAroundACylinder() {
        // The scan axis is in degrees and the index axis in inches, so each result shows which
        // axis unit was used.
        MotionTrajectory trajectory = new MotionTrajectory();
        TrajectoryEncodedAxis scanAxis = new TrajectoryEncodedAxis();
        scanAxis.setUnit(EnumUnit.DEGREE);
        trajectory.setFirstAxis(scanAxis);
        TrajectoryEncodedAxis indexAxis = new TrajectoryEncodedAxis();
        indexAxis.setUnit(EnumUnit.INCH);
        trajectory.setSecondAxis(indexAxis);

        // Index 0 around a cylinder takes the scan axis unit, degrees. The same index on a
        // parallelepiped gives millimetres despite that axis. Index 1 around a cylinder gives
        // inches, from the second axis. An empty trajectory on a parallelepiped also gives
        // millimetres.
        assertEquals(EnumUnit.DEGREE, MotionContext.computeOffsetUnit(trajectory, new CylindreExterne(), 0));
        assertEquals(EnumUnit.MILIMETER, MotionContext.computeOffsetUnit(trajectory, new Parallelepipede(), 0));
        assertEquals(EnumUnit.INCH, MotionContext.computeOffsetUnit(trajectory, new CylindreExterne(), 1));
        assertEquals(EnumUnit.MILIMETER, MotionContext.computeOffsetUnit(new MotionTrajectory(), new Parallelepipede(), 1));
    }
}
