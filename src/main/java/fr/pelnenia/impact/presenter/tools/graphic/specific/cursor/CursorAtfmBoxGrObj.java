/*
 * Builds a cursor readout box, anchored at the bottom right, that shows one labelled line with the
 * difference between a profile depth and the value of the first specimen-depth cursor. The line
 * text and the box visibility are both compute nodes built in the constructor and handed to a
 * BoxGrObj child. The font, colours and anchor are wrapped in constant external nodes. The box
 * shows only while the first specimen cursor is visible and the second is hidden. The class owns
 * the two compute nodes and closes them in releaseResources.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj.BoxLine;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

import java.awt.Color;
import java.awt.Font;

public class CursorAtfmBoxGrObj extends CaptureContainerGrObj
{
    private static final Font FONT = new Font("EurostileT", Font.PLAIN,14);
    private static final Color FOREGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
    private static final Color BACKGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;

    /**
     * Created and owned here; closed in releaseResources after the container has released its
     * children.
     */
    private final IListRONode<BoxLine> textNode;
    private final INode<Boolean> visibilityNode;

    /**
     * Only the value, unit and visible nodes of the first provider feed the text; the second
     * provider is read only for its visible node, which hides the box.
     */
    public CursorAtfmBoxGrObj(IRONode<Double> profileDepthNode, ICursorGrObjNodeProvider specimenDepth1CursorNodeProvider,
                              ICursorGrObjNodeProvider specimenDepth2CursorNodeProvider)
    {
        IRONode<Double> specimenDepthValueNode = specimenDepth1CursorNodeProvider.getValueNode();
        IUnitFormatter specimenDepthUnitFormatter = new ImpactUnitFormatter(specimenDepth1CursorNodeProvider.getUnitNode());
        textNode = new TextNode(profileDepthNode, specimenDepthValueNode, specimenDepthUnitFormatter);
        visibilityNode = new VisibilityNode(specimenDepth1CursorNodeProvider.getVisibleNode(), specimenDepth2CursorNodeProvider.getVisibleNode());

        // These are constant nodes, built because BoxGrObj takes every input as a node.
        IRONode<Anchor> anchorNode = NodeFactory.getInstance().createExternalNode(Anchor.BOTTOM_RIGHT);
        IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(FONT);
        IRONode<Color> foregroundColorNode = NodeFactory.getInstance().createExternalNode(FOREGROUND_COLOR);
        IRONode<Color> backgroundColorNode = NodeFactory.getInstance().createExternalNode(BACKGROUND_COLOR);

        addSubGrObj(new BoxGrObj(textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, visibilityNode));
    }

    @Override
    public void releaseResources()
    {
        // The parent releases the BoxGrObj child first, so nothing is still drawing from the two
        // compute nodes when they are closed. The provider nodes are not closed here because this
        // class did not create them.
        super.releaseResources();
        textNode.close();
        visibilityNode.close();
    }

    /**
     * Recomputes the single box line whenever the profile depth or the specimen cursor value
     * changes. The unit node is not a dependency, so the suffix is refreshed only on those value
     * changes.
     */
    private static class TextNode extends AComputeListNode<BoxLine>
    {
        private final IRONode<Double> profileDepthValueNode;
        private final IRONode<Double> specimenDepthValueNode;
        private final IUnitFormatter depthUnitFormatter;

        public TextNode(IRONode<Double> profileDepthValueNode, IRONode<Double> specimenDepthValueNode,
                        IUnitFormatter depthUnitFormatter)
        {
            this.profileDepthValueNode = profileDepthValueNode;
            this.specimenDepthValueNode = specimenDepthValueNode;
            this.depthUnitFormatter = depthUnitFormatter;

            addDependency(profileDepthValueNode);
            addDependency(specimenDepthValueNode);
        }

        @Override
        protected ObservableListCore<BoxLine> computePropertyValue()
        {
            // Both values are unboxed into double, so a null in either node throws
            // NullPointerException.
            double profileDepth = profileDepthValueNode.getValue();
            double specimenDepth = specimenDepthValueNode.getValue();

            String depthCursorName = ResourceService.getDefault().getBundle().getString(LocalizedResources.General.Views.LBL_TRUE_DEPTH);
            // The value text is the formatter's difference string, then a single space, then the
            // unit suffix of the first specimen cursor.
            String depthDeltaValue = depthUnitFormatter.formatDiff(profileDepth, specimenDepth) + " " + depthUnitFormatter.getSuffix();

            ObservableListCore<BoxLine> lines = new ObservableListCore<>();
            lines.add(new BoxLine(depthCursorName, depthDeltaValue));
            return lines;
        }
    }

    /**
     * Combines the visibility of the two specimen cursors into the box visibility.
     */
    private static class VisibilityNode extends AComputeNode<Boolean>
    {
        private final IRONode<Boolean> cursor1VisibleNode;
        private final IRONode<Boolean> cursor2VisibleNode;

        public VisibilityNode(IRONode<Boolean> cursor1VisibleNode, IRONode<Boolean> cursor2VisibleNode)
        {
            super(Boolean.class);
            this.cursor1VisibleNode = cursor1VisibleNode;
            this.cursor2VisibleNode = cursor2VisibleNode;

            addDependency(cursor1VisibleNode);
            addDependency(cursor2VisibleNode);
        }

        @Override
        protected Boolean computePropertyValue()
        {
            // True only for cursor 1 visible and cursor 2 hidden: (true, false) gives true, while
            // (true, true), (false, true) and (false, false) all give false.
            return cursor1VisibleNode.getValue() && !cursor2VisibleNode.getValue();
        }
    }
}
