/*
 * Builds an on-screen box, anchored bottom right, that shows the differences between two cursor
 * positions: the scan delta, the true-depth delta, the X and Z deltas, and the straight-line
 * distance. The outer container adds one BoxGrObj child and feeds it two things: a computed list
 * of text lines and a combined visibility node. The inner list node takes the ray path selected by
 * each of three raypath cursors and projects it into 2D through a projector built from the
 * coordinate system. It also reads the scan and depth values from the cursor providers. Whether
 * the third cursor is visible decides which pair of cursors is compared. The nodes built here are
 * closed through releaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Point2d;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

/**
 * A capture container whose only child is the delta box. The box's text and visibility are driven
 * by nodes built in the constructor.
 */
public class RaypathCursorDeltaBoxGrObj extends CaptureContainerGrObj {
    private static final Font FONT = new Font("EurostileT", Font.PLAIN, 14);
    private static final Color FOREGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
    private static final Color BACKGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;
    private static final DecimalFormat df = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
    /**
     * The computed box lines. The BoxGrObj child and releaseResources both use this same instance,
     * so it must not be replaced after construction.
     */
    private final IListRONode<BoxGrObj.BoxLine> textNode;
    /**
     * Combines only the second raypath cursor's visibility, the second depth cursor's visibility
     * and the caller's flag. The first and third cursors' flags are not inputs here, so hiding the
     * third cursor changes the box's content but never hides the box.
     */
    private final IRONode<Boolean> boxVisibleNode;

    /**
     * Each of the three cursors is described by a raypath provider, a scan provider and a depth
     * provider. The cursor type and the scan unit come only from the first scan and depth
     * providers.
     */
    public RaypathCursorDeltaBoxGrObj(
            IRaypathCursorGrObjNodeProvider firstRaypathCursorNodeProvider,
            IRaypathCursorGrObjNodeProvider secondRaypathCursorNodeProvider,
            IRaypathCursorGrObjNodeProvider thirdRaypathCursorNodeProvider,
            ICursorGrObjNodeProvider firstScanCursorNodeProvider,
            ICursorGrObjNodeProvider secondScanCursorNodeProvider,
            ICursorGrObjNodeProvider thirdScanCursorNodeProvider,
            ICursorGrObjNodeProvider firstDepthCursorNodeProvider,
            ICursorGrObjNodeProvider secondDepthCursorNodeProvider,
            ICursorGrObjNodeProvider thirdDepthCursorNodeProvider,
            ICoordSystemNode coordSystemNode,
            IRONode<Boolean> visibleNode) {
        super();
        // Built before the box because the BoxGrObj constructor takes this list node as its text
        // source.
        textNode = new TextNode(
                firstRaypathCursorNodeProvider, secondRaypathCursorNodeProvider, thirdRaypathCursorNodeProvider,
                firstScanCursorNodeProvider, secondScanCursorNodeProvider, thirdScanCursorNodeProvider,
                firstDepthCursorNodeProvider, secondDepthCursorNodeProvider, thirdDepthCursorNodeProvider,
                coordSystemNode
        );
        boxVisibleNode = new BooleanAndNode(
                secondRaypathCursorNodeProvider.getVisibleNode(),
                secondDepthCursorNodeProvider.getVisibleNode(),
                visibleNode
        );
        // Anchor, font and colours are fixed values wrapped as external nodes, because BoxGrObj
        // takes node inputs rather than plain values.
        IRONode<Anchor> anchorNode = NodeFactory.getInstance().createExternalNode(Anchor.BOTTOM_RIGHT);
        IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(FONT);
        IRONode<Color> foregroundColorNode = NodeFactory.getInstance().createExternalNode(FOREGROUND_COLOR);
        IRONode<Color> backgroundColorNode = NodeFactory.getInstance().createExternalNode(BACKGROUND_COLOR);
        addSubGrObj(new BoxGrObj(textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, boxVisibleNode));
    }

