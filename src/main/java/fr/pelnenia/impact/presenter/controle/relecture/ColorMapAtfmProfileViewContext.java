/*
 * Gives the views of one ATFM-profile salvo their colour palettes, units, gain and dynamique, and
 * takes everything else from a parent IIbstViewContext through AIbstViewContextProxy.
 * Salvo-specific nodes are built from the RafaleNode and from the layout acquisition node in the
 * global DefaultContext. The amplitude palette's domain follows the dynamique node, while the
 * time-of-flight and depth domains follow the source node. The salvo's dynamic node is mirrored
 * through listeners, which are recorded so that releaseResources can detach them.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.RONodeAdapter;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.DynamiqueNode;
import fr.pelnenia.impact.imagerie.ibst.GainSoftAdapterNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.RampColorMapImpactNode;
import fr.pelnenia.impact.imagerie.ibst.unit.scanning.node.ScanningUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.node.AtfmProfileShotUnitNode;
import fr.pelnenia.visudck.mcf.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.util.ArrayList;
import java.util.List;

/**
 * Contexte de vue des palettes d'un profil ATFM pour une rafale
 *
 */
public class ColorMapAtfmProfileViewContext extends AIbstViewContextProxy implements IIbstViewContextImpact {



    /**
     * The salvo this context describes; the palette index, the gainSoft entry, the dynamic, the
     * shot calibration and the transducer lookup are all read from it.
     */
    final RafaleNode rafaleNode;
    /**
     * A copy of the salvo's property index taken at construction, so getSalvoId does not follow
     * later changes to that index node.
     */
    private final int index;
    /**
     * Every listener that buildDynamicNode adds to the salvo's dynamic node, kept so
     * releaseResources can remove exactly those.
     */
    private final List<RONodeAdapter<Double>> dynamicListeners = new ArrayList<RONodeAdapter<Double>>();


    public ColorMapAtfmProfileViewContext(RafaleNode rafaleNode, IIbstViewContext viewContext) {
        super(viewContext);
        this.rafaleNode = rafaleNode;
        // The index is read here, after super(), so it is in place before any caller asks for
        // getSalvoId.
        this.index = rafaleNode.getPropertyIndexNode().getValue();
    }

