/*
 * Presents the time-of-flight palette editor. Reset and save buttons map to their event topics,
 * both unit labels are fixed to microseconds, and the min and max labels get localized texts. The
 * converter node maps values onto the source's time range, put in ascending order, and the scale
 * is inverted and flagged as not being an amplitude palette. Editing works on the global
 * time-of-flight color map. Validation deep-copies that map into the time-of-flight maps of the
 * gates chosen by the apply mode, then calls the superclass.
 */
package fr.pelnenia.impact.presenter.palette;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.converter.IntervalConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorTof;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiPaletteSelectorTofPr extends UiViewPaletteSelectorPr<UiPaletteSelectorTof> {

    /**
     * Resolved once when the class loads and shared by every instance.
     */
    private static IResourceBundle bundle = ResourceService.getDefault().getBundle();
    public UiPaletteSelectorTofPr(UiPaletteSelectorTof component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addAction("ScanService_PaletteTOFPopup_ResetToDefault", getComponent().getBtnResetToDefault());
        addAction("ScanService_PaletteTOFPopup_SaveAsDefault", getComponent().getBtnSaveAsDefault());
        // The units are set once at install; unlike the depth and amplitude presenters, these
        // labels are not bound to a unit preference node.
        getComponent().getLblMaxUnit().setValue(EnumUnit.MICROSECONDS);
        getComponent().getLblMinUnit().setValue(EnumUnit.MICROSECONDS);
        getComponent().getLblMin().setLocalizedString(new LocalizedString(bundle, LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_MAX));
        getComponent().getLblMax().setLocalizedString(new LocalizedString(bundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Options.LBL_RESOLUTION_MIN));

    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOFPopup_ResetToDefault")
    public void onResetToDefault(String topic, Object data) {
        resetToDefault();
    }

    @EventTopicSubscriber(topic = "ScanService_PaletteTOFPopup_SaveAsDefault")
    public void onSaveAsDefault(String topic, Object data) {
        saveAsDefault();
    }

    @Override
    public IRONode<? extends Converter<Double, Double>> getConverterNode() {
        if (converterNode == null) {
            // Built on first call and cached. Unlike the depth converter, it receives no source
            // nodes, only the value class.
            converterNode = new AComputeNode<IntervalConverter>(IntervalConverter.class) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected IntervalConverter computePropertyValue() {
                    // 0 and 1 are fallbacks. If reading the source fails, the stack trace is
                    // printed and any bound not yet read keeps its default, so a converter is
                    // still returned.
                    double min = 0;
                    double max = 1;
                    try {
                        // Each bound fetches the view's source instance again and casts it to
                        // IIBSTSrc before reading getTpsMin or getTpsMax.
                        min = ((IIBSTSrc) getViewContext().getSourceNode().getInstance()).getTpsMin();
                        max = ((IIBSTSrc) getViewContext().getSourceNode().getInstance()).getTpsMax();
                    } catch (UnavailableInstanceException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Ordering example: tpsMin 12 and tpsMax 3 give IntervalConverter(3, 12).
                    if (max < min) {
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
    protected ColorMapNode getColorMapNode() {
		// This global time-of-flight map is what validate reads and copies into the gate palettes.
		return DefaultContext.getGlobalContext().getTofColorMapNode();
	}


    @Override
    protected ColorMapNode getPreferencesColorMapNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getTofColorMapNode();
    }

    @Override
    protected boolean isInverted() {
        return true;
    }

    @Override
    protected boolean isAmplitudePalette() {
        return false;
    }

    @Override
    protected void validate() {
        if (!hasApplyMode())
            return;
        // The index and map are read once, so every write in this call uses the same salvo and
        // source map.
        final int salvoIdx = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
        final ColorMap colorMap = getColorMapNode().getValue();
        switch ((EnumApplyPalette) getLocalApplyPaletteNode().getValue()) {
            case CURRENT_GATE:
                // Only the current gate of the current salvo receives a copy.
                getGatePaletteNode(salvoIdx, DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue()).getTofColorMapNode().setValue(colorMap.deepClone());
                break;
            case ALL_SALVOES:
				// Salvos are visited by list position, and each gate id returned by
				// getGateIdAvailablePalette gets its own deep clone; a salvo with no such ids is
				// left unchanged.
				ListPropertyNode <Rafale> listNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
				for (int i = 0; i < listNode.size(); i++) {
					RafaleNode rafaleNode = (RafaleNode)listNode.getNodeAt(Rafale.class, i);
					for (int gateId : ImpactView2DTools.getGateIdAvailablePalette(rafaleNode.getValue())) {
						getGatePaletteNode(i, gateId).getTofColorMapNode()
								.setValue(colorMap.deepClone());
					}
				}

				break;
            case CURRENT_SALVO:
				// Only the current salvo's gates that have a palette are overwritten, addressed
				// through salvoIdx.
				Rafale salvo = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
				for (int gateId : ImpactView2DTools.getGateIdAvailablePalette(salvo)) {
					getGatePaletteNode(salvoIdx, gateId).getTofColorMapNode().setValue(colorMap.deepClone());
				}
                
                break;
            default:
                // An unknown mode throws here, and super.validate is not reached.
                throw new UnknownModeException();
        }
        super.validate();
    }
}
