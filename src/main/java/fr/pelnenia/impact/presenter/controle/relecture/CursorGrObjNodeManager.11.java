package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.presenter.controle.relecture.converter.ACursorConverter;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.XYRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YRRaypathProjector;
import fr.pelnenia.impact.utils.raypath.projector.YThetaRaypathProjector;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

/**
 * Holds the cursor unit nodes and the view contexts for each salvo and channel pair. Also builds
 * raypath projectors and converts times between synchronisation types.
 */
public class CursorGrObjNodeManager {


    /** Map contenant les unit nodes correspondant aux curseurs */
    private final Map<CursorKey, IImpactUnitNode> cursorUnitNodeMap;

    /**
     * Map qui à chaque couple indice de rafale, index de voie associe son context de vue
     */
    private final Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;


    // Construction du Projector dépendant de la vue (des axes de navigation)
    public static IRONode<IRaypathProjector> buildRaypathProjectorNode(ViewType viewType, int salvoIndex, ICursorGrObjNodeContext parentContext) {
        // The axis flags for one salvo come from the part geometry, the motion trajectory and that
        // salvo's inspection face.
        IRONode<IRaypathProjector> raypathProjectorNode;
        final GeometrieNode geometrieNode = parentContext.getPieceNode().getGeometrieNode();
        final MotionTrajectoryNode trajectoryNode = parentContext.getMotionNode().getTrajectoryNode();
        final EnumInspectionFaceNode inspectionFaceNode = parentContext.getPositionningNode(salvoIndex).getEnumInspectionFaceNode();

        // Attention ne pas confondre scanningAlongX/Y/Z (c'est la direction de balayage) et incrementAlongX/Y/Z (c'est la direction d'incrément).
        // Par exemple dans un Bscan balayage selon x et incrément suivant y, on aura scanningAlongY = false et scanningAlongX = true (c'est l'axe du tireur qui défini
        // la notion de balayage), mais incrementAlongY = true et incrementAlongX = false (c'est l'axe du tourne pièce qui défini le déplacement qui provoque
        // les déplacements successifs de tirs).
        boolean scanningAlongX = ImpactTools.isScanningAlongX(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongY = ImpactTools.isScanningAlongY(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongZ = ImpactTools.isScanningAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongRadius = ImpactTools.isScanningAlongRadius(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean scanningAlongTheta = ImpactTools.isScanningAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongX = ImpactTools.isIncrementAlongX(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongY = ImpactTools.isIncrementAlongY(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongZ = ImpactTools.isIncrementAlongZ(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongRadius = ImpactTools.isIncrementAlongRadius(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());
        boolean incrementAlongTheta = ImpactTools.isIncrementAlongTheta(geometrieNode.getValue(), trajectoryNode.getValue(), inspectionFaceNode.getValue());

        // Only TopView, TopViewCyl and DScanBalMecTpsCumul are handled. Any other view type, or an
        // axis pair not listed, throws UnsupportedOperationException. Branches are tested in
        // order, so when several flags are true the first matching pair wins.
        if (viewType == ViewType.TopView || viewType == ViewType.TopViewCyl) {
            // Vue de dessus : le repère ne dépend que du couple d'axes, quel que soit l'ordre balayage / incrément
            if ((scanningAlongX && incrementAlongY) || (scanningAlongY && incrementAlongX)) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongY && incrementAlongZ) || (scanningAlongZ && incrementAlongY)) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongTheta && incrementAlongRadius) || (scanningAlongRadius && incrementAlongTheta)) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if ((scanningAlongTheta && incrementAlongY) || (scanningAlongY && incrementAlongTheta)) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        else if (viewType == ViewType.DScanBalMecTpsCumul) {
            // DScan : le repère dépend de l'axe de balayage et de l'axe d'incrément
            if (scanningAlongX && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongX) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DY, Direction3D.DZ, Direction3D.DX));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongZ) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongZ && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DZ, Direction3D.DX, Direction3D.DY));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongTheta && incrementAlongY) {
                final Repere3D rep = new Repere3D(Point3D.ORIGINE, new Orientation3D(Direction3D.DX, Direction3D.DZ, Direction3D.DY.inv()));
                IRaypathProjector raypathProjector = new XYRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongY && incrementAlongTheta) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);

            }
            else if (scanningAlongTheta && incrementAlongRadius) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YThetaRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else if (scanningAlongRadius && incrementAlongTheta) {
                final Repere3D rep = Repere3D.ABSOLU;
                IRaypathProjector raypathProjector = new YRRaypathProjector(rep);
                raypathProjectorNode = NodeFactory.getInstance().createExternalNode(raypathProjector);
            }
            else {
                throw new UnsupportedOperationException();
            }
        }
        else {
            throw new UnsupportedOperationException();
        }
        return raypathProjectorNode;
    }

    /**
     * Gives the synchronisation type of a time source.
     */
    public interface ITypeSynchroSrc {
        EnumTypeSynchronisation getSynchronisation();
    }

    public static boolean isSpecimen(final ViewType viewType, final Impact model, int salvoIndex) {
        // Every view other than these three returns false without reading the model.
        if (viewType != ViewType.TopView && viewType != ViewType.TopViewCyl && viewType != ViewType.DScanBalMecTpsCumul) {
            return false;
        }
        final Rafale rafale = model.getCalibration().getRafales().getRafale().get(salvoIndex);
        // True when the model is two-axis, or when the salvo's scan is neither FTP nor ATFM.
        // salvoIndex must be a valid index into the salvo list.
        return ImpactTools.isTwoAxes(model) || !(ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale));
    }

    private boolean hasRaypath(ViewType viewType) {
        return viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.BScanVrai_BalElec_Temps || viewType == ViewType.FTPScan2D;
    }



    /**
     * Unit nodes are keyed by salvo, channel, the salvo's install skew, dimension and 0. Map.get
     * returns null when no cursor is registered under that key.
     */
    public IImpactUnitNode getSoundpathUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Soundpath, 0));
    }

    public IImpactUnitNode getFrequencyUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Frequency, 0));
    }

    public IImpactUnitNode getAmpUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Amplitude, 0));
    }

    public IImpactUnitNode getScanningUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Scan, 0));
    }

    public IImpactUnitNode getIncrementUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Increment, 0));
    }

    public IImpactUnitNode getShotUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Shot, 0));
    }

    public IImpactUnitNode getShotAngleUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.ShotAngle, 0));
    }

    public IImpactUnitNode getChannelUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Channel, 0));
    }

    public IImpactUnitNode getDistanceUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Distance, 0));
    }

    public IImpactUnitNode getDepthUnitNode(int salvoIndex, int voie) {
        return this.cursorUnitNodeMap.get(new CursorKey(salvoIndex, voie, getInstallSkew(salvoIndex), EnumDimension.Depth, 0));
    }


    /**
     * Uses the index converter and unit type of the selected cursor. The cast to
     * Converter<Integer, Double> is unchecked.
     */
    public Double getStepSelectedCursor() {
        Converter<Integer, Double> converter = (Converter<Integer, Double>) getSelectedCursorNode().getIndexConverterNode().getValue();
        EnumUnit typeUnit = getSelectedCursorUnitTypeNode().getValue();
        return getStepSelectedCursor(converter, typeUnit);
    }

    /**
     * Returns 1.0 when either the cursor node or the unit type node is missing for that salvo,
     * gate and dimension.
     */
    public Double getStepCursor(int salvoIndex, int gateIndex, EnumDimension cursorType) {
        if (getFirstCursorNode(salvoIndex, gateIndex, getInstallSkew(salvoIndex), cursorType) != null && getCursorUnitTypeNode(salvoIndex, gateIndex, cursorType) != null) {
            Converter<Integer, Double> converter = (Converter<Integer, Double>) getFirstCursorNode(salvoIndex, gateIndex, getInstallSkew(salvoIndex), cursorType).getIndexConverterNode().getValue();
            EnumUnit typeUnit = getCursorUnitTypeNode(salvoIndex, gateIndex, cursorType).getValue();
            return getStepSelectedCursor(converter, typeUnit);
        }
        else {
            return 1d;
        }
    }

    /**
     * DECIBEL always gives 0.01, whatever the converter. For an ACursorConverter the step is the
     * distance between the first two indices, and is measured only when min+1 is strictly below
     * max. For example, min 0 mapping to 2.0 and 1 mapping to 2.5 give 0.5. Other converters use
     * |f(1) - f(0)|, and a null converter gives 1.
     */
    private Double getStepSelectedCursor(Converter<Integer, Double> converter, EnumUnit typeUnit) {
        if (typeUnit == EnumUnit.DECIBEL) {
            return 0.01;
        }
        if (converter instanceof ACursorConverter) {
            ACursorConverter  cursorConverter = (ACursorConverter) converter;
            int indexMin = cursorConverter.getMinIndex();
            int indexMax = cursorConverter.getMaxIndex();
            int indexNext = indexMin+1;
            if (indexNext < indexMax ) {
                return Math.abs(converter.convertForward(indexNext) - converter.convertForward(indexMin ));
            }
            else {
                return 1d;
            }
        }
        else if (converter != null) {
            return Math.abs(converter.convertForward(1) - converter.convertForward(0 ));
        }
        else {
            return 1d;
        }
    }


    //region Converter

    public static abstract class ASource implements ITypeSynchroSrc {
        /**
         * getSynchronisation reads synchroNode on every call, so it reflects the node's current
         * value. It is final, so subclasses cannot change this.
         */
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(IRONode<EnumTypeSynchronisation> synchroNode, IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return linearizeNode;
        }

        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return synchroNode.getValue();
        }
    }

    /**
     * Relative context: synchro times come from the view contexts at the current increment, scan
     * and shot positions.
     */
    public static class SourceContextRel extends ASource {
        Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap;
        IRONode<Integer> incrementNode;
        IRONode<Integer> balayageNode;
        IRONode<Integer> shotNode;

        public SourceContextRel(IRONode<Boolean> linearizeNode, IRONode<EnumTypeSynchronisation> synchroNode, Map<MapKey2<Integer, Integer>, IIbstViewContext> viewContextMap, IRONode<Integer> incrementNode, IRONode<Integer> balayageNode, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.viewContextMap = viewContextMap;
            this.incrementNode = incrementNode;
            this.balayageNode = balayageNode;
            this.shotNode = shotNode;
        }
    }

    /**
     * Acquisition context: synchro times come from gate start, sampling and the peak sample
     * indices in the gate data.
     */
    public static class SourceContextAcq extends ASource {
        GateDataAccessor gateDataAccessor;
        double sampling;
        IRONode<Integer> shotNode;

        public SourceContextAcq(IRONode<Boolean> linearizeNode,IRONode<EnumTypeSynchronisation> synchroNode, GateDataAccessor gateDataAccessor, double sampling, IRONode<Integer> shotNode) {
            super(synchroNode, linearizeNode);
            this.gateDataAccessor = gateDataAccessor;
            this.sampling = sampling;
            this.shotNode = shotNode;
        }
    }

    /**
     * Converting to Synchro subtracts the gate's synchro time, and converting from Synchro adds it
     * back. Every other pair is unchanged. A Non to Synchro to Non round trip returns the input
     * only if the synchro time has not changed between the two calls.
     */
    public static class AlgoSourceContextAcq extends AAlgo<SourceContextAcq> {

        public AlgoSourceContextAcq(int salvoIndex, int voie, IRONode<EnumTypeSynchronisation> typeSynchroNode, SourceContextAcq contextDest) {
            super(salvoIndex, voie, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            return (tpsSourceUs-getSynchroTime(salvoId, gateId));
        }

        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }


        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            return (tpsSourceUs-getSynchroTime(salvoId, gateId));
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            return tpsSourceUs+getSynchroTime(salvoId, gateId);
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }

        /**
         * Returns the offset applied to a gate's times, and 0.0 when the gate is not synchronized.
         * Linearize is read only when the synchronizing id is 31. Gates further along the chain
         * always add their peak time.
         */
        protected double getSynchroTime(int salvoIndex, int voie) {
            Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoIndex);
            int synchroId= voie;
            if (!GateTools.isSynchronized(rafale, voie)) {
                return 0.0;
            }
            else {
                synchroId = GateTools.getSynchroId(rafale, voie);
                final int shotIndex = contextDest.shotNode.getValue();
                // Synchro id 31 is never resolved further. With linearize set it contributes 0.0.
                // Otherwise it contributes its own peak time for the current shot.
                if (synchroId == 31) {
                    if (contextDest.getLinearizeNode().getValue()) {
                        return 0.0;
                    }
                    else {
                        final PeakGateData synchroPeakGateData = contextDest.gateDataAccessor.getPeakGateData(salvoIndex, synchroId);
                        final IGate synchroGate = contextDest.gateDataAccessor.getGate(salvoIndex, synchroId);
                        final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                        // Peak time of the synchronizing gate for the shot is the gate start plus
                        // sampling times the peak sample index. For example, start 10.0, sampling
                        // 0.05 and index 40 give 12.0.
                        return synchroGate.getStart(shotIndex) + contextDest.sampling * index;
                    }
                }
                else {
                    // Le synchronisant peut lui-même être synchronisé : on cumule les temps
                    final PeakGateData synchroPeakGateData = contextDest.gateDataAccessor.getPeakGateData(salvoIndex, synchroId);
                    final IGate synchroGate = contextDest.gateDataAccessor.getGate(salvoIndex, synchroId);
                    final int index = synchroPeakGateData.getPeakSampleIndex(shotIndex);
                    final double synchroTime = synchroGate.getStart(shotIndex) + contextDest.sampling * index;
                    // The chain follows the synchronizing gate. It stops only at a gate that is
                    // not synchronized or whose synchro id is 31. For example, gate 2 synchronized
                    // on gate 5, itself synchronized on 31, gives gate 5's peak time plus gate
                    // 31's peak time.
                    return synchroTime + getSynchroTime(salvoIndex, synchroId);
                }
            }
        }
    }

    /**
     * Same conversion rules as the acquisition variant, with the synchro time read from the
     * relative context.
     */
    public static class AlgoSourceContextRel extends AAlgo<SourceContextRel> {

        public AlgoSourceContextRel(int salvoIndex, int voie, IRONode<EnumTypeSynchronisation> typeSynchroNode, SourceContextRel contextDest) {
            super(salvoIndex, voie, typeSynchroNode, contextDest);
        }

        @Override
        protected double computeValueFromNonToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromNonToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs-tpsMin;
        }

        /**
         * Same chaining as the acquisition variant, but each time is the source's max time for the
         * current increment, scan and shot positions. The salvo comes from salvoId, not from a
         * parameter.
         */
        protected double getSynchroTime(int voie) {
            Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoId);
            int synchroId= voie;
            if (!GateTools.isSynchronized(rafale, voie)) {
                return 0.0;
            }
            else {
                synchroId = GateTools.getSynchroId(rafale, voie);
                try {
                    if (synchroId == 31) {
                        // The view context for (salvoId, synchroId) must be present in
                        // viewContextMap. Map.get returns null otherwise, and the chained call
                        // fails.
                        final IIBSTSrc src = contextDest.viewContextMap.get(new MapKey2(salvoId, synchroId)).getSourceNode().getInstance();
                        final int shot = contextDest.shotNode.getValue();
                        // The flat shot index splits into a shot within the sequence and a
                        // sequence number. For example, shot 7 with 3 tirs gives tirIndex 1 and
                        // sequenceIndex 2. getNbTir() must be non-zero, or the modulo throws
                        // ArithmeticException.
                        int tirIndex = shot%src.getNbTir();
                        int sequenceIndex = shot/src.getNbTir();
                        final double synchroTime;
                        if (contextDest.linearizeNode.getValue()) {
                            synchroTime = 0.0;
                        }
                        else {
                            synchroTime = src.getTpsMaxTir(contextDest.incrementNode.getValue(), contextDest.balayageNode.getValue(), sequenceIndex, tirIndex);
                        }
                        return synchroTime;
                    }
                    else {
                        final IIBSTSrc src = contextDest.viewContextMap.get(new MapKey2(salvoId, synchroId)).getSourceNode().getInstance();
                        final int shot = contextDest.shotNode.getValue();
                        int tirIndex = shot%src.getNbTir();
                        int sequenceIndex = shot/src.getNbTir();
                        final double synchroTime = src.getTpsMaxTir(contextDest.incrementNode.getValue(), contextDest.balayageNode.getValue(), sequenceIndex, tirIndex) + getSynchroTime(synchroId);
                        return synchroTime;
                    }
                }
                catch (UnavailableInstanceException | InterruptedException ex) {
                    // Checked exceptions from reading the source are rethrown unchecked. Callers
                    // of the conversion methods therefore get a RuntimeException wrapping the
                    // cause.
                    throw new RuntimeException(ex);
                }
            }
        }
        @Override
        protected double computeValueFromSynchronisanteToNon(double tpsSourceUs) {
            return tpsSourceUs;
        }

        @Override
        protected double computeValueFromSynchronisanteToSynchro(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs-tpsMin;
        }

        @Override
        protected double computeValueFromSynchroToNon(double tpsSourceUs) {
            double tpsMin = getSynchroTime(this.gateId);
            return tpsSourceUs+tpsMin;
        }

        @Override
        protected double computeValueFromSynchroToSynchro(double tpsSourceUs) {
            return tpsSourceUs;
        }


    }
    //endregion
}