    /** {@inheritDoc} */
    @Override
    public int getSkewId() {
        // The skew 0 and gate 30 returned here are the same pair used below for the gate palette
        // and soundpath lookups, getElementNodeAt(0, 30) and getSoundpathUnitNode(0, 30).
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public int getGateId() {
        return 30;
    }

    /** {@inheritDoc} */
    @Override
    public int getSalvoId() {
        // The salvo id is the index captured in the constructor.
        return this.index;
    }

    @Override
    protected IIBSTSrcNode buildSourceNode() {
        // The source node wraps the parent's source together with this context's gain node and the
        // salvo's own dynamic node.
        return new IbstImpactSrcNode(this.getParentIbstViewContext().getSourceNode(), this.getGainNode(), this.rafaleNode.getDynamicNode());
    }

    /**
     * La palette d'une rafale est l'id de cette rafale
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected IRampColorMapNode buildTableCouleurs() {
        // The palette map lives in the global layout acquisition node, not in the parent context.
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        // The salvo palette entry is picked by the property index as read at build time, which at
        // construction equals the index field.
        ColorMapNode colorMapNode = layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(this.rafaleNode.getPropertyIndexNode().getValue()).getAmpColorMapNode();
        // domaine de la table de couleur
        IROValueNode<Interval> ampDomainNode = new AROValueNode<Interval>() {
            {
                // The domain is registered on the dynamique node, so postProcessTransaction
                // recomputes it from the current dynamique value.
                listenTo(ColorMapAtfmProfileViewContext.this.getDynamiqueNode());
                cancelInstance();
            }
            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                // le domaine va de 0 à dynamique
                double dyn = ColorMapAtfmProfileViewContext.this.getDynamiqueNode().getValue();
                // For example, a dynamique of 0.5 gives the amplitude domain Interval(0.0, 0.5).
                changeCurrentValue(new Interval(0.0, dyn));
            }
        };
        // ValueNode is cast through the raw IValueNode type to get an IValueNode<RampShape>; the
        // suppressed warnings cover that cast. The amplitude ramp is symmetric, while the
        // time-of-flight and depth ramps below are linear.
        IValueNode<IRampColorMap.RampShape> rampeShapeNode = (IValueNode) new ValueNode(IRampColorMap.RampShape.SYMETRIC);
        return new RampColorMapImpactNode(colorMapNode, rampeShapeNode, ampDomainNode);
    }

    private final IFacade getFacade() {
        // Looks the model facade up from the running application on each call, with no caching.
        return GekkoUtil.getApplication().getImpactModelFacade();
    }

    /**
     * La palette d'une porte est l'id de cette porte
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected IRampColorMapNode buildTofColorTable() {
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        // Time-of-flight and depth palettes are taken from the gate palette entry at (0, 30), not
        // from a per-salvo entry.
        ColorMapNode tofColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(0, 30).getTofColorMapNode();
        // domaine de la table de couleur
        IROValueNode<Interval> tofDomainNode = new AROValueNode<Interval>() {
            {
                // This domain depends on the source node, so it is recomputed from the source
                // instance whenever that node changes.
                listenTo(ColorMapAtfmProfileViewContext.this.getSourceNode());
                cancelInstance();
            }

            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                // le domaine va du tofmax référence au tofmin référence
                IIBSTSrc src = ColorMapAtfmProfileViewContext.this.getSourceNode().getInstance();
                // For example, tpsMax 40 and tpsMin 10 give Interval(40, 10), with the upper bound
                // as the first value.
                changeCurrentValue(new Interval(src.getTpsMaxReference(), src.getTpsMinReference()));
            }
        };
        IValueNode<IRampColorMap.RampShape> rampeShapeNode = (IValueNode) new ValueNode(IRampColorMap.RampShape.LINEAR);
        return new RampColorMapImpactNode(tofColorMapNode, rampeShapeNode, tofDomainNode);
    }

    /**
     * La palette d'une porte est l'id de cette porte
     */
    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected IRampColorMapNode buildDepthColorTable() {
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        // The same (0, 30) gate entry as the time-of-flight palette, using its depth colour map
        // instead.
        ColorMapNode depthColorMapNode = layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(0, 30).getDepthColorMapNode();
        // domaine de la table de couleur
        IROValueNode<Interval> depthDomainNode = new AROValueNode<Interval>() {
            {
                listenTo(ColorMapAtfmProfileViewContext.this.getSourceNode());
                cancelInstance();
            }

            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
                // le domaine va de la profondeur max à la profondeur min
                IIBSTSrc src = ColorMapAtfmProfileViewContext.this.getSourceNode().getInstance();
                // For example, a reference depthMax of 25 and depthMin of 5 give Interval(25, 5),
                // read from the source's user bounds.
                changeCurrentValue(new Interval(src.getUserBoundsReference().getDepthMax(), src.getUserBoundsReference().getDepthMin()));
            }
        };
        IValueNode<IRampColorMap.RampShape> rampeShapeNode = (IValueNode) new ValueNode(IRampColorMap.RampShape.LINEAR);
        return new RampColorMapImpactNode(depthColorMapNode, rampeShapeNode, depthDomainNode);
    }

    /*
     * Unité : le soundpath de la porte
     */
    @Override
    protected IUnitNode buildDepthForAscanUnitNode() {
        // The unit comes from the global cursor node manager rather than the parent context.
        return DefaultContext.getGlobalContext().getCursorNodeManager().getSoundpathUnitNode(0, 30);
    }

