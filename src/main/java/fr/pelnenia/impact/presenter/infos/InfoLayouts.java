/*
 * Builds an HTML summary of a layout acquisition. Each layout gets a heading with its name,
 * followed by a table with one row per scan of defined type, formatted as "scan type - gate name".
 * listen registers the id/name node and the size node of the layouts list, so a rename or a change
 * in layout count refreshes the text.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Scan;
import fr.m2m.resources.IResourceBundle;

import java.util.List;

import javax.swing.JComponent;

public class InfoLayouts extends AInfoTool<LayoutAcquisitionNode, LayoutAcquisition> {

    /** UI resource bundle */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    InfoLayouts(final IActivity activity, LayoutAcquisitionNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    /**
     * Registers the nodes whose changes update the displayed info
     */
    @Override
    protected void listen() {
        add(getModel().getIdNomNode());
        add(((LayoutAcquisitionNode) getModel()).getLayoutsNode().getSizeNode());
    }

    /**
     * Add the infos on the layouts and their scans
     */
    @Override
    protected void createBodyResume(StringBuffer sb, LayoutAcquisition pojo, int maxLength) {
        List<Layout> layoutList = pojo.getLayouts();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
       for (Layout layout: layoutList) {
          builder.addPIVText(layout.getNom());
          builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            for (Scan scan: layout.getScans()) {
                // Scans of UNDEFINED type are skipped, so a layout whose scans are all undefined
                // still gets its heading and an empty table.
                if (scan.getScanType() != EnumScanType.UNDEFINED){
                    builder.addRow();
                    // The scan type is localized through the bundle key from LangUtils, and the
                    // gate name is looked up from the scan's gate number through
                    // ImpactModelUtilities.
                    builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(scan.getScanType())) + " - "  + ImpactModelUtilities.getGateName(scan.getNumPorte()).getValue());
                    builder.addEndRow();
                }
            }
            // Each layout's table ends with an empty row and finishTable, so the next layout
            // starts a new heading and table.
            builder.addRow();
            builder.addEndRow();
            builder.finishTable();
       }
    }
}
