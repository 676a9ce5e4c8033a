/*
 * Edits the TOFD amplitude colour map of one salvo in a palette popup, on top of the view palette
 * presenter. install wires the reset and save-as-default buttons to event topics; their
 * subscribers call the inherited resetToDefault and saveAsDefault. It also labels both thresholds
 * in percent. The edited map is found through the salvo index node, and the default comes from the
 * preferences' amplitude map. On validation the edited map is cloned into the current salvo's
 * palette before the parent's validation runs.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteMapNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTofd;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of the TOFD palette popup: the TOFD amplitude colour map of the salvo (thresholds in
 * percent of the full scale), applied to the current salvo.
 */
public class UiPaletteSelectorTofdPr extends UiViewPaletteSelectorPr<UiPaletteSelectorTofd> {

    public UiPaletteSelectorTofdPr(UiPaletteSelectorTofd component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addAction("ScanService_PaletteTOFDPopup_ResetToDefault", getComponent().getBtnResetToDefault());
        addAction("ScanService_PaletteTOFDPopup_SaveAsDefault", getComponent().getBtnSaveAsDefault());
        // Both threshold fields show percent, matching the percent converter returned by
        // getConverterNode.
        getComponent().getLblMaxUnit().setValue(EnumUnit.PERCENT);
        getComponent().getLblMinUnit().setValue(EnumUnit.PERCENT);
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOFDPopup_ResetToDefault")
    public void onResetToDefault(String topic, Object data) {
        resetToDefault();
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOFDPopup_SaveAsDefault")
    public void onSaveAsDefault(String topic, Object data) {
        saveAsDefault();
    }

    @Override
    protected IRONode<? extends Converter<Double, Double>> getConverterNode() {
        // Built on the first call and cached in the inherited field, so later calls from the
        // base's threshold converter and validators get the same node.
        if (converterNode == null) {
            converterNode = new AComputeNode<UnitConverter>(UnitConverter.class) {
                @Override
                protected UnitConverter computePropertyValue() {
                    return new UnitConverter(new AmpPercentUnit(1.0));
                }
            };
        }
        return converterNode;
    }

    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getAmpColorMapNode();
    }

    @Override
    protected ColorMapNode getColorMapNode() {
        SalvoPaletteMapNode salvoPaletteMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                .getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode();
        // Looked up on each call through the salvo index node, so the salvo set by setCurrentView
        // decides which map is edited.
        return salvoPaletteMapNode.getElementNode(getSalvoIdNode()).getTofdAmpColorMapNode();
    }

    @Override
    protected void validate() {
        // With no apply mode chosen, nothing is written and the parent validation is skipped as
        // well.
        if (!hasApplyMode()) {
            return;
        }
        final ColorMap colorMap = getColorMapNode().getValue();
        switch ((EnumApplyPalette) getLocalApplyPaletteNode().getValue()) {
            case CURRENT_SALVO:
                // A deep clone, so the salvo's palette does not share the instance still bound to
                // the popup's fields.
                getSalvoPaletteNode(getSalvoIdNode().getValue()).getTofdAmpColorMapNode().setValue(colorMap.deepClone());
                break;
            // Only CURRENT_SALVO is handled; any other apply mode throws before super.validate
            // runs.
            default:
                throw new UnknownModeException();
        }
        super.validate();
    }
}
