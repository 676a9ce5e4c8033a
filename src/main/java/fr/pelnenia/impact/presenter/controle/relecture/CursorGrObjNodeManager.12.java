package fr.pelnenia.impact.presenter.controle.relecture;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import java.util.Map;
import java.util.Optional;

/** Classe qui contient la totalité des cursorBehaviour pour un GrObj. */
public class CursorGrObjNodeManager {
    /**
     * Both maps share the same four-part key: salvo, gate, skew and cursor index.
     */
    private final Map<MapKey4<Integer, Integer, Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

    private final Map<MapKey4<Integer, Integer, Integer, Integer>, ProjectedRaypathListNode> mapProjectedRayPath;


    public abstract static class ASource implements ITypeSynchroSrc {
        final IRONode<EnumTypeSynchronisation> synchroNode;
        final IRONode<Boolean> linearizeNode;

        public ASource(final IRONode<EnumTypeSynchronisation> synchroNode, final IRONode<Boolean> linearizeNode) {
            this.synchroNode = synchroNode;
            this.linearizeNode = linearizeNode;
        }

        public IRONode<Boolean> getLinearizeNode() {
            return linearizeNode;
        }

        /**
         * This is final so that every source reports the current value of its synchronisation
         * node.
         */
        @Override
        public final EnumTypeSynchronisation getSynchronisation() {
            return synchroNode.getValue();
        }
    }

    /**
     * Converts a source time in microseconds according to the pair (source sync type, destination
     * sync type). Subclasses supply one method per pair.
     */
    public abstract static class AAlgo<__Destination__ extends ASource> {
        protected int salvoId;
        protected int gateId;
        protected final IRONode<EnumTypeSynchronisation> typeSynchroNode;
        protected final __Destination__ contextDest;

        public AAlgo(final int salvoId, final int gateId, final IRONode<EnumTypeSynchronisation> typeSynchroNode, final __Destination__ contextDest) {
            this.salvoId = salvoId;
            this.gateId = gateId;
            this.typeSynchroNode = typeSynchroNode;
            this.contextDest = contextDest;
        }

        protected abstract double computeValueFromNonToNon(final double tpsSourceUs);

        protected abstract double computeValueFromNonToSynchro(final double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToNon(final double tpsSourceUs);

        protected abstract double computeValueFromSynchronisanteToSynchro(final double tpsSourceUs);

        protected abstract double computeValueFromSynchroToNon(final double tpsSourceUs);

        protected abstract double computeValueFromSynchroToSynchro(final double tpsSourceUs);


        /**
         * Reads the source type and the destination type afresh on every call, so a change in
         * either node applies to the next value. A null type in either would throw in the switch.
         * Any enum value not listed throws UnsupportedOperationException.
         */
        public final double compute(double tpsSourceUs) {
            final EnumTypeSynchronisation source = this.typeSynchroNode.getValue();
            final EnumTypeSynchronisation dest = this.contextDest.getSynchronisation();
            switch (source) {
                case NON:
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromNonToNon(tpsSourceUs);
                        }
                        // A SYNCHRONISANTE destination is handled exactly like NON. Every source
                        // case routes it to its "ToNon" method, so no "ToSynchronisante" variant
                        // exists.
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromNonToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromNonToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                case SYNCHRONISANTE:
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromSynchronisanteToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromSynchronisanteToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                case SYNCHRONISEE: {
                    switch (dest) {
                        case NON -> {
                            return this.computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISANTE -> {
                            return this.computeValueFromSynchroToNon(tpsSourceUs);
                        }
                        case SYNCHRONISEE -> {
                            return this.computeValueFromSynchroToSynchro(tpsSourceUs);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                }
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorDataBehaviour(final int salvoId, final int gateId) {
        // Uses the salvo's install skew and always cursor index 0.
        return this.getCursorBehaviour(salvoId, gateId, getInstallSkew(salvoId), 0);
    }

    public final Optional<CursorBehaviourUtil.ICursorCallBack> getCursorBehaviour(final int salvoId, final int gateId,
                                                                                  final int skewId, final int cursorIndex) {
        // The key order is (salvoId, gateId, skewId, cursorIndex) and must match the order used
        // when filling the map. A missing key gives an empty Optional.
        CursorBehaviourUtil.ICursorBehaviour behaviourCursorData = this.mapCursorBehaviour.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (behaviourCursorData != null)
            return Optional.of(behaviourCursorData.getCursorCallBack());
        return Optional.empty();
    }

    public final Optional<ProjectedRaypathListNode> getProjectedRayPathListNode(final int salvoId, final int gateId,
                                                                                final int skewId, final int cursorIndex) {
        // A missing key, or a key mapped to null, gives an empty Optional.
        ProjectedRaypathListNode projNode = this.mapProjectedRayPath.get(new MapKey4<>(salvoId, gateId, skewId, cursorIndex));
        if (projNode != null)
            return Optional.of(projNode);
        return Optional.empty();
    }


    public interface ITypeSynchroSrc {
        EnumTypeSynchronisation getSynchronisation();
    }
}
