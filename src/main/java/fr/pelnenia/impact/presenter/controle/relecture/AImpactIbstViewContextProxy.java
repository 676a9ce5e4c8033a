/*
 * Wraps a parent IIbstViewContext and answers the AImpactIbstViewContext contract entirely from
 * it. The public getters forward straight to the parent. Most protected build hooks also forward,
 * returning the parent's existing node instead of building a new one. The one exception is
 * buildIconManager, which creates a fresh StdIconManager over the parent. The parent is fixed at
 * construction, and every call reads it through the viewContext field.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.src.ibst.EIbstCoordinateSystem;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.src.ibst.gates.AIbstGatesDefinitionNode;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.session.IIconManager;
import fr.pelnenia.civavisu.us.ibst.session.StdIconManager;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.v3d.scene.positioning.session.IOffsetsViewContext;
import fr.pelnenia.visudck.us.ibst.ctx.VisuModelIbst;
import fr.pelnenia.visudck.us.ibst.data.ITrueScanOptionNode;
import fr.pelnenia.visudck.us.tofd.data.ITofdModelNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;

public abstract class AImpactIbstViewContextProxy extends AImpactIbstViewContext {

    /**
     * The single parent every delegation reads; it is assigned once in the constructor and never
     * replaced, so a proxy stays bound to the same parent for its whole life.
     */
    private final IIbstViewContext viewContext;

    @SuppressWarnings("hiding")
    public AImpactIbstViewContextProxy(IIbstViewContext viewContext) {
        super();
        this.viewContext = viewContext;
    }

    /**
     * Final, so subclasses always reach the same parent that the direct field reads in this class
     * use.
     */
    protected final IIbstViewContext getParentIbstViewContext() {
        return this.viewContext;
    }

    @Override
    public IServiceProvider getExternalServicesProvider() {
        // The proxy exposes the parent's service provider rather than one of its own.
        return this.viewContext.getExternalServicesProvider();
    }

    @Override
    public IIbstViewContext getChannelsViewContext() {
        // This returns the parent's channels context, not this proxy, so callers walking up to the
        // channels view leave the proxy layer.
        return this.viewContext.getChannelsViewContext();
    }

    @Override
    public boolean isSimulatedData() {
        return this.viewContext.isSimulatedData();
    }

    @Override
    protected IIconManager buildIconManager() {
        // This is the only override that builds an object; the new manager is given the parent,
        // not this proxy.
        return new StdIconManager(this.viewContext);
    }

    @Override
    public ITrueScanOptionNode getTrueScanOptionNode() {
        return this.viewContext.getTrueScanOptionNode();
    }

    @Override
    public VisuModelIbst saveContext() {
        // Saving and loading act on the parent's state, so a model saved through a proxy describes
        // the parent and a load through it changes the parent.
        return this.viewContext.saveContext();
    }

    @Override
    public boolean loadContext(VisuModelIbst model) {
        return this.viewContext.loadContext(model);
    }

    @Override
    public VisuModelIbst saveContextForChild() {
        // The child variants forward the same way, and the parent's result, including its boolean
        // success flag on load, is returned unchanged.
        return this.viewContext.saveContextForChild();
    }

    @Override
    public boolean loadContextForChild(VisuModelIbst model) {
        return this.viewContext.loadContextForChild(model);
    }

    @Override
    public IOffsetsViewContext getOffsetsViewContext() {
        return this.viewContext.getOffsetsViewContext();
    }

    @Override
    public IValueNode<Boolean> getUseCalibrationNode() {
        // None of the calibration accessors keeps proxy-local calibration; each returns whatever
        // node the parent hands out for use, local and default calibration.
        return this.getParentIbstViewContext().getUseCalibrationNode();
    }

    @Override
    public IValueNode<IbstSrcCalibration> getCalibrationNode() {
        return this.getParentIbstViewContext().getCalibrationNode();
    }

    @Override
    public IIbstCalibrationNode getLocalCalibrationNode() {
        return this.getParentIbstViewContext().getLocalCalibrationNode();
    }

    @Override
    public IIbstCalibrationNode getDefaultCalibrationNode() {
        return this.getParentIbstViewContext().getDefaultCalibrationNode();
    }

    @Override
    public IROValueNode<RectangularArea> getExternalBoundsNode(int[] axisQtes) {
        // The axisQtes array is passed through as is, so the bounds node is whatever the parent
        // computes for that same array.
        return this.getParentIbstViewContext().getExternalBoundsNode(axisQtes);
    }

    @Override
    public AIbstGatesDefinitionNode getRefIbstGatesParamNode() {
        // The reference and read-only gate definitions both come from the parent.
        return this.getParentIbstViewContext().getRefIbstGatesParamNode();
    }

    @Override
    public AIbstGatesDefinitionNode getROIbstGatesParamNode() {
        return this.getParentIbstViewContext().getROIbstGatesParamNode();
    }

    // Les trucs entre les API common et ibst !!
    @Override
    protected IPropertyValueNode<Double> buildProbeQteCurseurs(int qte) {
        // The qte cursor index reaches the parent's getProbeQteCurseur untouched; the build hook
        // returns the parent's cursor node instead of creating a new one.
        return this.getParentIbstViewContext().getProbeQteCurseur(qte);
    }

    @Override
    protected IPropertyValueNode<Double> buildProbe2QteCurseurs(int qte) {
        return this.getParentIbstViewContext().getProbe2QteCurseur(qte);
    }

    @Override
    protected IRampColorMapNode buildTableCouleurs() {
        // Build hook names and parent getter names do not match one to one (buildTableCouleurs to
        // getTablesCouleurs, buildXSpecimenUnitNode to getXUnitNode), so a new hook must be paired
        // with its getter by hand.
        return this.getParentIbstViewContext().getTablesCouleurs();
    }

    @Override
    protected IRampColorMapNode buildTofColorTable() {
        return this.getParentIbstViewContext().getTofColorMapNode();
    }

    @Override
    protected IRampColorMapNode buildDepthColorTable() {
        return this.getParentIbstViewContext().getDepthColorMapNode();
    }

    @Override
    protected IDoubleNode buildGainNode() {
        // The gain and dynamique hooks hand back the parent's nodes, so a proxy adds no gain or
        // dynamique of its own.
        return this.getParentIbstViewContext().getGainNode();
    }

    @Override
    protected IValueNode<Double> buildDynamiqueNode() {
        return this.getParentIbstViewContext().getDynamiqueNode();
    }

    @Override
    protected IUnitNode buildBalayageUnitNode() {
        return this.getParentIbstViewContext().getBalayageUnitNode();
    }

    @Override
    protected IUnitNode buildIncrementUnitNode() {
        return this.getParentIbstViewContext().getIncrementUnitNode();
    }

    @Override
    protected AUnitNode buildFrequencyUnitNode() {
        return this.getParentIbstViewContext().getFrequencyUnitNode();
    }

    @Override
    protected IUnitNode buildNumSequenceUnitNode() {
        return this.getParentIbstViewContext().getNumSequenceUnitNode();
    }

    @Override
    protected IUnitNode buildNumTirUnitNode() {
        return this.getParentIbstViewContext().getNumTirUnitNode();
    }

    @Override
    protected IUnitNode buildNumVoieUnitNode() {
        return this.getParentIbstViewContext().getNumVoieUnitNode();
    }

    @Override
    protected IUnitNode buildTempsUnitNode() {
        return this.getParentIbstViewContext().getTempsUnitNode();
    }

    @Override
    protected IUnitNode buildTofdUnitNode() {
        return this.getParentIbstViewContext().getTofdUnitNode();
    }

    @Override
    protected IUnitNode buildXSpecimenUnitNode() {
        // The specimen X, Y, Z, R and Theta hooks map to the parent's shorter getXUnitNode through
        // getThetaUnitNode.
        return this.getParentIbstViewContext().getXUnitNode();
    }

    @Override
    protected IUnitNode buildYSpecimenUnitNode() {
        return this.getParentIbstViewContext().getYUnitNode();
    }

    @Override
    protected IUnitNode buildZSpecimenUnitNode() {
        return this.getParentIbstViewContext().getZUnitNode();
    }

    @Override
    protected IUnitNode buildRSpecimenUnitNode() {
        return this.getParentIbstViewContext().getRUnitNode();
    }

    @Override
    protected IUnitNode buildThetaSpecimenUnitNode() {
        return this.getParentIbstViewContext().getThetaUnitNode();
    }

    @Override
    protected IUnitNode buildDepthUnitNode() {
        return this.getParentIbstViewContext().getDepthUnitNode();
    }

    @Override
    protected IUnitNode buildDepthForAscanUnitNode() {
        // Note the different capitalisation between this hook (Ascan) and the parent getter
        // (AScan).
        return this.getParentIbstViewContext().getDepthForAScanUnitNode();
    }

    @Override
    protected IDoubleNode buildTimeOffset() {
        return this.getParentIbstViewContext().getTimeOffsetNode();
    }

    @Override
    protected ITofdModelNode buildTofdModelNode() {
        return this.getParentIbstViewContext().getTofdModelNode();
    }

    @Override
    protected DoubleNode buildSeuilAlgoProjNode() {
        return this.getParentIbstViewContext().getSeuilAlgoProjNode();
    }

    @Override
    public IValueNode<EPlan> getPlanNode(int dimNappe) {
        // dimNappe is forwarded unchanged, so the plan and coordinate system for each dimension
        // are the parent's.
        return this.getParentIbstViewContext().getPlanNode(dimNappe);
    }

    @Override
    public IValueNode<EIbstCoordinateSystem> getCoordinateSystemNode(int dimNappe) {
        return this.getParentIbstViewContext().getCoordinateSystemNode(dimNappe);
    }

    @Override
    public IValueNode<Boolean> areCursorsSpecimenAndIndexLinkedNode() {
        // Cursor linking and the four fixed-cursor nodes below are shared with the parent through
        // direct delegation.
        return this.getParentIbstViewContext().areCursorsSpecimenAndIndexLinkedNode();
    }

    @Override
    public IValueNode<EFixedCursorID> getIncMecFixedNode() {
        return this.getParentIbstViewContext().getIncMecFixedNode();
    }
    @Override
    public IValueNode<EFixedCursorID> getBalMecFixedNode() {
        return this.getParentIbstViewContext().getBalMecFixedNode();
    }
    @Override
    public IValueNode<EFixedCursorID> getBalElecFixedNode() {
        return this.getParentIbstViewContext().getBalElecFixedNode();
    }
    @Override
    public IValueNode<EFixedCursorID> getTirFixedNode() {
        return this.getParentIbstViewContext().getTirFixedNode();
    }

}