    /**
     * Recomputes a list of exactly five BoxLines, always in the same order: scan delta, depth
     * delta, X delta, Z delta, distance.
     */
    private static class TextNode extends AComputeListNode<BoxGrObj.BoxLine> {
        private final IRONode<IRaypathProjector> projectorNode;
        private final IRONode<RayPath3D> firstRaypathNode;
        private final IRONode<RayPath> firstProjectedRaypathNode;
        private final IRONode<RayPath3D> secondRaypathNode;
        private final IRONode<RayPath> secondProjectedRaypathNode;
        private final IRONode<RayPath3D> thirdRaypathNode;
        private final IRONode<RayPath> thirdProjectedRaypathNode;
        private final IAdjustableNode<Double> firstScanValueNode;
        private final IAdjustableNode<Double> firstDepthValueNode;
        private final IAdjustableNode<Double> secondScanValueNode;
        private final IAdjustableNode<Double> secondDepthValueNode;
        private final IAdjustableNode<Double> thirdScanValueNode;
        private final IAdjustableNode<Double> thirdDepthValueNode;
        private final IRONode<EnumDimension> scanCursorTypeNode;
        private final IRONode<EnumDimension> depthCursorTypeNode;
        private final IImpactUnitNode firstDepthUnitNode;
        private final IImpactUnitNode secondDepthUnitNode;
        private final IImpactUnitNode thirdDepthUnitNode;
        private final IUnitFormatter scanUnitFormatter;
        private final IUnitFormatter depthUnitFormatter;
        private final IUnitFormatter distanceUnitFormatter;
        private final IRONode<Boolean> thirdVisibleNode;

