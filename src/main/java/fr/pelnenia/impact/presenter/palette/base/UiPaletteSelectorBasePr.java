package fr.pelnenia.impact.presenter.palette.base;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.palette.EnumPaletteMode;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Converter;

/**
 * Presenter of a palette popup: the palette (colour map key), thresholds (min, max shown through
 * getConverterNode in the unit of the view), overlay colour and display of the palette. The colour
 * map edited is getColorMapNode(); the context keeps a copy of it taken on entry. Valider calls
 * validate() (subclasses write the map where the apply mode says), Annuler calls cancel() (the
 * copy is put back); both close the popup. Reset/save as default copy from/to the preferences.
 *
 * @param <C> the popup
 */
public abstract class UiPaletteSelectorBasePr<C extends UiPaletteSelectorBase> extends AManageContextPresenter<C, ColorMapContext> {

    /** Converter of the thresholds (model value to displayed value), built by the subclasses. */
    protected IRONode<? extends Converter<Double, Double>> converterNode;

    private EnumPaletteMode mode = EnumPaletteMode.VIEW_MODE;
    private IView view;
    private final INode<Integer> salvoIdNode = NodeFactory.getInstance().createExternalNode(0);
    private final INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
    private final INode<EnumApplyPalette> localApplyPaletteNode = NodeFactory.getInstance().createExternalNode(EnumApplyPalette.class);
    private final INumberNode<Double> refNode = createDoubleNode();
    private final INumberNode<Double> minRangeNode = createDoubleNode();
    private final INumberNode<Double> maxRangeNode = createDoubleNode();
    private final Set<String> palettesShown = new HashSet<>();

