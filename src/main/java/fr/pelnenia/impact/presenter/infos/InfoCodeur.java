/*
 * Renders an HTML summary of the encoder configuration, choosing the layout by the model's runtime
 * type. A null source and a time-based encoder both show one fixed scanner info text. A roll-scan
 * encoder shows only its first axis plus an increment-button hint, and a mechanical encoder shows
 * one table per non-null axis with its input, resolution and calibration mark. listen registers
 * the encoder node, its name node, every axis sub-node up to the hardware scanner maximum, and the
 * part geometry node. Resolutions go through the points-per-inch converter and are printed with at
 * most two decimals.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.util.ImpactConverterFactory;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

public class InfoCodeur extends AInfoTool<CodeurNode, Codeur> {

    private static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Built once when the class loads, from the language manager at that time. The pattern "0.##"
     * drops trailing zeros, so 2.0 prints "2" and 12.5 prints "12.5".
     */
    private static DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");

    /**
     * Constructor
     *
     * @param activity  : activity
     * @param codeurNode : codeur node
     */
    InfoCodeur(IActivity activity, CodeurNode codeurNode, JComponent componentOwner) {
        super(activity, codeurNode, componentOwner);
    }

    /**
     * listen all concerned nodes for current info
     */
    @Override
    protected void listen() {
        add(getModel());
        add(getModel().getIdNomNode());
        // Bounded by the hardware scanner maximum, not by the model's axis count. getAxeNode must
        // therefore return a node for every index below that maximum.
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); i++) {
            add(getModel().getAxeNode(i));
            add(getModel().getAxeNode(i).getInputNode());
            add(getModel().getAxeNode(i).getResolutionNode());
            add(getModel().getAxeNode(i).getResolutionCalibratedNode());
        }
        // The part geometry node is registered alongside the encoder's own nodes.
        add(getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode());
    }

    /**
     * Create HTML code to display when source is null
     *
     * @param sb        : StringBuffer
     * @param maxLength : max length
     */
    @Override
    protected void createBodyResumeForNullSource(StringBuffer sb, int maxLength) {

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        // Same text as the time-based encoder branch, so the two cases look identical.
        builder.addText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_INFO));
    }

    /**
     * Create HTML code to display when source is not null
     *
     * @param sb        : StringBuffer
     * @param model     : current source
     * @param maxLength : max length
     */
    @Override
    protected void createBodyResume(StringBuffer sb, Codeur model, int maxLength) {

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

        // The type tests run in order, and a model matching none of them adds nothing to the
        // buffer. buildRollScanInfo casts to CodeurMeca, so a roll-scan model must also be a
        // CodeurMeca or the cast throws. If it is one, testing it before CodeurMeca keeps it out
        // of the per-axis branch.
        if (model instanceof CodeurTemps) {
            /*
             ** Time based encoder
             */
            builder.addText(resourceBundle.getString(
                LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_INFO));
        } else if  (model instanceof RollScanCoder){
            /*
             ** RollScanCoder
             */
            buildRollScanInfo(builder, model);

        } else if (model instanceof CodeurMeca) {
            /*
             ** Encodeur mecanique
             */
            builder.addPIVText(model.getIdNom());
            builder.addBreak();

            // display info about all input axis
            List<AxeCodeur> axes = ((CodeurMeca) model).getAxe();
            // The loop index, not a count of printed axes, is passed to the axis-name lookup. A
            // null axis is skipped while later axes keep their position: the entry at index 2 is
            // named as scanner axis 2 for the encoder type.
            for (int i = 0; i < axes.size(); i++) {

                // get axis
                AxeCodeur axe = axes.get(i);

                // if an axe exists
                if (axe != null) {

                    // The title comes from the encoder's meca type combined with the axis index,
                    // then goes through the bundle.
                    builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(
                            AxisNameTools.getScannerAxisName(PropertyTypes.getCoderMecaType((CodeurMeca) model), i))));

                    builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);// NON-NLS

                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT));
                    builder.addColumnSeparator();
                    builder.addColumn(resourceBundle.getString(LangUtils.getBundleKeyScannerInputValue(axe.getInput())));
                    builder.addEndRow();

                    builder.addRow();
                    builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION));
                    builder.addColumnSeparator();
                    // The resolution is converted forward to the display unit and formatted. The
                    // unit is the axis type's unit, or millimetres when the type is null; it
                    // passes through the resolution converter, is cast to EnumUnit and then
                    // localized.
                    builder.addColumn(formatter.format(PointPerInchConverter.get().convertForward(axe.getResolution())) + " " +
                            UnitStringUtilities.createLocalizedUnit((EnumUnit) ImpactConverterFactory.get().getResolutionConverter().
                                    convertForward(
                                            axe.getType() == null ? EnumUnit.MILIMETER : axe.getType().getUnit())).getValue());
                    // Calibrated axes get an extra dark-green column after the resolution.
                    if (axe.isResolutionCalibrated()) {
                        builder.addColumnSeparator();
                        builder.addColumn("[" + resourceBundle.getString(
                                LocalizedResources.General.LBL_CALIBRATED) + "]", DARK_GREEN); //NON-NLS
                    }
                    builder.addEndRow();
                    builder.finishTable();
                }
            } // end for
        }
    }
    /**
     * Only the first axis is shown, under the fixed SCAN_AXIS title. get(0) throws on an empty
     * axis list, and a null first axis skips the table.
     */
    private void buildRollScanInfo(HTMLInfoBuilder builder, Codeur model){
        builder.addPIVText(model.getIdNom());
        builder.addBreak();

        // display info about all input axis
        List<AxeCodeur> axes = ((CodeurMeca) model).getAxe();
        AxeCodeur axe0 = axes.get(0);

        // if an axe exists
        if (axe0 != null) {

            builder.addPIVIndentText(resourceBundle.getString(LangUtils.getBundleKeyAxisName(
                    EnumAxisName.SCAN_AXIS)));

            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);// NON-NLS

            builder.addRow();
            builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT));
            builder.addColumnSeparator();
            builder.addColumn(resourceBundle.getString(LangUtils.getBundleKeyScannerInputValue(axe0.getInput())));
            builder.addEndRow();

            builder.addRow();
            builder.addColumn(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION));
            builder.addColumnSeparator();
            builder.addColumn(formatter.format(PointPerInchConverter.get().convertForward(axe0.getResolution())) + " " +
                    UnitStringUtilities.createLocalizedUnit((EnumUnit) ImpactConverterFactory.get().getResolutionConverter().
                            convertForward(
                                    axe0.getType() == null ? EnumUnit.MILIMETER : axe0.getType().getUnit())).getValue());
            if (axe0.isResolutionCalibrated()) {
                builder.addColumnSeparator();
                builder.addColumn("[" + resourceBundle.getString(
                        LocalizedResources.General.LBL_CALIBRATED) + "]", /*HTML color*/DARK_GREEN);
            }
            builder.addEndRow();
            builder.finishTable();
        }
        // Appended outside the axis check, so the increment-button hint appears even when the
        // first axis is null.
        builder.addPIVIndentText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INCREMENT_BUTTON));

    }
}
