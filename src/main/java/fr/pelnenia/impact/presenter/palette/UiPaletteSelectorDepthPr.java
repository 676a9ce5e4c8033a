/*
 * Presents the depth palette editor. It binds the reset and save buttons to their event topics,
 * ties both unit labels to the preferred distance unit, sets localized texts on the min and max
 * labels, and edits the global depth color map. The converter node maps values onto the interval
 * between the source's user depth bounds, passed through MmInchConverter and put in ascending
 * order. The scale is inverted, numbers use a preference decimal format, and the palette is
 * flagged as not being an amplitude palette. Validation deep-copies the edited map into the depth
 * maps of the gates picked by the apply mode, then defers to the superclass.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.converter.IntervalConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorDepth;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorDepthPr extends UiViewPaletteSelectorPr<UiPaletteSelectorDepth> {

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static final IResourceBundle bundle = ResourceService.getDefault().getBundle();

    public UiPaletteSelectorDepthPr(UiPaletteSelectorDepth component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addAction("ScanService_PaletteDepthPopup_ResetToDefault", getComponent().getBtnResetToDefault());
        addAction("ScanService_PaletteDepthPopup_SaveAsDefault", getComponent().getBtnSaveAsDefault());
        // Both labels follow the preferred distance unit, so a unit change updates them at once.
        addSynchro(getDistanceUnitNode().createSynchro(getComponent().getLblMaxUnit(), "value"));
        addSynchro(getDistanceUnitNode().createSynchro(getComponent().getLblMinUnit(), "value"));
        getComponent().getLblMin().setLocalizedString(new LocalizedString(bundle, LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
        getComponent().getLblMax().setLocalizedString(new LocalizedString(bundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));
    }

    private EnumUnitNode getDistanceUnitNode() {
        // Read through the application's model facade at each call; the node is not cached here.
        return getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode();
    }
    
    @EventTopicSubscriber(topic = "ScanService_PaletteDepthPopup_ResetToDefault")
    public void onResetToDefault(String topic, Object data) {
        resetToDefault();
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteDepthPopup_SaveAsDefault")
    public void onSaveAsDefault(String topic, Object data) {
        saveAsDefault();
    }

    @Override
    public IRONode<? extends Converter<Double, Double>> getConverterNode() {
        if (converterNode == null) {
            // Built on first call and cached; this presenter, the depth color map node and its min
            // and max nodes are passed to the compute node as source arguments.
            converterNode = new AComputeNode<IntervalConverter>(IntervalConverter.class, this, getColorMapNode(), getColorMapNode().getMinNode(), getColorMapNode().getMaxNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected IntervalConverter computePropertyValue() {
                    double min;
                    double max;
                    try {
                        // Both bounds come from the user bounds reference of the view's source,
                        // cast to IIBSTSrc, and pass through MmInchConverter's forward conversion
                        // before use.
                        min = MmInchConverter.get().convertForward(Double.valueOf(((IIBSTSrc) getViewContext().getSourceNode().getInstance()).getUserBoundsReference().getDepthMin()));
                        max = MmInchConverter.get().convertForward(Double.valueOf(((IIBSTSrc) getViewContext().getSourceNode().getInstance()).getUserBoundsReference().getDepthMax()));
                    } catch (UnavailableInstanceException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // Bounds are ordered so the smaller one always comes first: depthMin 40 and
                    // depthMax 10 give IntervalConverter(10, 40).
                    if(max<min) {
                        return new IntervalConverter(max, min);
                    } else {
                        return new IntervalConverter(min, max);
                    }
                }
            };
        }

        return converterNode;
    }

    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getDepthColorMapNode();
    }

    @Override
    protected boolean isInverted() {
        return true;
    }

    @Override
    protected INode<DecimalFormat> getDfNode() {
        // The format comes from the preferences node, called with the arguments 2 and 3.
        return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2,3);
    }

    @Override
    protected boolean isAmplitudePalette() {
        return false;
    }

    @Override
    protected void validate() {
        if(!hasApplyMode())
            return;
        final ColorMap colorMap = getColorMapNode().getValue();
        // Unlike the amplitude presenter, the salvo index comes from the global current rafale
        // index. It is read once, before the switch.
        final int salvoIdx = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
        switch((EnumApplyPalette) getLocalApplyPaletteNode().getValue()) {
            case CURRENT_GATE:
                // Only the current gate of the current salvo receives a copy.
                getGatePaletteNode(salvoIdx, DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue()).getDepthColorMapNode().setValue(colorMap.deepClone());
                break;
            case ALL_SALVOES:
				// Salvos are addressed by their position i in the calibration's rafale list. For
				// each salvo, only the gate ids returned by getGateIdAvailablePalette receive
				// their own deep-cloned map, so an empty id list leaves that salvo untouched.
				ListPropertyNode < Rafale > listNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				for (int i = 0; i < listNode.size(); i++) {
					RafaleNode rafaleNode = (RafaleNode)listNode.getNodeAt(Rafale.class, i);
					for (int gateId : ImpactView2DTools.getGateIdAvailablePalette(rafaleNode.getValue())) {
						getGatePaletteNode(i, gateId).getDepthColorMapNode()
								.setValue(colorMap.deepClone());
					}
				}
                break;
            case CURRENT_SALVO:
				// Gate ids come from the current rafale's value, while the writes use salvoIdx;
				// both are read from the global context.
				Rafale salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
				for (int gateId : ImpactView2DTools.getGateIdAvailablePalette(salvo)) {
					getGatePaletteNode(salvoIdx, gateId).getDepthColorMapNode().setValue(colorMap.deepClone());
				}
                break;
            default:
                // An unknown mode throws here, and super.validate is not reached.
                throw new UnknownModeException();
        }
        super.validate();
    }

    @Override
    protected ColorMapNode getColorMapNode() {
        // This global depth map is what validate reads and copies into the gate palettes.
        return DefaultContext.getGlobalContext().getDepthColorMapNode();
    }

}
