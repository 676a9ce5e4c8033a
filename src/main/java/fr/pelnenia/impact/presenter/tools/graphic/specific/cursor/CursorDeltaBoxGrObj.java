/*
 * Builds a bottom-right readout box with a horizontal delta line, a vertical delta line and, when
 * requested, a diagonal line. Each delta comes from a pair of cursors: the first and second
 * cursors, or the second and third once the third horizontal cursor is visible. TextNode
 * recomputes the lines whenever a cursor value, cursor type, unit or that third-cursor visibility
 * changes. The box is visible only while the second horizontal cursor, the second vertical cursor
 * and the caller's node are all true. The class creates the text and visibility nodes, owns them
 * and closes them on release.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.ImpactUnitFormatter;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.BoxGrObj.BoxLine;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

/**
 * Displays the delta box computed from three horizontal and three vertical cursors.
 */
public class CursorDeltaBoxGrObj extends CaptureContainerGrObj
{
    private static final Font FONT = new Font("EurostileT", Font.PLAIN,14);
    private static final Color FOREGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_FOREGROUND;
    private static final Color BACKGROUND_COLOR = UiColorFactory.General.View.CURSOR_BOX_BACKGROUND;

    /**
     * Both nodes are created in the constructor and closed in releaseResources; the nodes taken
     * from the providers stay owned by the caller.
     */
    private final IListRONode<BoxLine> textNode;
    private final IRONode<Boolean> boxVisibleNode;

    /**
     * isFTP can change the vertical label to true depth, and isDiagonalVisible fixes for the box's
     * whole life whether a third, diagonal line is added.
     */
    public CursorDeltaBoxGrObj(ICursorGrObjNodeProvider firstHorizontalCursorNodeProvider,
                               ICursorGrObjNodeProvider secondHorizontalCursorNodeProvider,
                               ICursorGrObjNodeProvider thirdHorizontalCursorNodeProvider,
                               ICursorGrObjNodeProvider firstVerticalCursorNodeProvider,
                               ICursorGrObjNodeProvider secondVerticalCursorNodeProvider,
                               ICursorGrObjNodeProvider thirdVerticalCursorNodeProvider,
                               IRONode<Boolean> visibleNode, boolean isFTP, boolean isDiagonalVisible)
    {
        textNode = new TextNode(firstHorizontalCursorNodeProvider, secondHorizontalCursorNodeProvider, thirdHorizontalCursorNodeProvider,
                                firstVerticalCursorNodeProvider, secondVerticalCursorNodeProvider, thirdVerticalCursorNodeProvider, isFTP,isDiagonalVisible);
        boxVisibleNode = new BooleanAndNode(
            // displayed only if the second cursors are visible
            secondHorizontalCursorNodeProvider.getVisibleNode(),secondVerticalCursorNodeProvider.getVisibleNode(),
            //and if the given visibility node is true
            visibleNode);

        IRONode<Anchor> anchorNode = NodeFactory.getInstance().createExternalNode(Anchor.BOTTOM_RIGHT);
        IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(FONT);
        IRONode<Color> foregroundColorNode = NodeFactory.getInstance().createExternalNode(FOREGROUND_COLOR);
        IRONode<Color> backgroundColorNode = NodeFactory.getInstance().createExternalNode(BACKGROUND_COLOR);

        addSubGrObj(new BoxGrObj(textNode, anchorNode, fontNode, foregroundColorNode, backgroundColorNode, boxVisibleNode));
    }

    @Override
    public void releaseResources()
    {
        // The BoxGrObj child is released through the parent first, then the two nodes this class
        // built.
        super.releaseResources();
        textNode.close();
        boxVisibleNode.close();
    }

    /**
     * Produces two or three BoxLine entries, each with a delta-prefixed label and a formatted,
     * unit-suffixed value.
     */
    private static class TextNode extends AComputeListNode<BoxLine>
    {
        //when the third cursor is visible, deltas are measured between the second and third cursors
        private final IRONode<Double> firstHorizontalValueNode;
        private final IRONode<Double> secondHorizontalValueNode;
        private final IRONode<Double> thirdHorizontalValueNode;
        private final IRONode<Double> firstVerticalValueNode;
        private final IRONode<Double> secondVerticalValueNode;
        private final IRONode<Double> thirdVerticalValueNode;
        /**
         * The cursor types come only from the first horizontal and first vertical providers, so
         * those two cursors decide the labels.
         */
        private final IRONode<EnumDimension> horizontalCursorTypeNode;
        private final IRONode<EnumDimension> verticalCursorTypeNode;
        /**
         * One formatter serves both horizontal values. The vertical side keeps one formatter per
         * cursor because the depth branch converts each value with its own unit.
         */
        private final IUnitFormatter horizontalUnitFormatter;
        private final IUnitFormatter firstVerticalUnitFormatter;
        private final IUnitFormatter secondVerticalUnitFormatter;
        private final IUnitFormatter thirdVerticalUnitFormatter;
        /**
         * Read from the third horizontal provider only, yet it switches the vertical pair as well
         * as the horizontal pair.
         */
        private final IRONode<Boolean> thirdVisibleNode;
        final boolean isFTP;
        final boolean isDiagonalVisible;

