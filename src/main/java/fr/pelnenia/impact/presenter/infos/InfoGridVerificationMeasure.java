/*
 * Renders an HTML summary of the first grid verification measure, and its layout is chosen by the
 * result of GridVerificationTools.checkAmplitudeMeasure. listen registers the nodes that affect
 * the summary: the tolerance, the first measure's row list and its size, the amplitude list of
 * each row up to the configured peak count, and the SDH count. When any of these changes, the
 * summary is refreshed. createBodyResume wraps the shared buffer in an HTMLInfoBuilder and hands
 * it to createInfoParameters, which writes the rows and closes the table.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureRowNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;
import fr.pelnenia.impact.util.GridVerificationTools;
import fr.m2m.resources.IResourceBundle;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoGridVerificationMeasure extends AInfoTool<GridVerificationNode, GridVerification> {

    /**
     * Prints at most two decimals and drops trailing zeros, so 1.5 shows as "1.5" and 2.0 shows as
     * "2"; both the variation and the tolerance go through it.
     */
    private final DecimalFormat format = new DecimalFormat("#.##");

    /** UI resource bundle */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    public InfoGridVerificationMeasure(final IActivity activity, GridVerificationNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    /**
     * Registers the nodes whose changes update the displayed info
     */
    @Override
    protected void listen() {

        GridVerificationNode gridVerificationNode = getModel();

        add(gridVerificationNode.getToleranceNode());
        // Only the measure at index 0 is registered, which matches createInfoParameters, since it
        // reads only getMeasures().get(0).
        GridVerificationMeasureNode gridVerificationMeasureNode = (GridVerificationMeasureNode) gridVerificationNode.getGridVerificationMeasureListNode().getNodeAt(GridVerificationMeasure.class, 0);

        add(gridVerificationMeasureNode.getRowsListNode());
        // Both the row list and its size node are registered, so a change to either one refreshes
        // the summary.
        add(gridVerificationMeasureNode.getRowsListNode().getSizeNode());

        // Rows are visited by index from 0 up to the configured peak count, not the list's current
        // size; with a count of 3, the amplitude lists of rows 0, 1 and 2 are registered.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(); i++) {
            GridVerificationMeasureRowNode rowNode = (GridVerificationMeasureRowNode) gridVerificationMeasureNode.getRowsListNode().getNodeAt(GridVerificationMeasureRow.class, i);
            add(rowNode.getAmplitudeListNode());
        }

        add(gridVerificationMeasureNode.getNbSDHNode());
    }

    private void createInfoParameters(GridVerification gridVerification, HTMLInfoBuilder builder) {

        // An empty measure list writes nothing at all, not even finishTable, so the body stays
        // empty.
        if (gridVerification.getMeasures().size() == 0) {
            // Nothing to print
            return;
        }

        GridVerificationMeasure gridVerificationMeasure = gridVerification.getMeasures().get(0);

        // The check receives the measure and the tolerance and returns the result that picks a
        // case below; a result with no matching case writes no rows, and only finishTable runs.
        GridVerificationMeasureNode.GridVerificationMeasureResult result = GridVerificationTools.checkAmplitudeMeasure(gridVerificationMeasure, gridVerification.getTolerance());
        // Read before the switch, but only the VALID case prints the SDH count.
        int nbSDH = gridVerificationMeasure.getNbSDH();

        switch (result) {
            case VALID: {
                builder.addRow();
                // Every heading ends with " 1" because only the first measure is reported.
                builder.addBoldText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_COMPLETED)+" 1");
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_NB_SDH) +" : " + nbSDH);
                builder.addEndRow();
                builder.addRow();
                // Shows the maximum variation in dB with up to two decimals, e.g. a variation of
                // 1.5 renders as "1.5 dB".
                builder.addText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_MAX_VARIATION) 
                        + format.format(GridVerificationTools.getMaxVariation(gridVerificationMeasure)) + " dB");
                // The output is HTML, so the less-than sign is written as the entity &lt;, since a
                // raw "<" would start a tag; this part and the next label are shown in dark green.
                builder.addText(" (&lt; " + format.format(gridVerification.getTolerance()), AInfoTool.DARK_GREEN);
                builder.addText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_VARIATION_SMALLER_TOLERANCE), AInfoTool.DARK_GREEN);
                builder.addEndRow();
            }
                break;
            // The four failure cases share the not-completed heading and differ only in the red
            // detail line that follows.
            case NOT_SAME_NUMBER_SDH: {
                builder.addRow();
                builder.addBoldText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED)+" 1");
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_SAME), Color.red);
                builder.addEndRow();
            }
                break;
            case SATURATED_MEASURE: {
                builder.addRow();
                builder.addBoldText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED)+" 1");
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_SATURATED_MEASURE), Color.red);
                builder.addEndRow();
            }
                break;
            case SDH_NON_DETECTED: {
                builder.addRow();
                builder.addBoldText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED)+" 1");
                builder.addEndRow();
                builder.addRow();
                builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_SDH_NON_DETECTED), Color.red);
                builder.addEndRow();
            }
                break;
            // Only this failure case shows numbers: the measured maximum variation and the
            // tolerance it exceeded.
            case GREATER_THAN_TOLERANCE: {
                builder.addRow();
                builder.addBoldText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED)+" 1");
                builder.addEndRow();
                builder.addRow();
                builder.addText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NON_VALID) + " : " 
                        + format.format(GridVerificationTools.getMaxVariation(gridVerificationMeasure)) + " dB ");
                // "&gt;" is the escaped greater-than sign, and the "dB tolerance" suffix is a
                // literal string shown in red.
                builder.addText(" (&gt;" + format.format(gridVerification.getTolerance()) + "dB tolerance)", Color.RED);
                builder.addEndRow();
            }
                break;
        }
        // Runs once after whichever case wrote its rows, including when no case matched.
        builder.finishTable();
    }

    /**
     * Add the infos on the grid verification measure
     */
    @Override
    protected void createBodyResume(StringBuffer sb, GridVerification gridVerification, int maxLength) {
        // The builder appends into the caller's buffer and is given the same maxLength.
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        createInfoParameters(gridVerification, builder);
    }
}