        public TextNode(
                IRaypathCursorGrObjNodeProvider firstRaypathCursorNodeProvider,
                IRaypathCursorGrObjNodeProvider secondRaypathCursorNodeProvider,
                IRaypathCursorGrObjNodeProvider thirdRaypathCursorNodeProvider,
                ICursorGrObjNodeProvider firstScanCursorNodeProvider,
                ICursorGrObjNodeProvider secondScanCursorNodeProvider,
                ICursorGrObjNodeProvider thirdScanCursorNodeProvider,
                ICursorGrObjNodeProvider firstDepthCursorNodeProvider,
                ICursorGrObjNodeProvider secondDepthCursorNodeProvider,
                ICursorGrObjNodeProvider thirdDepthCursorNodeProvider,
                ICoordSystemNode coordSystemNode
        ) {
            super();
            IListRONode<RayPath3D> firstRaypathListNode = firstRaypathCursorNodeProvider.getRaypathListNode();
            IRONode<Integer> firstRaypathIndexNode = firstRaypathCursorNodeProvider.getRaypathIndexNode();
            IListRONode<RayPath3D> secondRaypathListNode = secondRaypathCursorNodeProvider.getRaypathListNode();
            IRONode<Integer> secondRaypathIndexNode = secondRaypathCursorNodeProvider.getRaypathIndexNode();
            IListRONode<RayPath3D> thirdRaypathListNode = thirdRaypathCursorNodeProvider.getRaypathListNode();
            IRONode<Integer> thirdRaypathIndexNode = thirdRaypathCursorNodeProvider.getRaypathIndexNode();
            // One projector node is shared by all three projected ray paths, so a change of
            // coordinate system reprojects each of them.
            projectorNode = new CoordSystemRaypathProjectorNode(coordSystemNode);
            // Selects the ray path at the cursor's current index in that cursor's list. The
            // projected node below then maps it into the 2D plane used for the X/Z deltas.
            firstRaypathNode = new ListElementRONode<>(RayPath3D.class, firstRaypathListNode, firstRaypathIndexNode);
            firstProjectedRaypathNode = new ProjectedRaypathNode(firstRaypathNode, projectorNode);
            secondRaypathNode = new ListElementRONode<>(RayPath3D.class, secondRaypathListNode, secondRaypathIndexNode);
            secondProjectedRaypathNode = new ProjectedRaypathNode(secondRaypathNode, projectorNode);
            thirdRaypathNode = new ListElementRONode<>(RayPath3D.class, thirdRaypathListNode, thirdRaypathIndexNode);
            thirdProjectedRaypathNode = new ProjectedRaypathNode(thirdRaypathNode, projectorNode);
            thirdVisibleNode = thirdRaypathCursorNodeProvider.getVisibleNode();
            firstScanValueNode = firstScanCursorNodeProvider.getValueNode();
            firstDepthValueNode = firstDepthCursorNodeProvider.getValueNode();
            secondScanValueNode = secondScanCursorNodeProvider.getValueNode();
            secondDepthValueNode = secondDepthCursorNodeProvider.getValueNode();
            thirdScanValueNode = thirdScanCursorNodeProvider.getValueNode();
            thirdDepthValueNode = thirdDepthCursorNodeProvider.getValueNode();
            // Only the first cursor's types are read. The scan label therefore names the same
            // dimension whichever pair of cursors is compared.
            scanCursorTypeNode = firstScanCursorNodeProvider.getCursorTypeNode();
            depthCursorTypeNode = firstDepthCursorNodeProvider.getCursorTypeNode();
            IImpactUnitNode scanUnitNode = firstScanCursorNodeProvider.getUnitNode();
            // Distance unit is taken from the global preferences, not from any cursor, so the X, Z
            // and distance lines share one unit regardless of the cursors.
            IImpactUnitNode distanceUnitNode = new DistanceImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode());
            firstDepthUnitNode = firstRaypathCursorNodeProvider.getTrueDepthUnitNode();
            secondDepthUnitNode = secondRaypathCursorNodeProvider.getTrueDepthUnitNode();
            thirdDepthUnitNode = thirdRaypathCursorNodeProvider.getTrueDepthUnitNode();
            scanUnitFormatter = new ImpactUnitFormatter(scanUnitNode);
            // The depth suffix always follows the first raypath cursor's true-depth unit, even
            // when the second and third cursors are the pair being compared.
            depthUnitFormatter = new ImpactUnitFormatter(firstDepthUnitNode);
            distanceUnitFormatter = new ImpactUnitFormatter(distanceUnitNode);
            // The third cursor's visibility is read during computation and is registered here,
            // so toggling it alone recomputes this list.
            addDependency(thirdVisibleNode);
            // Each cursor's raw ray path, scan value and depth value is a dependency, so moving
            // any of the three cursors triggers a recompute.
            addDependency(firstRaypathNode);
            addDependency(firstScanValueNode);
            addDependency(firstDepthValueNode);
            addDependency(secondRaypathNode);
            addDependency(secondScanValueNode);
            addDependency(secondDepthValueNode);
            addDependency(thirdRaypathNode);
            addDependency(thirdScanValueNode);
            addDependency(thirdDepthValueNode);
            addDependency(scanCursorTypeNode);
            addDependency(depthCursorTypeNode);
            // The projector and the projected ray paths are also dependencies, so a
            // coordinate-system change alone refreshes the X, Z and distance lines.
            addDependency(projectorNode);
            addDependency(firstProjectedRaypathNode);
            addDependency(secondProjectedRaypathNode);
            addDependency(thirdProjectedRaypathNode);
        }

