/*
 * Lists each indicator in an Indicators model as its own HTML block labelled "#1", "#2" and so on.
 * The capture indicator manager maps each indicator's data type to a capture indicator, which
 * supplies the measure name and gate handling. listen registers only the indicators node, so any
 * change to it rebuilds the text. createBodyResume calls methods on manager directly, so
 * setManager must have been called before a body is built.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.IndicatorsNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;
import fr.m2m.resources.IResourceBundle;

import java.util.List;

import javax.swing.JComponent;

public class InfoIndicators extends AInfoTool<IndicatorsNode, Indicators> {

    /**
     * Supplies, per data type, the capture indicator used to label each indicator; it is set from
     * outside through setManager.
     */
    private ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager;
    
    /** UI resource bundle */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    public InfoIndicators(final IActivity activity, IndicatorsNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    /**
     * Registers the nodes whose changes update the displayed info
     */
    @Override
    protected void listen() {
        add(getModel());
    }

    public void setManager(ICaptureIndicatorManager<? extends ICaptureIndicatorContext> manager) {
        this.manager = manager;
    }
    
    /**
     * Add the infos on the indicators
     */
    @Override
    protected void createBodyResume(StringBuffer sb, Indicators pojo, int maxLength) {
        List<Indicator> indicatorList = pojo.getIndicator();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        // i advances for every indicator, including ones the manager has no measure for, so
        // numbering follows list position: if the second indicator is skipped, the third is still
        // labelled "#3".
        int i = 1;
        for (Indicator indicator: indicatorList) {
            // The lookup is made twice, once to test presence and once to fetch the value; an
            // indicator whose data type has no measure produces no output.
            if (manager.getMeasure(indicator.getDataType()).isPresent()){
                ICaptureIndicator captureIndicator = (ICaptureIndicator) manager.getMeasure(indicator.getDataType()).get();
                builder.addPIVText(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_READING) + " #" + i);
                builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_MEASURE)); 
                builder.addColumn(resourceBundle.getString(captureIndicator.getBundleKeyName()));
                builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_UNIT)); 
                // The unit is localized through the bundle key that LangUtils derives from the
                // indicator's unit value.
                builder.addColumn(resourceBundle.getString(LangUtils.getBundleKey(indicator.getUnit())));
                // If the capture indicator's gate type is empty, a cursor row is shown; otherwise
                // a gate row is shown, using the capture indicator's translated name for the
                // indicator's gate.
                if (captureIndicator.getTypeGate().isEmpty()) {
                    builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_CURSOR));
                    // Concatenating with "" turns the cursor type into text, and a null cursor
                    // type prints as "null".
                    builder.addColumn(indicator.getCursorType() + "");
                } else {
                    builder.addH1(ResourceService.getDefault().getCurrentBundleKeyValue(LocalizedResources.General.LBL_GATE));
                    builder.addColumn(captureIndicator.buildTranslatedGateName(indicator.getGate()));
                }
                // An empty row followed by finishTable closes each indicator's block, so each
                // reading ends in its own table.
                builder.addRow();
                builder.addEndRow();
                builder.finishTable();
            }
            i++;
        }
    }
}
