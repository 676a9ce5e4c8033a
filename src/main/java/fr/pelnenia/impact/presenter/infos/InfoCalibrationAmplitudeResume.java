/*
 * Summarises the current salvo's amplitude calibration by adding a calibration-specific body to
 * the TCG summary. listen() adds that calibration's node to the nodes the summary follows.
 * createBodyResume() reads the salvo and its calibration and picks one of four layouts.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.resources.LocalizedResources.General;
import fr.pelnenia.impact.resources.LocalizedResources.Specific;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

import javax.swing.JComponent;

/**
 * Summary of the amplitude calibration of the current salvo on the Settings summary page: the
 * curve of a mono-element or manual TCG, the multi-element TCG with its zones and the beam
 * balancing, as the TCG summary writes them, or no TCG.
 */
public class InfoCalibrationAmplitudeResume extends InfoTcg {

    public InfoCalibrationAmplitudeResume(IActivity activity, ImpactNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        super.listen();
        // The summary is also refreshed when only the current salvo's calibration changes.
        this.add(getFacade().getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Impact impact, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        Rafale rafale = getFacade().getGlobalContext().getCurrentRafaleNode().getValue();
        CalibrationAmplitude calibration = rafale == null ? null : rafale.getCalibAmplitude();
        // The first matching case wins. A mono calibration with a DAC passes its curve's point
        // count, so a 5-point curve gives 5.
        if (calibration instanceof CalibrationAmplitudeMono && ImpactCalibrationTools.hasDac(calibration)) {
            buildCalibAmpMono(builder, calibration.getDac().getCurve().size(), impact, rafale);
        } else if (ImpactCalibrationTools.isManual(calibration)) {
            // A manual calibration is drawn with a single point; the L0 synchro flag comes from
            // the salvo's gates.
            buildCalibAmpManual(builder, 1, impact, rafale, GateTools.hasSynchroL0(rafale), false);
        } else if (calibration instanceof CalibrationAmplitudeMulti) {
            // A multi-element calibration with no DAC is built with 0 curve points.
            buildCalibAmpMuti(builder, ImpactCalibrationTools.hasDac(calibration) ? calibration.getDac().getCurve().size() : 0, rafale, false);
        } else {
            // Every other case, including no current salvo or no calibration, gives a one-row
            // table showing the TCG label and the "none" label.
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            builder.addRow();
            builder.addColumn(resourceBundle.getString(General.PopUp.Generic.LBL_TCG));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE));
            builder.addEndRow();
        }
        // Called once, whichever case ran.
        builder.finishTable();
    }
}
