/*
 * Renders the settings of an assist analysis as the HTML summary of its node. Headings for loading
 * settings, detection, filtering and characterisation are each followed by localized labels and
 * their values. Values are formatted in millimetres, decibels or microseconds, and the unit name
 * sits in a cell of its own. Labels come from the resource bundle, and values from the pojo that
 * AInfoTool passes in.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;
import fr.m2m.resources.IResourceBundle;

import java.util.List;

import javax.swing.JComponent;

public class InfoAssistAnalysisPa extends AInfoTool<AssistAnalysisPaNode, AssistAnalysisPa> {

    /**
     * Obtained once when the class is initialised and shared by every instance.
     */
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();


    public InfoAssistAnalysisPa(IActivity activity, AssistAnalysisPaNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, AssistAnalysisPa pojo, int maxLength) {
        // One formatter per unit is built on every call; the millimetre one serves the thickness
        // and the three filter sizes.
        final IUnitFormatter ampFormatterMm = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
        final IUnitFormatter ampFormatterUs = CaptureTableUnitFormatterBuilder.build(MicrosecondUnit.get());
        final IUnitFormatter ampFormatterDB = CaptureTableUnitFormatterBuilder.build(DecibelUnit.get());
        // maxLength is the owner's pixel width from AInfoTool, or 0 through createResume(P). Long
        // labels are split into lines, and long value cells are cut to at most 20 characters plus
        // "...".
        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.addH1(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_INFORMATION));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_CHANFER));
        // The chamfer is shown as V when isChanferV is true, and as X otherwise.
        builder.addColumn(pojo.isChanferV() ? "V" : "X");
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_THICKNESS));
        builder.addColumn(ampFormatterMm.format(pojo.getThickness()));
        // Each value is followed by a cell holding the unit name, looked up through the unit's
        // bundle key.
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER)));
        builder.addH1(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_DETECTION));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DETECTION_THRESHOLD));
        builder.addColumn(ampFormatterDB.format(pojo.getSegmentationConsign().getDetectionThreshold()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.DECIBEL)));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD));
        builder.addColumn(ampFormatterDB.format(pojo.getSegmentationConsign().getCharacterizationThreshold()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.DECIBEL)));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_Tempo));
        builder.addColumn(ampFormatterUs.format(pojo.getSegmentationConsign().getTempo()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MICROSECONDS)));
        builder.addH1(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_FILTERING));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_WIDTH_AREA));
        builder.addColumn(ampFormatterMm.format(pojo.getFilterWidthArea()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER)));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_LENGTH));
        builder.addColumn(ampFormatterMm.format(pojo.getFilterLength()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER)));
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_AXIAL));
        builder.addColumn(ampFormatterMm.format(pojo.getFilterAxial()));
        builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER)));
        builder.addH1(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARACTERIZATION));

        // All three lists are computed before any wall is written, so the heading test and the
        // cell loop of each wall use the same result.
        List<CaptureTypeClassification> listOuter = CaptureAssistClassificationUtil.transformList(pojo.getAlgosOuter());
        List<CaptureTypeClassification> listEmbedded = CaptureAssistClassificationUtil.transformList(pojo.getAlgosEmbedded());
        List<CaptureTypeClassification> listInner = CaptureAssistClassificationUtil.transformList(pojo.getAlgosInner());
        // A wall's label appears when that wall is selected or has classifications. Selected with
        // an empty list gives the label alone, and unselected with two classifications gives the
        // label and two cells. When neither holds, the wall is left out entirely.
        if(pojo.isSelectOuter() || ! listOuter.isEmpty()) {
            builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_OUTERWALL));
        }
        // Each classification becomes its own cell through toString.
        if(!listOuter.isEmpty()) {
            for (CaptureTypeClassification cl : listOuter) {
                builder.addColumn(cl.toString());
            }
        }

        if(pojo.isSelectEmbedded() || ! listEmbedded.isEmpty()) {
            builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_EMBEDDED));
        }
        if(!listEmbedded.isEmpty()) {
            for (CaptureTypeClassification cl : listEmbedded) {
                builder.addColumn(cl.toString());
            }
        }
        if(pojo.isSelectInner() || ! listInner.isEmpty()) {
            builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_INNERWALL));
        }
        if(!listInner.isEmpty()) {
            for (CaptureTypeClassification cl : listInner) {
                builder.addColumn(cl.toString());
            }
        }
        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_GEOMETRIES));
        // The geometry flag is shown as the literal true or false, not as localized text.
        builder.addColumn(String.valueOf(pojo.isIncludedGeometry()));
        // An empty row is opened and closed before the table end tag is written.
        builder.addRow();
        builder.addEndRow();
        builder.finishTable();
    }


}
