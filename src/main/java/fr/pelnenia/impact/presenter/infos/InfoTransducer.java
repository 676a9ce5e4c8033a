/*
 * Builds the HTML summary of a transducer node as a table. Its name is always shown. When a probe
 * is set, the probe name and its centre frequency in megahertz follow. When a wedge is set, the
 * wedge name follows. listen ties the summary to the transducer node only.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of a transducer: name, probe and its centre frequency (MHz), wedge.
 */
public class InfoTransducer extends AInfoTool<INode<Transducer>, Transducer> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Pattern 0.## keeps up to two fraction digits: a frequency of 5.0 shows 5 and 2.25 shows
     * 2.25.
     */
    private static final DecimalFormat formatter = new DecimalFormat("0.##");

    InfoTransducer(final IActivity activity, final INode<Transducer> node, final JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Transducer pojo, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.startTable(null, false);
        builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_TRANSDUCER), pojo.getIdNom());
        // The probe and the wedge are tested separately, so either group of rows may be missing
        // while the other is shown.
        if (pojo.getSonde() != null) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PROBE),
                    pojo.getSonde().getIdNom());
            // The unit column takes the localized megahertz label from the bundle.
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_FREQUENCY),
                    formatter.format(pojo.getSonde().getFreqCentrale()), resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MEGAHERZ)));
        }
        if (pojo.getSabot() != null) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_WEDGE),
                    pojo.getSabot().getIdNom());
        }
        builder.finishTable();
    }
}