        @Override
        protected ObservableListCore<BoxGrObj.BoxLine> computePropertyValue() {
            ObservableListCore<BoxGrObj.BoxLine> text = new ObservableListCore<>();

            // When the third cursor is shown, the deltas are taken between the second and third cursors
            RayPath firstRaypath = thirdVisibleNode.getValue() ? secondProjectedRaypathNode.getValue() : firstProjectedRaypathNode.getValue();
            double firstScanValue = thirdVisibleNode.getValue() ? secondScanValueNode.getValue() : firstScanValueNode.getValue();
            double firstTimeValue = thirdVisibleNode.getValue() ? secondDepthValueNode.getValue() : firstDepthValueNode.getValue();
            // Converts the depth value into a point on the projected ray path. A null result is
            // handled below by showing the not-available label.
            Point2d firstPosition = firstRaypath.getPosition(firstTimeValue);
            // Each side keeps its own true-depth unit, so each depth value is converted with the
            // unit of the cursor it came from.
            IUnit firstDepthUnit = thirdVisibleNode.getValue() ? secondDepthUnitNode.getValue() : firstDepthUnitNode.getValue();
            RayPath secondRaypath = thirdVisibleNode.getValue() ? thirdProjectedRaypathNode.getValue() : secondProjectedRaypathNode.getValue();
            double secondScanValue = thirdVisibleNode.getValue() ? thirdScanValueNode.getValue() : secondScanValueNode.getValue();
            double secondTimeValue = thirdVisibleNode.getValue() ? thirdDepthValueNode.getValue() : secondDepthValueNode.getValue();
            Point2d secondPosition = secondRaypath.getPosition(secondTimeValue);
            IUnit secondDepthUnit = thirdVisibleNode.getValue() ? thirdDepthUnitNode.getValue() : secondDepthUnitNode.getValue();
            EnumDimension scanCursorType = scanCursorTypeNode.getValue();

            // The scan label text comes from the resource bundle key for the current scan cursor
            // type, prefixed with a delta sign.
            String scanCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKey(scanCursorType));
            String scanDeltaLabel = "Δ " + scanCursorName;
            // The scan delta is produced by the scan formatter's formatDiff, followed by that
            // formatter's unit suffix.
            String scanDeltaValue = scanUnitFormatter.formatDiff(firstScanValue, secondScanValue) + " " + scanUnitFormatter.getSuffix();
            text.add(new BoxGrObj.BoxLine(scanDeltaLabel, scanDeltaValue));
            // The depth line uses the decimal format from the preferences node, cast to
            // DecimalFormat.
            DecimalFormat imperialFormater = (DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode().getValue();
            String depthCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKeyShort(EnumAscanUnit.TRUEDEPTH));
            String depthDeltaLabel = "Δ " + depthCursorName;
            // Both values are converted to displayed units before subtracting, and the absolute
            // value makes the order irrelevant. For example, displayed depths of 12.5 and 10.0
            // give 2.5 whichever cursor is deeper.
            String depthDeltaValue = imperialFormater.format(Math.abs(secondDepthUnit.getDisplayed(secondTimeValue) - firstDepthUnit.getDisplayed(firstTimeValue))) + " " + depthUnitFormatter.getSuffix();
            text.add(new BoxGrObj.BoxLine(depthDeltaLabel, depthDeltaValue));
            // When either projected position is null, the X, Z and distance lines show the
            // not-available label. The unit suffix is still appended, and the scan and depth lines
            // are unaffected.
            boolean deltaNotAvailable = firstPosition == null || secondPosition == null;
            String lblNotAvailable = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE);
            String xDeltaName = ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.Axis.Short.X_AXIS);
            String xDeltaLabel = "Δ " + xDeltaName;
            // The X delta is the difference of the two points' X coordinates, formatted in the
            // distance unit.
            String xDeltaValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.formatDiff(firstPosition.getX(), secondPosition.getX())) +
                    " " +
                    distanceUnitFormatter.getSuffix();
            text.add(new BoxGrObj.BoxLine(xDeltaLabel, xDeltaValue));
            String zDeltaName = ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.Axis.Short.Z_AXIS);
            String zDeltaLabel = "Δ " + zDeltaName;
            // The projected point's Y coordinate is what the box labels as Z.
            String zDeltaValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.formatDiff(firstPosition.getY(), secondPosition.getY())) +
                    " " +
                    distanceUnitFormatter.getSuffix();
            text.add(new BoxGrObj.BoxLine(zDeltaLabel, zDeltaValue));
            String distanceLabel = ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_DISTANCE);
            // Straight-line distance in the projected plane. For example, an X difference of 3 and
            // a Y difference of 4 give hypot(3, 4) = 5. Unlike the two axis lines, it is formatted
            // with format, not formatDiff.
            String distanceValue = (deltaNotAvailable ? lblNotAvailable : distanceUnitFormatter.format(Math.hypot(secondPosition.getX() - firstPosition.getX(), secondPosition.getY() - firstPosition.getY()))) +
                    " " +
                    distanceUnitFormatter.getSuffix();
            text.add(new BoxGrObj.BoxLine(distanceLabel, distanceValue));
            return text;
        }

        @Override
        public void close() {
            projectorNode.close();
            firstRaypathNode.close();
            firstProjectedRaypathNode.close();
            secondRaypathNode.close();
            secondProjectedRaypathNode.close();
            thirdRaypathNode.close();
            thirdProjectedRaypathNode.close();
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        textNode.close();
        boxVisibleNode.close();
    }
}