        public TextNode(ICursorGrObjNodeProvider firstHorizontalCursorNodeProvider, ICursorGrObjNodeProvider secondHorizontalCursorNodeProvider, ICursorGrObjNodeProvider thirdHorizontalCursorNodeProvider,
                        ICursorGrObjNodeProvider firstVerticalCursorNodeProvider, ICursorGrObjNodeProvider secondVerticalCursorNodeProvider, ICursorGrObjNodeProvider thirdVerticalCursorNodeProvider, boolean isFTP,boolean isDiagonalVisible)
        {
            this.firstHorizontalValueNode = firstHorizontalCursorNodeProvider.getValueNode();
            this.secondHorizontalValueNode = secondHorizontalCursorNodeProvider.getValueNode();
            this.thirdHorizontalValueNode = thirdHorizontalCursorNodeProvider.getValueNode();
            this.firstVerticalValueNode = firstVerticalCursorNodeProvider.getValueNode();
            this.secondVerticalValueNode = secondVerticalCursorNodeProvider.getValueNode();
            this.thirdVerticalValueNode = thirdVerticalCursorNodeProvider.getValueNode();
            this.horizontalCursorTypeNode = firstHorizontalCursorNodeProvider.getCursorTypeNode();
            this.verticalCursorTypeNode = firstVerticalCursorNodeProvider.getCursorTypeNode();
            this.horizontalUnitFormatter = new ImpactUnitFormatter(firstHorizontalCursorNodeProvider.getUnitNode());
            this.firstVerticalUnitFormatter = new ImpactUnitFormatter(firstVerticalCursorNodeProvider.getUnitNode());
            this.secondVerticalUnitFormatter = new ImpactUnitFormatter(secondVerticalCursorNodeProvider.getUnitNode());
            this.thirdVerticalUnitFormatter = new ImpactUnitFormatter(thirdVerticalCursorNodeProvider.getUnitNode());
            this.thirdVisibleNode = thirdHorizontalCursorNodeProvider.getVisibleNode();
            this.isFTP = isFTP;
            this.isDiagonalVisible=isDiagonalVisible;

            addDependency(firstHorizontalValueNode);
            addDependency(secondHorizontalValueNode);
            addDependency(thirdHorizontalValueNode);
            addDependency(firstVerticalValueNode);
            addDependency(secondVerticalValueNode);
            addDependency(thirdVerticalValueNode);
            addDependency(horizontalCursorTypeNode);
            addDependency(verticalCursorTypeNode);
            addDependency(thirdVisibleNode);
            // Unit nodes are registered too, so a unit change reformats the text even when no
            // cursor has moved.
            addDependency(firstHorizontalCursorNodeProvider.getUnitNode());
            addDependency(firstVerticalCursorNodeProvider.getUnitNode());
            addDependency(secondVerticalCursorNodeProvider.getUnitNode());
            addDependency(thirdVerticalCursorNodeProvider.getUnitNode());
        }

        @Override
        protected ObservableListCore<BoxLine> computePropertyValue()
        {
            ObservableListCore<BoxLine> text = new ObservableListCore<>();
            EnumDimension horizontalCursorType = horizontalCursorTypeNode.getValue();
            // The label is the short localized name of the horizontal dimension, prefixed with the
            // Greek delta and a space.
            String horizontalCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKeyShort(horizontalCursorType));
            String horizontalDeltaLabel = "\u0394 "+horizontalCursorName;//delta character

            // Picks the pair to compare. For example, with horizontal values 10, 20 and 35 and the
            // third cursor visible, the pair is 20 and 35; with it hidden, the pair is 10 and 20.
            double firstHorizontalValue = thirdVisibleNode.getValue() ? secondHorizontalValueNode.getValue() : firstHorizontalValueNode.getValue();
            double secondHorizontalValue = thirdVisibleNode.getValue() ? thirdHorizontalValueNode.getValue() : secondHorizontalValueNode.getValue();

            // The numeric difference is kept separately because the diagonal line needs it as a
            // number, not as text.
            double deltaDepth = horizontalUnitFormatter.doubleFormatDiff(firstHorizontalValue, secondHorizontalValue);
            String horizontalDeltaValue = formatText(horizontalUnitFormatter.formatDiff(firstHorizontalValue, secondHorizontalValue),horizontalUnitFormatter.getUnitNode().getValue()) + " " + horizontalUnitFormatter.getSuffix();

            text.add(new BoxLine(horizontalDeltaLabel, horizontalDeltaValue));



            EnumDimension verticalCursorType = verticalCursorTypeNode.getValue();
            // Soundpath cursors take the depth path below, both for the label and for the value
            // computation.
            boolean isDepth = verticalCursorType == EnumDimension.Soundpath;