    @Override
    protected IUnitNode buildBalayageUnitNode() {
        // The scanning unit is built from the part's parametric description, the trajectory's
        // first axis and orientation, this salvo's transducer reference and the global
        // preferences, with a trailing 0.
        return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(),
                this.getTrajectoryNode().getFirstAxisNode(), this.getTransducerReferenceNode(), DefaultContext.getGlobalContext().getPreferencesNode(), this.getTrajectoryNode().getOrientationNode(), 0);
    }

    @Override
    protected IUnitNode buildIncrementUnitNode() {
        // This passes exactly the same arguments as buildBalayageUnitNode, so both units are
        // derived from the trajectory's first axis.
        return new ScanningUnitNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode(),
                this.getTrajectoryNode().getFirstAxisNode(), this.getTransducerReferenceNode(), DefaultContext.getGlobalContext().getPreferencesNode(), this.getTrajectoryNode().getOrientationNode(), 0);
    }

    @Override
    protected IUnitNode buildNumTirUnitNode() {
        // The shot unit is derived from the salvo's scanning calibration, the trajectory's first
        // axis and the transducer reference.
        return new AtfmProfileShotUnitNode(
                this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(), this.getTrajectoryNode().getFirstAxisNode(), this.getTransducerReferenceNode());
    }

    /**
     * Redéfinition pour rapatrier le gainSoft
     */
    @Override
    protected IDoubleNode buildGainNode() {

        // Le GainSoft pour la rafale
        ListPropertyNode<Double> gainSoftListNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                .getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
        // le gainSoft dépend de l'id de la rafale en cours
        IRONode<Double> gainSoftNode = new DoublePropertyNode(gainSoftListNode, this.rafaleNode.getPropertyIndexNode(), Double.class);

        // On ajoute le gainSoft au gain
        return new GainSoftAdapterNode(gainSoftNode);
    }

    /** dynamique de la rafale */
    protected IROValueNode<Double> buildDynamicNode() {
        // The mirror starts from the salvo's dynamic value at build time.
        return new AROValueNode<Double>(this.rafaleNode.getDynamicNode().getValue()) {
            {
                // The listener re-reads the salvo's dynamic node rather than using newValue, so
                // the mirror always takes the node's current value.
                RONodeAdapter<Double> listener = new RONodeAdapter<Double>() {
                    @Override
                    protected void valueChanged(Double newValue) {
                        changeCurrentValue(ColorMapAtfmProfileViewContext.this.rafaleNode.getDynamicNode().getValue());
                    }
                };
                ColorMapAtfmProfileViewContext.this.rafaleNode.getDynamicNode().addListener(listener);
                // Recording the listener lets releaseResources detach it; without this it would
                // stay attached to the salvo's node.
                ColorMapAtfmProfileViewContext.this.dynamicListeners.add(listener);
            }
        };
    }

    /**
     * Combines the source node, the gain node and a fresh salvo dynamic mirror; the amplitude
     * palette domain is computed from the node this returns via getDynamiqueNode.
     */
    @Override
    protected IValueNode<Double> buildDynamiqueNode() {
        // Every call builds a new mirror node and adds another listener to the salvo's dynamic
        // node; releaseResources removes those listeners.
        return new DynamiqueNode(this.getSourceNode(), this.getGainNode(), this.buildDynamicNode());
    }

    @Override
    public IRONode<Double> getDynamicNode() {
        // The palette's reference: 1 / the salvo's dynamic (the full scale the views are painted with), as ColorMapViewContext gives it.
        IRONode<Double> dynamic = this.rafaleNode.getDynamicNode();
        // Each call returns a new compute node that depends on the salvo's dynamic node and holds
        // no state shared with other calls.
        return new AComputeNode<Double>(Double.class, dynamic) {
            @Override
            protected Double computePropertyValue() {
                // For example, a dynamic of 0.25 gives 4.0; a dynamic of 0.0 gives Infinity,
                // because after unboxing this is a double division.
                return 1 / dynamic.getValue();
            }
        };
    }

    private AnalysisOffsetNode getOffsetNode() {
        // The offset node is looked up from the global context on every call, and the trajectory
        // and transducer lookups below go through it.
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }

    private MotionTrajectoryNode getTrajectoryNode() {
        return this.getOffsetNode().getTrajectoryNode();
    }

    private AnalysisTransducerReferenceNode getTransducerReferenceNode() {
        // The transducer reference is keyed by the salvo's transducer emission node itself.
        return this.getOffsetNode().getMapTransducerReferenceNode().getElementNode(this.rafaleNode.getTransducerEmissionNode());
    }

    /** {@inheritDoc} */
    @Override
    public void releaseResources() {
        // retrait des écouteurs posés sur la dynamique de la rafale
        for (RONodeAdapter<Double> listener : this.dynamicListeners) {
            // Only listeners recorded by buildDynamicNode are removed; other listeners on the
            // salvo's dynamic node are left in place.
            this.rafaleNode.getDynamicNode().removeListener(listener);
        }
        // Clearing the list makes a second call a no-op and lets listeners added later by
        // buildDynamicNode be tracked afresh.
        this.dynamicListeners.clear();
    }

    @Override
    public IIbstViewContextImpact cloneViewContext(int idPorte) {
        // Cloning for a gate is not offered by this context; every call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

}
