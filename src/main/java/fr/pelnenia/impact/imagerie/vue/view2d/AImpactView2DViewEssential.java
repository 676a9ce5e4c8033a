/*
 * Assembles a two-dimensional image view and its surrounding decorations from stored
 * configuration, leaving the choice of algorithm to subclasses. The constructor only records its
 * arguments and derives idName; createView then asks buildAlgo for the algorithm, obtains a zoom
 * manager for the salvo, gate and the axis dimensions of viewType, hands both to buildView, and
 * finally attaches section, axis scales, sliders, color scale and title objects to the result. The
 * color-map and specimen-section providers are optional: when null, the matching decorations are
 * left out and a fallback palette node is used.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.SpecimenSectionGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;

import java.awt.Color;

/**
 * Algo must read accessors of type Acc and produce ImageResult, the same Acc that accessorFactory
 * creates, so buildAlgo can wire the factory straight into the algorithm.
 */
public abstract class AImpactView2DViewEssential<Algo extends IAlgoImpact<Acc, ImageResult>, Acc extends IAccessor>
        extends CommonRelectureViewEssentialsBase {

    /**
     * Not used directly here; it is handed unchanged to buildAlgo on every createView call.
     */
    private final IAccessorFactory<Acc> accessorFactory;
    /**
     * May be null: then no color scale is added and the palette-shown state comes from a fresh
     * external node holding false.
     */
    private final IColorScaleGrObjNodeProvider colorMapNodeProvider;
    /**
     * May be null, in which case the view gets no specimen section overlay.
     */
    private final ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider;
    /**
     * Source of the unit and color nodes for both axis scales, and of the selected cursor index
     * node that both sliders share.
     */
    private final CursorGrObjNodeManager cursorNodeManager;
    private final ZoomNodeManager zoomManager;
    private final INode<Boolean> zoomLinkedNode;
    private final IRONode<Boolean> isometryNode;
    /**
     * Together with gateId, identifies which data the zoom manager, the axis units and the axis
     * colors refer to; salvoId is also passed to the superclass and to the title.
     */
    private final int salvoId;
    private final int gateId;
    /**
     * Drives the axis dimensions, the echodyn/FFT zoom flag, the curve-scan flag and ROI
     * availability.
     */
    private final ViewType viewType;
    /**
     * Selects the image identifier passed to buildAlgo and, for EchoProfil views, whether curve
     * scan is enabled.
     */
    private final boolean isRelecture;

    /**
     * Public and final, set once at the end of the constructor.
     */
    public final String idName;

    public AImpactView2DViewEssential(IIbstViewContext viewContext,
                                      IAccessorFactory<Acc> accessorFactory,
                                      IColorScaleGrObjNodeProvider colorMapNodeProvider,
                                      ISpecimenSectionGrObjNodeProvider specimenSectionNodeProvider,
                                      CursorGrObjNodeManager cursorNodeManager,
                                      ZoomNodeManager zoomManager,
                                      INode<Boolean> zoomLinkedNode,
                                      IRONode<Boolean> isometryNode,
                                      int salvoId,
                                      int gateId,
                                      ViewType viewType,
                                      boolean isRelecture) {

        // salvoId is given to the superclass and also kept locally for the zoom manager, the axes
        // and the title.
        super(viewContext, salvoId);
        this.accessorFactory = accessorFactory;
        this.colorMapNodeProvider = colorMapNodeProvider;
        this.specimenSectionNodeProvider = specimenSectionNodeProvider;
        this.cursorNodeManager = cursorNodeManager;
        this.zoomManager = zoomManager;
        this.zoomLinkedNode = zoomLinkedNode;
        this.isometryNode = isometryNode;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.viewType = viewType;
        this.isRelecture = isRelecture;

        // Computed once, after all fields are set, and reused as the view's name in buildView and
        // as the title text in createView.
        idName = getIdName();
    }

    @Override
    public IView createView() {
        // Both dimensions come from viewType and are reused for the zoom manager and both axis
        // scales, so they stay consistent across the view.
        EnumDimension xDim = ImpactView2DTools.getXDim(viewType);
        EnumDimension yDim = ImpactView2DTools.getYDim(viewType);

        final Algo algo;
        // Relecture passes 1 as the image identifier and live mode passes 2; subclasses also
        // receive the flag itself.
        if (isRelecture) {
            algo = buildAlgo(1, accessorFactory, isRelecture);
        } else {
            algo = buildAlgo(2, accessorFactory, isRelecture);
        }

        // Construction de la vue
        // Zoom
        IViewZoomManager viewZoomManager = zoomManager.createViewZoomManager(salvoId,
                                                                             gateId,
                                                                             xDim,
                                                                             yDim,
                                                                             ImpactView2DTools.isEchodyn(viewType) || ImpactView2DTools.isFFT(viewType),
                                                                             zoomLinkedNode);

        // Never null when passed to buildView: it is either the provider's node or a newly created
        // one.
        INode<Boolean> paletteShowedNode;

        if (colorMapNodeProvider != null) {
            paletteShowedNode = colorMapNodeProvider.getPaletteShowedNode();
        } else {
            // The new node is given Boolean.FALSE, so a view without a color-map provider starts
            // with its palette-shown flag false.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
        }

        // Vue centrale
        ImpactView2D<ImageResult, Algo> view = buildView(algo,
                                                         viewZoomManager,
                                                         isometryNode,
                                                         paletteShowedNode,
                                                         ImpactView2DTools.isCurveScan(viewType) && (isRelecture || viewType != ViewType.EchoProfil)); // live, the echo profile is the profile zone's image (first row its top), no curve

        // Section de la pièce
        if (specimenSectionNodeProvider != null) {
            // The overlay is built from the provider plus a constant node from NodeFactory and is
            // added as an ordinary graphic object, not as a scale.
            SpecimenSectionGrObj specimenSectionGrObj = new SpecimenSectionGrObj(specimenSectionNodeProvider, NodeFactory.getInstance().getTrueConstNode());
            view.addGrObj(specimenSectionGrObj);
        }

        // Axes
        CaptureScaleGrObj scaleAxisHGrObj = createCaptureScaleAxisHGrObj(xDim, yDim, salvoId, gateId, cursorNodeManager);
        // The horizontal and vertical scales are built from identical unit and color nodes and
        // differ only by the final boolean, true for the horizontal one.
        CaptureScaleGrObj scaleAxisVGrObj = createCaptureScaleAxisVGrObj(xDim, yDim, salvoId, gateId, cursorNodeManager);
        view.addGrObjScales(scaleAxisHGrObj);
        view.addGrObjScales(scaleAxisVGrObj);

        // Sliders
        CaptureSliderBottomContainerGrObj sliderBottomGrObj = new CaptureSliderBottomContainerGrObj(scaleAxisHGrObj.getXColorNode(),
                                                                                                    scaleAxisHGrObj.getYColorNode(),
                                                                                                    viewZoomManager,
                                                                                                    cursorNodeManager.getSelectedCursorIndexNode());

        // Each slider takes the color nodes of the scale on its own side, so the bottom slider
        // follows the horizontal axis and the left slider the vertical one; both share the zoom
        // manager and the selected cursor index.
        CaptureSliderLeftContainerGrObj sliderLeftGrObj = new CaptureSliderLeftContainerGrObj(scaleAxisVGrObj.getXColorNode(),
                                                                                              scaleAxisVGrObj.getYColorNode(),
                                                                                              viewZoomManager,
                                                                                              cursorNodeManager.getSelectedCursorIndexNode());

        // The sliders are added as scale objects, after both axis scales.
        view.addGrObjScales(sliderBottomGrObj);
        view.addGrObjScales(sliderLeftGrObj);

        // Color scale
        if (colorMapNodeProvider != null) {
            // Built from the same provider that supplied the palette-shown node.
            CaptureColorScaleContainerGrObj colorScaleGrObj = new CaptureColorScaleContainerGrObj(colorMapNodeProvider);
            view.addGrObjScales(colorScaleGrObj);
        }

        // Titre de la vue
        CaptureViewTitleGrObj captureViewTitleGrObj = new CaptureViewTitleGrObj(idName, viewType, salvoId,
                                                                                DefaultContext.getGlobalContext().getImpactNode());
        // The title combines idName, the view type, the salvo and the global impact node from
        // DefaultContext.
        view.addGrObjScales(captureViewTitleGrObj);

        return view;
    }

    /**
     * Subclasses create the image-producing algorithm here; the result is passed unchanged to
     * buildView.
     */
    protected abstract Algo buildAlgo(int imageID, IAccessorFactory<Acc> accessorFactory, boolean isRelecture);

    /**
     * Overridable hook; the default builds an ImpactView2D named by idName, with this object as
     * its essentials and a new external node holding true as its last argument.
     */
    protected ImpactView2D<ImageResult, Algo> buildView(Algo algo,
                                                        IViewZoomManager viewZoomManager,
                                                        IRONode<Boolean> isometryNode,
                                                        INode<Boolean> paletteShowedNode,
                                                        boolean curveScan) {
        return new ImpactView2D<>(idName,
                                  this,
                                  algo,
                                  viewZoomManager,
                                  isometryNode,
                                  paletteShowedNode,
                                  curveScan,
                                  NodeFactory.getInstance().createExternalNode(true));
    }

    @Override
    public IViewType getViewType() {
        return viewType;
    }

    private static EnumDimension getXDim(ViewType viewType) {
        switch (viewType) {
            case AScan:
            case AScanVoie:
                // Signaux
                return EnumDimension.Soundpath;
            case FFTScan:
                return EnumDimension.Frequency;
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
                return EnumDimension.Shot;
            case BScan_VoieElem_Temps:
                return EnumDimension.Channel;
            case BScanBalMecTps:
            case DScanBalMecTps:
                return EnumDimension.Scan;
            case DScanBalMecTpsCumul:
                return EnumDimension.Scan;
            case BScanIncMecTps:
                return EnumDimension.Increment;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case FTPScan2D:
                return EnumDimension.Distance;
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
                return EnumDimension.Scan;
            case EchoProfil:
            case EchoHTirs:
                return EnumDimension.Shot;
            case EchoVTirs:
                return EnumDimension.Soundpath;
            case EchoPeak:
                return EnumDimension.Shot;
            case EchoVoies:
                return EnumDimension.Channel;
            case EchoScan:
                return EnumDimension.Scan;
            case TopView:
                return EnumDimension.Scan;
        }
        return null;
    }

    private static EnumDimension getYDim(ViewType viewType) {
        switch (viewType) {
            case AScan:
            case AScanVoie:
            case FFTScan:
                // Signaux
                return EnumDimension.Amplitude;
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
            case BScan_VoieElem_Temps:
            case BScanBalMecTps:
            case DScanBalMecTps:
            case BScanIncMecTps:
                return EnumDimension.Soundpath;
            case DScanBalMecTpsCumul:
                return EnumDimension.Depth;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case FTPScan2D:
                return EnumDimension.Depth;
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
                return EnumDimension.Shot;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
                return EnumDimension.Increment;
            case EchoProfil:
                return EnumDimension.Soundpath;
            case EchoHTirs:
            case EchoVTirs:
            case EchoPeak:
            case EchoVoies:
            case EchoScan:
                return EnumDimension.Amplitude;
            case TopView:
                return EnumDimension.Distance;
        }
        return null;
    }

    private static CaptureScaleGrObj createCaptureScaleAxisHGrObj(EnumDimension xDim,
                                                                  EnumDimension yDim,
                                                                  int salvoId,
                                                                  int gateId,
                                                                  CursorGrObjNodeManager cursorNodeManager) {
        // Units and colors are fetched for both dimensions, even on the horizontal scale, so each
        // scale object carries the full pair.
        IRONode<IUnit> xUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, xDim, cursorNodeManager);
        IRONode<IUnit> yUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, yDim, cursorNodeManager);
        IRONode<Color> xColorNode = ImpactView2DTools.buildColorNode(salvoId, gateId, xDim, cursorNodeManager);
        IRONode<Color> yColorNode = ImpactView2DTools.buildColorNode(salvoId, gateId, yDim, cursorNodeManager);
        return new CaptureScaleGrObj(xUnitNode, yUnitNode, xColorNode, yColorNode, true);
    }

    private static CaptureScaleGrObj createCaptureScaleAxisVGrObj(EnumDimension xDim,
                                                                  EnumDimension yDim,
                                                                  int salvoId,
                                                                  int gateId,
                                                                  CursorGrObjNodeManager cursorNodeManager) {
        IRONode<IUnit> xUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, xDim, cursorNodeManager);
        IRONode<IUnit> yUnitNode = ImpactView2DTools.getUnitNode(salvoId, gateId, yDim, cursorNodeManager);
        IRONode<Color> xColorNode = ImpactView2DTools.buildColorNode(salvoId, gateId, xDim, cursorNodeManager);
        IRONode<Color> yColorNode = ImpactView2DTools.buildColorNode(salvoId, gateId, yDim, cursorNodeManager);
        return new CaptureScaleGrObj(xUnitNode, yUnitNode, xColorNode, yColorNode, false);
    }

    @Override
    public boolean isManagerRoiAvailable() {
        // ROI management is offered for every view type that ImpactView2DTools does not treat as a
        // curve scan.
        return ! ImpactView2DTools.isCurveScan(viewType);
    }
}
