/*
 * Builds the HTML summary of a transducer positioning as a two-row table of offset and
 * orientation. listen registers the positioning node and its offset and orientation child nodes,
 * and createBodyResume reads the matching values from the positioning passed in.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Informations du raytracing
 */
public class InfoCalibrationRayTracingResume extends AInfoTool<TransducerPositionningNode, TransducerPositionning> {


    /**
     * Looked up once and shared by all instances.
     */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * At most one fractional digit, e.g. 3.27 prints as 3.3 and 90.0 as 90.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.#");

    /**
     * Constructeur
     *
     * @param activity
     * @param posNode
     * @param componentOwner
     */
    InfoCalibrationRayTracingResume(final IActivity activity, final TransducerPositionningNode posNode, final JComponent componentOwner) {
        super(activity, posNode, componentOwner);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void listen() {
        // The whole positioning node is registered along with the two child nodes the summary
        // prints.
        add(getModel());
        add(getModel().getOffsetNode());
        add(getModel().getOrientationNode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createBodyResume(StringBuffer sb, TransducerPositionning pos, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);

        // Offset
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_OFFSET));
        builder.addColumnSeparator();
        // The offset is formatted as stored, with no conversion, and always carries the millimetre
        // label.
        builder.addColumn(formatter.format(pos.getOffset()) + " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue());
        builder.addEndRow();

        // Orientation
        builder.addRow();
        builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ORIENTATION));
        builder.addColumnSeparator();
        // The orientation always carries the degree label.
        builder.addColumn(formatter.format(pos.getOrientation()) + " " + UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        builder.addEndRow();

        builder.finishTable();
    }

}
