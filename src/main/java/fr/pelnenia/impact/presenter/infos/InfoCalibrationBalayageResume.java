/*
 * Builds the HTML body of one salvo's focal-law summary. It first writes the scan description
 * shared with InfoTcg, in the user's distance unit and two-to-three-decimal format. An ATFM scan
 * adds a table with its inspection and profile zones. When the laws are valid and the scan's
 * settings are a Reglages, a last table gives the number of laws and the range of each law's
 * largest emission delay. Refresh follows the salvo node through AInfoRafale.listen().
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.resources.LocalizedResources.Specific;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of the focal laws of a salvo: its scan (as in the TCG summary; the zones of an ATFM scan),
 * then, once the laws are computed, their count and the span of their longest emission delay
 * (shortest to longest law).
 */
public class InfoCalibrationBalayageResume extends AInfoRafale {

    InfoCalibrationBalayageResume(final IActivity activity, final RafaleNode rafaleNode, final JComponent componentOwner) {
        super(activity, rafaleNode, componentOwner);
    }

    /** Width x height of a zone, at the depth of its centre. */
    private String zone(double width, double height, double depth, EnumUnit unit) {
        MmInchConverter mm = MmInchConverter.get();
        return InfoTcg.formatterTwoDecimal.format(mm.convertForward(width)) + " x " + InfoTcg.formatterTwoDecimal.format(mm.convertForward(height)) + " @ "
                + InfoTcg.formatterTwoDecimal.format(mm.convertForward(depth)) + " " + UnitStringUtilities.createLocalizedUnit(unit).getValue();
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Rafale rafale, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // The unit is read once and serves both the scan description and the ATFM zones.
        EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
        InfoTcg.makeCalibrationBalayageInfo(rafale, builder, (DecimalFormat) getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue(), unit);
        Balayage balayage = ImpactTools.getBalayage(rafale);
        if (balayage instanceof ATFM) {
            ATFM atfm = (ATFM) balayage;
            builder.addPIVText(InfoTcg.resourceBundle.getString(Specific.Settings.FocalLaws.Interior.LBL_ATFM));
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            builder.addRow(InfoTcg.resourceBundle.getString(Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_INSPECTION),
                    zone(atfm.getZoneInspectionWidth(), atfm.getZoneInspectionHeight(), atfm.getZoneInspectionDepth(), unit));
            builder.addRow(InfoTcg.resourceBundle.getString(Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_ZONE_PROFILE),
                    zone(atfm.getZoneProfileWidth(), atfm.getZoneProfileHeight(), atfm.getZoneProfileDepth(), unit));
            builder.finishTable();
        }
        // No delay table is written without a scan, with invalid laws, or when the settings are
        // not a Reglages; the ATFM zones above are still shown.
        if (balayage == null || !balayage.isLawsValidity() || !(balayage.getReglages() instanceof Reglages)) {
            return;
        }
        Reglages reglages = (Reglages) balayage.getReglages();
        // max starts at 0, and so does each law's maximum, so negative delays count as 0 in the
        // range.
        double min = Double.MAX_VALUE, max = 0;
        int laws = 0;
        // Only index 0 is passed as the first argument of every Reglages call; every shot of every
        // sequence counts as one law.
        for (int seq = 0; seq < reglages.getNbSequences(0); seq++) {
            for (int tir = 0; tir < reglages.getNbTirsE(0, seq); tir++, laws++) {
                float lawMax = 0;
                // A law's value is its largest delay. Delays {0.0, 1.2, 3.4} give 3.4, and two
                // laws with maxima 3.4 and 5.1 give 2 laws and "[ 3.40 - 5.10 ]".
                for (float d : reglages.getListRetardsEmission(0, seq, tir)) {
                    lawMax = Math.max(lawMax, d);
                }
                min = Math.min(min, lawMax);
                max = Math.max(max, lawMax);
            }
        }
        builder.addBreak();
        builder.addPIVText(InfoTcg.resourceBundle.getString(Specific.Settings.FocalLaws.Interior.LBL_DELAY_LAWS));
        builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
        builder.addRow(InfoTcg.resourceBundle.getString(Specific.Settings.AmplitudeCalibration.Summary.LBL_SHOTS), String.valueOf(laws));
        // The range is labelled in microseconds, and no unit conversion is applied to it.
        builder.addRow(InfoTcg.resourceBundle.getString(Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DELAY),
                "[ " + InfoTcg.formatterTwoDecimal.format(min) + " - " + InfoTcg.formatterTwoDecimal.format(max) + " ] "
                        + UnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS).getValue());
        builder.finishTable();
    }
}
