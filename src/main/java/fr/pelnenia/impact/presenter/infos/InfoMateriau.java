/*
 * Builds the HTML summary of a material node as a three-row table. The first row is the material
 * name. The next two are the longitudinal and transverse wave velocities, each labelled with the
 * shared velocity label plus L or T and shown in m/s.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of a material: name, longitudinal and transverse velocities (m/s).
 */
public class InfoMateriau extends AInfoTool<INode<Materiau>, Materiau> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Pattern 0.# keeps at most one fraction digit and drops a zero one: 5920.0 gives 5920 and
     * 3255.46 gives 3255.5.
     */
    private static final DecimalFormat formatter = new DecimalFormat("0.#");

    InfoMateriau(final IActivity activity, final INode<Materiau> node, final JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Materiau pojo, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // The velocity label is read once and reused, with a suffix, for both velocity rows.
        String velocity = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Velocity.LBL_VELOCITY);
        builder.startTable(null, false);
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL), pojo.getIdNom());
        builder.addRow(velocity + " L", formatter.format(pojo.getVitesseOndeL()), "m/s");
        builder.addRow(velocity + " T", formatter.format(pojo.getVitesseOndeT()), "m/s");
        builder.finishTable();
    }
}