            // Read from the global preferences on every computation. For FTP soundpath cursors,
            // any unit other than TOF is shown under the true-depth label.
            EnumAscanUnit ascanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
            if(isFTP && ascanUnit != EnumAscanUnit.TOF && isDepth)
            {
                ascanUnit = EnumAscanUnit.TRUEDEPTH;
            }

            String verticalCursorName;
            if (isDepth)
            {
                verticalCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKeyShort(ascanUnit));
            }
            else if(verticalCursorType == EnumDimension.Distance)
            {
                verticalCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKeyShort(EnumDimension.Increment));
            }
            else
            {
                verticalCursorName = ResourceService.getDefault().getCurrentBundleKeyValue(LangUtils.getBundleKeyShort(verticalCursorType));
            }

            String verticalDeltaLabel = "\u0394 "+verticalCursorName;//delta character

            double firstVerticalValue = thirdVisibleNode.getValue() ? secondVerticalValueNode.getValue() : firstVerticalValueNode.getValue();
            double secondVerticalValue = thirdVisibleNode.getValue() ? thirdVerticalValueNode.getValue() : secondVerticalValueNode.getValue();

            // The units follow the same pair choice as the values, so each value is paired with
            // the unit of the cursor it came from.
            IUnit firstUnit = thirdVisibleNode.getValue() ? secondVerticalUnitFormatter.getUnitNode().getValue() : firstVerticalUnitFormatter.getUnitNode().getValue();
            IUnit secondUnit = thirdVisibleNode.getValue() ? thirdVerticalUnitFormatter.getUnitNode().getValue() : secondVerticalUnitFormatter.getUnitNode().getValue();


            String verticalDeltaValue;
            double deltaDistance;
            if(isDepth)
            {
                // Each value is converted by its own unit before subtracting, so the two cursors
                // may use different units. The absolute value makes the order irrelevant:
                // displayed values 12 and 15.5 give 3.5 either way.
                double first = firstUnit.getDisplayed(firstVerticalValue);
                double second = secondUnit.getDisplayed(secondVerticalValue);
                deltaDistance = Math.abs(second-first);
                // The decimal format depends on the first cursor's unit and on the size of the
                // delta itself. The suffix comes from the formatter of that same cursor.
                DecimalFormat decimalFormat = ImpactUnitTools.get().getDecimalFormat(firstUnit,deltaDistance);
                IUnitFormatter firstUnitFormatter = thirdVisibleNode.getValue() ? secondVerticalUnitFormatter : firstVerticalUnitFormatter;
                verticalDeltaValue = formatText(decimalFormat.format(deltaDistance), firstUnit) + " "+firstUnitFormatter.getSuffix();
            }
            else
            {
                // Outside the depth case, the first vertical cursor's formatter produces both the
                // difference and the suffix, while formatText receives the unit of the first
                // cursor in the chosen pair.
                deltaDistance =firstVerticalUnitFormatter.doubleFormatDiff(firstVerticalValue, secondVerticalValue);
                verticalDeltaValue = formatText(firstVerticalUnitFormatter.formatDiff(firstVerticalValue, secondVerticalValue), firstUnit) + " "+firstVerticalUnitFormatter.getSuffix();
            }

            text.add(new BoxLine(verticalDeltaLabel, verticalDeltaValue));
            if(isDiagonalVisible)
            {
                // The diagonal combines the horizontal and vertical deltas by Pythagoras, so 3 and
                // 4 give 5. It is formatted and suffixed with the first vertical cursor's unit.
                double diagonal = Math.hypot(deltaDepth,deltaDistance);
                String strDiagonal =ImpactUnitTools.get().getDecimalFormat(firstVerticalUnitFormatter.getUnitNode().getValue(),diagonal).format(diagonal);
                String diagonalLabel = ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_DIAGONAL);
                String diagonalValue =formatText(strDiagonal, firstVerticalUnitFormatter.getUnitNode().getValue()) +" "+ firstVerticalUnitFormatter.getSuffix();
                text.add(new BoxLine(diagonalLabel, diagonalValue));
            }
            return text;
        }

        /**
         * Appends two spaces when a decimal string has fewer fraction digits than the maximum for
         * its unit: 3 for inch units and 2 for millimetre units. In millimetres, "1.5" has 1 digit
         * after the dot, which is below 2, so it becomes "1.5  ", while "1.25" is left as is.
         * Strings without a dot, and units that are neither inch nor millimetre, come back
         * unchanged. The padding is always exactly two spaces, however many digits are short.
         */
        private String formatText(String text, IUnit unitType)
        {
            int maxFractionDigits;
            if (ImpactUnitTools.get().isInchUnit(unitType))
            {
                maxFractionDigits = 3;
            }
            else if (ImpactUnitTools.get().isMmUnit(unitType))
            {
                maxFractionDigits = 2;
            }
            else
            {
                return text;
            }
            int index = text.lastIndexOf(".");
            if (index != -1)
            {
                int nbFractionDigits = text.length() - index - 1;
                if (nbFractionDigits < maxFractionDigits)
                {
                    return text + "  ";
                }
            }
            return text;
        }
    }
}
