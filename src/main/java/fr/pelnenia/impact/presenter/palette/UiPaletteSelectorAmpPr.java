/*
 * Presents the amplitude palette editor for one salvo. It binds the reset and save buttons to
 * event topics, keeps both unit labels bound to the preferred amplitude unit, and loads a copy of
 * that salvo's amplitude color map on entry. In the entry routine the reference node takes the
 * view's dynamic value and the scale's maximum becomes its reciprocal. The converter node
 * expresses values in decibels or percent against that same reference. Validation copies the
 * edited map, deep-cloned, into the salvo palettes picked by the apply mode, then hands over to
 * the superclass.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteMapNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.presenter.converter.unit.UnitConverter;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorAmpPr extends UiViewPaletteSelectorPr<UiPaletteSelectorAmp> {

    public UiPaletteSelectorAmpPr(UiPaletteSelectorAmp component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        // The topic strings passed here match the EventTopicSubscriber topics of onResetToDefault
        // and onSaveAsDefault below, so a topic renamed in one place must be renamed in the other.
        addAction("ScanService_PaletteAmplitudePopup_ResetToDefault", getComponent().getBtnResetToDefault());
        addAction("ScanService_PaletteAmplitudePopup_SaveAsDefault", getComponent().getBtnSaveAsDefault());
        // Both unit labels follow the amplitude unit node's value, so a unit change updates them
        // together.
        addSynchro(getAmpEnumUnitNode().createSynchro(getComponent().getLblMaxUnit(), "value"));
        addSynchro(getAmpEnumUnitNode().createSynchro(getComponent().getLblMinUnit(), "value"));
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteAmplitudePopup_ResetToDefault")
    public void onResetToDefault(String topic, Object data) {
        resetToDefault();
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteAmplitudePopup_SaveAsDefault")
    public void onSaveAsDefault(String topic, Object data) {
        saveAsDefault();
    }

    @Override
    protected ColorMapNode getColorMapNode() {
        // The path starts at the global context each time, so the map returned depends on the
        // salvo id node's value at the moment of the call.
        SalvoPaletteMapNode salvoPaletteMapNode=DefaultContext.getGlobalContext().getImpactNode().
                getApplicationNode().
                getFamilleAppNode().
                getLayoutAcquisitionNode().
                getSalvoPaletteMapNode();

        return  salvoPaletteMapNode.getElementNode(getSalvoIdNode()).getAmpColorMapNode();
    }

    @Override
    protected ColorMapContext createContext() {
        // On entry the clone node receives cloneValue of the salvo's stored amplitude map, a copy
        // rather than the stored instance itself.
        return new ColorMapContext(getColorMapNode()) {
            @Override
            public void entry() {
                // get the color map for this rafale and give it to the view.
                getCloneNode().setValue(getSalvoPaletteNode(getSalvoIdNode().getValue()).getAmpColorMapNode().cloneValue());
            }
        };
    }

    @Override
    protected void updateLocalApplyPaletteNode() {
        // The local apply-mode node gets a copy of the salvo's own mode, taken with cloneValue,
        // rather than the stored value object.
        getLocalApplyPaletteNode().setValue(getSalvoPaletteNode(getSalvoIdNode().getValue()).getAmpColorMapNode().getEnumApplyPaletteNode().cloneValue());
    }

    @Override
    public void entryRoutine(){
        super.entryRoutine();
        // The reference is refreshed only when a view context exists; otherwise it keeps its
        // previous value. The max range is then set to its reciprocal: a dynamic of 0.25 gives a
        // max range of 4.
        if (getViewContext() !=null) {
            ((INumberNode) getRefNode()).setValue(getViewContext().getDynamicNode().getValue());
        }
        // the scale ends at the full scale of the view: the reference of the amplitudes (100 %, 0 dB)
        getMaxRangeNode().setValue(1 / getRefNode().getValue());
        ((NumberImpactComboBox) getComponent().getOverlayColorParameter().getMainComponent()).setVisible(true);
        getComponent().getOverlayColorParameter().getLblField().setVisible(true);

    }

    @Override
    protected IRONode<? extends Converter<Double, Double>> getConverterNode() {
        // Built on first call and cached in the inherited converterNode field; later calls return
        // the same node. ampUnitNode is its only source argument.
        if (converterNode == null) {
            final EnumUnitNode ampUnitNode=getContext().getPreferencesNode().getAmpUnitNode();
            converterNode = new AComputeNode<UnitConverter>(UnitConverter.class, ampUnitNode) {
                {
                    addActivityUpdate(this);
                }
                @Override
                protected UnitConverter computePropertyValue() {
                    // The unit reference is the reciprocal of the dynamic: a dynamic of 0.5 gives
                    // 2.
                    double dynamic=getRefNode().getValue();
                    // Only DECIBEL and PERCENT are handled, each passing unit::getRaw as the
                    // converter's second argument; any other preferred amplitude unit makes the
                    // computation throw UnsupportedOperationException.
                    if(ampUnitNode.getValue()== EnumUnit.DECIBEL) {
                        AmpDecibelUnit unit = new AmpDecibelUnit(1/dynamic);
                        return new UnitConverter(unit, unit::getRaw);
                    } else if(ampUnitNode.getValue()== EnumUnit.PERCENT) {
                        AmpPercentUnit unit = new AmpPercentUnit(1/dynamic);
                        return new UnitConverter(unit, unit::getRaw);
                    } else {
                        throw new UnsupportedOperationException();
                    }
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
    protected void validate() {
        // Without an apply mode nothing is written, and super.validate is skipped as well.
        if(!hasApplyMode())
            return;
        // The map and salvo index are read once, so every write in this call copies the same
        // source map.
        final ColorMap colorMap = getColorMapNode().getValue();
        final int salvoIdx = getSalvoIdNode().getValue();
        switch((EnumApplyPalette) getLocalApplyPaletteNode().getValue()) {
            case ALL_SALVOES:
                // Each rafale node's property index selects the palette to overwrite, and each
                // target gets its own deepClone so no two salvos share one ColorMap instance.
                // Returning CONTINUE keeps the traversal going to the next node.
                ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>(){

                    @Override
                    public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                        getSalvoPaletteNode(rafaleNode.getPropertyIndexNode().getValue()).getAmpColorMapNode().setValue(colorMap.deepClone());
                        return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
                    }
                });
                break;
            // The amplitude palette is the salvo's: its current gate's is the current salvo's.
            case CURRENT_GATE:
            case CURRENT_SALVO:
                getSalvoPaletteNode(salvoIdx).getAmpColorMapNode().setValue(colorMap.deepClone());
                break;
            default:
                // An unknown mode throws here, and super.validate is not reached.
                throw new UnknownModeException();
        }
        super.validate();
    }
}
