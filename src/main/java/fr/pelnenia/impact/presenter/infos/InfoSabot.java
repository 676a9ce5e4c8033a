/*
 * Builds the HTML summary of a wedge node as a table. The wedge name is always shown. When the
 * wedge has a geometry, its velocity in m/s and its length and width in millimetres follow. listen
 * ties the summary to the wedge node only.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of a wedge: name, velocity (m/s), length and width (mm).
 */
public class InfoSabot extends AInfoTool<INode<Sabot>, Sabot> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Pattern 0.## keeps up to two fraction digits and drops trailing zeros: 2337.0 gives 2337 and
     * 25.125 gives 25.12.
     */
    private static final DecimalFormat formatter = new DecimalFormat("0.##");

    InfoSabot(final IActivity activity, final INode<Sabot> node, final JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Sabot pojo, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // The localized millimetre label is the unit column of both the length and width rows.
        String mm = resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER));
        builder.startTable(null, false);
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WEDGE), pojo.getIdNom());
        GeometrieSabot geometrie = pojo.getGeometrieSabot();
        // Without a geometry, the table holds only the name row.
        if (geometrie != null) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_VELOCITY),
                    formatter.format(geometrie.getVitesse()), "m/s");
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_LENGTH),
                    formatter.format(geometrie.getLongueur()), mm);
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WIDTH),
                    formatter.format(geometrie.getLargeur()), mm);
        }
        builder.finishTable();
    }
}