    /** A number node of any double. */
    private static INumberNode<Double> createDoubleNode() {
        return new ANumberNode<Double>(Double.class) {
            @Override
            public INumberValidator<Double> getDefaultValidator() {
                return new BasicDoubleValidator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.0);
            }
        };
    }

    public UiPaletteSelectorBasePr(C component) {
        super(component);
        refNode.setValue(1.0);
        minRangeNode.setValue(0.0);
        maxRangeNode.setValue(1.0);
    }

    // ------------------------------------------------------------------ to implement

    /** The colour map edited by the popup. */
    protected abstract ColorMapNode getColorMapNode();

    /** The default colour map of the preferences (reset / save as default). */
    protected abstract ColorMapNode getPreferencesColorMapNode();

    protected abstract IRONode<? extends Converter<Double, Double>> getConverterNode();

    /** Whether the palette is displayed beside the view. */
    protected abstract INode<Boolean> getPaletteShowedNode();

    protected abstract EnumUnitNode getAmpEnumUnitNode();

    /** true when the max threshold is shown in the min field and conversely. */
    protected boolean isInverted() {
        return false;
    }

    /** Format of the thresholds. */
    protected INode<DecimalFormat> getDfNode() {
        return DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode();
    }

    // ------------------------------------------------------------------ state

    public void setMode(EnumPaletteMode mode) {
        this.mode = mode;
    }

    public EnumPaletteMode getMode() {
        return mode;
    }

    /** The view whose palette is edited, its salvo and gate; called before the popup is shown. */
    public void setCurrentView(IView view, int salvoId, int gateId) {
        this.view = view;
        salvoIdNode.setValue(salvoId);
        gateIdNode.setValue(gateId);
    }

    public IView getView() {
        return view;
    }

    /** The view context of the current view, or null. */
    public IIbstViewContextImpact getViewContext() {
        if (view == null || view.getViewEssentials() == null) {
            return null;
        }
        Object context = view.getViewEssentials().getViewContext();
        return context instanceof IIbstViewContextImpact ? (IIbstViewContextImpact) context : null;
    }

    public INode<Integer> getSalvoIdNode() {
        return salvoIdNode;
    }

    public INode<Integer> getGateIdNode() {
        return gateIdNode;
    }

    /** Reference of the thresholds (the dynamic of the view for amplitudes). */
    public INumberNode<Double> getRefNode() {
        return refNode;
    }

    /** Start of the scale of the thresholds (model value): 0. */
    protected INumberNode<Double> getMinRangeNode() {
        return minRangeNode;
    }

    /** End of the scale of the thresholds (model value): 1 (the whole range of the view). */
    protected INumberNode<Double> getMaxRangeNode() {
        return maxRangeNode;
    }

    /** Apply mode chosen in the popup, written to the colour map on validation. */
    public INode<EnumApplyPalette> getLocalApplyPaletteNode() {
        return localApplyPaletteNode;
    }

    protected boolean hasApplyMode() {
        return localApplyPaletteNode.getValue() != null;
    }

    // ------------------------------------------------------------------ actions

    /** Replaces the edited colour map by the default one of the preferences (apply mode kept). */
    protected void resetToDefault() {
        ColorMap preferences = getPreferencesColorMapNode().getValue();
        if (preferences == null) {
            return;
        }
        ColorMap value = preferences.deepClone();
        ColorMap current = getColorMapNode().getValue();
        if (current != null) {
            value.setApplyPalette(current.getApplyPalette());
        }
        getColorMapNode().setValue(value);
        // a node following the salvo index stops the invalidation: the thresholds' fields hear of the map as on validation
        getContext().getImpactNode().invalidate();
        refreshComponent();
    }

    /** Makes the edited colour map the default one of the preferences. */
    protected void saveAsDefault() {
        ColorMap current = getColorMapNode().getValue();
        if (current != null) {
            getPreferencesColorMapNode().setValue(current.deepClone());
        }
    }

    /** Writes the edits; subclasses write the colour map where the apply mode says. */
    protected void validate() {
    }

    /** Drops the edits: the colour map taken on entry is put back. */
    protected void cancel() {
        getContext().undo();
    }

    @Override
    protected ColorMapContext createContext() {
        return new ColorMapContext(getColorMapNode());
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();
        getComponent().getBtnValider().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onValider();
            }
        });
        getComponent().getBtnAnnuler().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onAnnuler();
            }
        });
        addSynchro(getPaletteShowedNode().createSynchro(getComponent().getShowPaletteSelector().getGroup(), "selectedItem"));
        addSynchro(getColorMapNode().getKeyNode().createSynchro(getComponent().getBGPalettes(), "selectedItem"));
        addSynchro(getColorMapNode().getOverlayColorNode().createSynchro(getComponent().getCbbOverlayColor(), "selectedItem"));
        addSynchro(getColorMapNode().getMinNode().createSynchro(getComponent().getFtfMin(), "value", thresholdConverter));
        addSynchro(getColorMapNode().getMaxNode().createSynchro(getComponent().getFtfMax(), "value", thresholdConverter));
    }

    /** Model threshold to displayed threshold, through the converter of the moment. */
    private final Converter<Double, Object> thresholdConverter = new Converter<Double, Object>() {
        @Override
        public Object convertForward(Double value) {
            Converter<Double, Double> converter = getConverterNode() == null ? null : getConverterNode().getValue();
            return value == null || converter == null ? value : converter.convertForward(value);
        }

        @Override
        public Double convertReverse(Object value) {
            Double number = value instanceof Number ? ((Number) value).doubleValue() : null;
            Converter<Double, Double> converter = getConverterNode() == null ? null : getConverterNode().getValue();
            return number == null || converter == null ? number : converter.convertReverse(number);
        }
    };

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        getContext().entry();
        boolean viewMode = mode == EnumPaletteMode.VIEW_MODE;
        getComponent().setVisibleSaveReset(viewMode);
        getComponent().setVisibleApplyTo(viewMode);
        addPalettes();
        refreshComponent();
        // a threshold typed past the scale, or a min above the max, is refused (the inverted palettes show their
        // thresholds through an increasing converter, whose inverted bounds would refuse every value: they keep the
        // fields' own validators)
        if (!isInverted()) {
            IRONode<Double> resolutionNode = NodeFactory.getInstance().createExternalNode(Math.pow(10, -getDfNode().getValue().getMaximumFractionDigits()));
            getComponent().getFtfMin().installPropertyValidator(new MinValidator(getMinRangeNode(), getColorMapNode().getMaxNode(), getConverterNode(), resolutionNode, false));
            getComponent().getFtfMax().installPropertyValidator(new MaxValidator(getColorMapNode().getMinNode(), getMaxRangeNode(), getConverterNode(), resolutionNode, false));
        }
    }

    void onValider() {
        validate();
        getContext().validate();
        getFrameImpact().removePanel(getComponent());
    }

    void onAnnuler() {
        cancel();
        getFrameImpact().removePanel(getComponent());
    }

    /** Shows the palette of the colour map. */
    private void refreshComponent() {
        ColorMap colorMap = getColorMapNode().getValue();
        if (colorMap != null) {
            getComponent().getBGPalettes().setSelectedItem(colorMap.getKey());
        }
    }

    /** Adds the palettes of the palette library not shown yet. */
    private void addPalettes() {
        PaletteManager manager = PaletteManager.getCurrent();
        if (manager == null) {
            return;
        }
        for (Map.Entry<String, ColorMap> entry : manager.getPaletteMap().entrySet()) {
            if (palettesShown.add(entry.getKey())) {
                getComponent().addPalette(entry.getValue(), buildImage(entry.getValue()));
            }
        }
    }

    private static BufferedImage buildImage(ColorMap colorMap) {
        Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMap);
        BufferedImage image = new BufferedImage(Math.max(1, colors.length), 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            for (int i = 0; i < colors.length; i++) {
                g.setColor(colors[i]);
                g.drawLine(i, 0, i, 19);
            }
        } finally {
            g.dispose();
        }
        return image;
    }
}
