/*
 * Builds an observable list of 3D ray paths, each stored as RayPath3D with flat xyz coordinates
 * and one time per point, from the acquisition, probe, wedge and specimen nodes. Every constructor
 * chains down to the last one, which stores the inputs and registers them and many wedge and cut
 * leaf nodes as dependencies, so the list is recomputed when any of them changes.
 * computePropertyValue picks one source in a fixed order: native trajectories for each shot and
 * sequence, then imported laws drawn as placeholder vertical lines, then a single synthetic ray
 * built from the cut geometry with no wedge, a flat wedge or an inclined wedge.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;

public class RaypathListNode extends AComputeListNode<RayPath3D> {

    /**
     * Source of the computed trajectories; when its value is non-null it takes priority over every
     * other branch of computePropertyValue.
     */
    private final IRONode<INativeTrajet> nativeTrajetNode;
    /**
     * Consulted only when the native trajectory value is null; its shot and sequence counts size
     * the placeholder list.
     */
    private final BalayageImportCivaLawsNode biclNode;
    /**
     * Selects between the reflected path, converted with the skip count, and the direct path from
     * the native trajectory.
     */
    private final IRONode<EnumReflexionDisplay> reflexionNode;
    /**
     * Read only in reflection mode; its Integer value is unboxed to int, so a null value there
     * throws NullPointerException.
     */
    private final IRONode<Integer> skipCountNode;
    private final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode;
    private final IRONode<EnumRepereSabot> repereSabotNode;
    private final DecoupageNode<Decoupage> decNode;
    /**
     * Longitudinal speed, used for the specimen leg with no wedge, with a flat wedge, and with an
     * inclined wedge set to ONDE_L.
     */
    private final IRONode<Double> specimenLWSpeed;
    /**
     * Transverse speed, read only for an inclined wedge whose wave type is ONDE_T.
     */
    private final IRONode<Double> specimenSWSpeed;

    /**
     * Uses TrueActivity.get() as the activity.
     */
    public RaypathListNode(final RafaleNode rafaleNode, final PieceParametriqueNode pieceNode) {
        this(rafaleNode, pieceNode, TrueActivity.get());
    }

    public RaypathListNode(final RafaleNode rafaleNode, final PieceParametriqueNode pieceNode, final IActivity activity) {
        // Takes the reflection display and skip count nodes from the layout acquisition node of
        // the global context, so that context must already be built.
        this(rafaleNode, pieceNode,
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode(),
                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode(),
                activity);
    }

    public RaypathListNode(final RafaleNode rafaleNode, final PieceParametriqueNode pieceNode,
                           final IRONode<EnumReflexionDisplay> reflexionNode, final IRONode<Integer> skipCountNode) {
        this(rafaleNode, pieceNode, reflexionNode, skipCountNode, TrueActivity.get());
    }

    public RaypathListNode(final RafaleNode rafaleNode, final PieceParametriqueNode pieceNode,
                           final IRONode<EnumReflexionDisplay> reflexionNode, final IRONode<Integer> skipCountNode,
                           final IActivity activity) {
        // Uses the emission transducer of the burst as the transducer.
        this(rafaleNode, rafaleNode.getTransducerEmissionNode(), pieceNode, reflexionNode, skipCountNode, activity);
    }

    public RaypathListNode(final RafaleNode rafaleNode, final TransducerNode transducerNode, final PieceParametriqueNode pieceNode,
                           final IRONode<EnumReflexionDisplay> reflexionNode, final IRONode<Integer> skipCountNode,
                           final IActivity activity) {
        // A mono burst, per ImpactTools.isMono, reads the nominal native trajectory of the PE
        // calibration; otherwise the scan's native trajectory is used. The imported-laws node
        // always comes from the scan calibration.
        this(
                ImpactTools.isMono(rafaleNode.getValue()) ?
                        rafaleNode.getCalibrationTirsNode().getCalibrationPENode().getNativeTrajetNominalNode()
                        : rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getNativeTrajetNode(),
                rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode(),
                transducerNode.getSabotNode().getGeometrieSabotNode(),
                transducerNode.getRepereTransducerNode().getEnumRepereSabotNode(),
                transducerNode.getSondeNode().getDecoupageNode(),
                pieceNode.getMateriauNode().getVitesseOndeLNode(),
                pieceNode.getMateriauNode().getVitesseOndeTNode(),
                reflexionNode, skipCountNode, activity);
    }

    public RaypathListNode(final IRONode<INativeTrajet> nativeTrajetNode,
                           final BalayageImportCivaLawsNode biclNode,
                           final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode,
                           final IRONode<EnumRepereSabot> repereSabotNode,
                           final DecoupageNode<Decoupage> decNode,
                           final IRONode<Double> specimenLWSpeed,
                           final IRONode<Double> specimenSWSpeed,
                           final IRONode<EnumReflexionDisplay> reflexionNode,
                           final IRONode<Integer> skipCountNode) {
        this(nativeTrajetNode, biclNode, geometrieSabotNode, repereSabotNode, decNode, specimenLWSpeed, specimenSWSpeed,
                reflexionNode, skipCountNode, TrueActivity.get());
    }

    public RaypathListNode(final IRONode<INativeTrajet> nativeTrajetNode,
                           final BalayageImportCivaLawsNode biclNode,
                           final GeometrieSabotNode<GeometrieSabot> geometrieSabotNode,
                           final IRONode<EnumRepereSabot> repereSabotNode,
                           final DecoupageNode<Decoupage> decNode,
                           final IRONode<Double> specimenLWSpeed,
                           final IRONode<Double> specimenSWSpeed,
                           final IRONode<EnumReflexionDisplay> reflexionNode,
                           final IRONode<Integer> skipCountNode,
                           final IActivity activity) {
        // The activity goes to the superclass before any field is set.
        super(activity);

        this.nativeTrajetNode = nativeTrajetNode;
        this.biclNode = biclNode;
        this.geometrieSabotNode = geometrieSabotNode;
        this.repereSabotNode = repereSabotNode;
        this.decNode = decNode;
        this.specimenLWSpeed = specimenLWSpeed;
        this.specimenSWSpeed = specimenSWSpeed;
        this.reflexionNode = reflexionNode;
        this.skipCountNode = skipCountNode;

        // Registers each node whose value computePropertyValue reads, so a change to any of them
        // invalidates the list.
        addDependency(nativeTrajetNode);
        addDependency(reflexionNode);
        addDependency(skipCountNode);

        // Wedge speed and the leaf values read by the flat and inclined wedge branches.
        addDependency(geometrieSabotNode.getVitesseNode());

        addDependency(geometrieSabotNode.getSabotPlatNode().getHauteurNode());
        addDependency(geometrieSabotNode.getSabotPlatNode().getLongueurNode());

        addDependency(geometrieSabotNode.getSabotInclineNode().getAngleNode());
        addDependency(geometrieSabotNode.getSabotInclineNode().getANode());
        addDependency(geometrieSabotNode.getSabotInclineNode().getLongueurNode());
        addDependency(geometrieSabotNode.getSabotInclineNode().getHaNode());
        addDependency(geometrieSabotNode.getSabotInclineNode().getTypeOndeNode());

        addDependency(repereSabotNode);

        // Cut dimensions read when no wedge is set; only the length-direction values of the matrix
        // cut are used.
        addDependency(decNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
        addDependency(decNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());

        addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
        addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
        addDependency(decNode.getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode());

        addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
        addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
        addDependency(decNode.getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode());

        addDependency(specimenLWSpeed);
        addDependency(specimenSWSpeed);
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        // The native trajectory is read before the cut check, but a null cut still empties the
        // result.
        final INativeTrajet nativeTrajet = nativeTrajetNode.getValue();

        // A null cut gives an empty list whatever the other inputs hold.
        if (decNode.getValue() == null) {
            return new ObservableListCore<>();
        }

        final ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
        final EnumReflexionDisplay reflexionDisplay = reflexionNode.getValue();

        // Only the first matching branch runs: native trajectory, then imported laws, then no
        // wedge, flat wedge and inclined wedge.
        if (nativeTrajet != null) {
            final int nbTir = nativeTrajet.getNbTir();
            final int nbSeq = nativeTrajet.getNbSeq();

            double[] cache = null;
            // The index i covers every sequence and shot pair: i / nbTir is the sequence and i %
            // nbTir the shot, so with nbTir = 4, i = 9 gives sequence 2, shot 1. The first
            // argument of the trajectory calls is always 0.
            for (final int i : MathUtil.count(nbTir * nbSeq)) {
                if (reflexionDisplay == EnumReflexionDisplay.RAYPATH_REFLEXION) {
                    // The array from the previous iteration is passed back into each trajectory
                    // call, then replaced by its result.
                    cache = nativeTrajet.getTrajet3D(0, i / nbTir, i % nbTir, cache);
                    final int nbSkips = skipCountNode.getValue();
                    // In reflection mode the full path is reshaped by
                    // NativeRaypathTools.convertRaypath using the skip count.
                    cache = NativeRaypathTools.convertRaypath(cache, nbSkips, true);
                } else {
                    cache = nativeTrajet.getTrajet3DDirect(0, i / nbTir, i % nbTir, cache);
                }

                // The array holds 4 doubles per point (x, y, z, time): a length of 12 gives 3
                // points, 9 coordinates and 3 times. Any trailing partial group is dropped by the
                // integer division.
                final double[] trajectories = new double[3 * cache.length / 4], tps = new double[cache.length / 4];

                for (int j = 0; j < cache.length / 4; j++) {
                    System.arraycopy(cache, 4 * j, trajectories, 3 * j, 3);
                    tps[j] = cache[4 * j + 3];
                }

                // New arrays are built for each ray because cache is reused and overwritten on the
                // next iteration.
                raypathList.add(new RayPath3D(trajectories, tps));
            }

        } else if (biclNode.getValue() != null) {
            final BalayageImportCivaLawsNode shotset = biclNode;
            final int nbTir = shotset.getNbTirNode().getValue();
            final int nbSeq = shotset.getNbSequenceNode().getValue();

            for (final int i : MathUtil.count(nbTir * nbSeq)) {
                // Imported laws carry no geometry here, so each shot gets a vertical segment at x
                // = i from depth 0 to 100000, with times 0 and 100000.
                final double[] trajectories = new double[]{i, 0.0, 0.0, i, 0.0, 100000.0}, tps = new double[]{0.0, 100000.0};

                raypathList.add(new RayPath3D(trajectories, tps));
            }
        } else if (geometrieSabotNode.getValue() == null) {
            /* Les sabots ne sont pas utilisés. La position tient compte du type de découpage
               et du pitch des sondes multiéléments */
            final double longueurDecoupage;

            // The active cut gives the probe length: rectangle length, circle diameter, or for
            // multi-element cuts the element count times pitch minus the inter-element gap. For
            // example 16 elements, pitch 0.6 and gap 0.1 give 9.6 - 0.1 = 9.5. Any other cut
            // throws.
            if (decNode.getDecMonoNode().getDecMonoRectangleNode().getValue() != null) {
                longueurDecoupage = decNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode().getValue();
            } else if (decNode.getDecMonoNode().getDecMonoCirculaireNode().getValue() != null) {
                longueurDecoupage = decNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode().getValue();
            } else if (decNode.getDecMultiNode().getDecMultiLineaireNode().getValue() != null) {
                final int nbElement = decNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode().getValue();
                final double pitch = decNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode().getValue();
                final double espaceInterElt = decNode.getDecMultiNode().getDecMultiLineaireNode().getEspaceInterNode().getValue();

                longueurDecoupage = (nbElement * pitch) - espaceInterElt;
            } else if (decNode.getDecMultiNode().getDecMultiMatricielNode().getValue() != null) {
                final int nbElement = decNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode().getValue();
                final double pitch = decNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode().getValue();
                final double espaceInterElt = decNode.getDecMultiNode().getDecMultiMatricielNode().getEspaceInterLongueurNode().getValue();

                longueurDecoupage = (nbElement * pitch) - espaceInterElt;
            } else {
                throw new UnsupportedOperationException();
            }

            final double position;

            // The reference decides where the ray starts on the probe: AVANT gives -L/2, ARRIERE
            // +L/2 and EMERGENCE 0, so L = 9.5 gives -4.75 for AVANT. A null reference makes the
            // switch throw NullPointerException.
            switch (repereSabotNode.getValue()) {
                case AVANT:
                    position = -longueurDecoupage / 2d;
                    break;
                case ARRIERE:
                    position = longueurDecoupage / 2d;
                    break;
                case EMERGENCE:
                    position = 0d;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            final double specimenSpeed = specimenLWSpeed.getValue();

            // A single vertical segment from depth 0 to 100000. Its end time is 100000 * 2000 /
            // speed, about 33898 for a speed of 5900.
            final double[] trajectories = new double[]{position, 0d, 0d, position, 0d, 100000d};
            final double[] tps = new double[]{0d, 100000d * (2000d / specimenSpeed)};

            raypathList.add(new RayPath3D(trajectories, tps));
        } else if (geometrieSabotNode.getSabotPlatNode().getValue() != null) {
            /* Section droite */
            final double longueurSabot = geometrieSabotNode.getSabotPlatNode().getLongueurNode().getValue();
            final double hauteurSabot = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue();

            final double position;

            switch (repereSabotNode.getValue()) {
                case AVANT:
                    position = -longueurSabot / 2d;
                    break;
                case ARRIERE:
                    position = longueurSabot / 2d;
                    break;
                case EMERGENCE:
                    position = 0d;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            /* compute the raypath to a fixed depth of 100000 */
            //Vitesse du sabot
            final double vitesseSabot = geometrieSabotNode.getVitesseNode().getValue();
            final double specimenSpeed = specimenLWSpeed.getValue();

            // Three points: the top of the wedge at z = -height, the interface at z = 0, then
            // depth 100000 in the specimen. Times add up leg by leg; height 20 at wedge speed 2330
            // gives 20 * 2000 / 2330, about 17.17, at the interface.
            final double[] trajectories = new double[]{position, 0d, -hauteurSabot, position, 0d, 0d, position, 0d, 100000d};
            final double[] tps = new double[]{
                    0d,
                    hauteurSabot * (2000d / vitesseSabot),
                    hauteurSabot * (2000d / vitesseSabot) + 100000d * (2000d / specimenSpeed)
            };

            raypathList.add(new RayPath3D(trajectories, tps));
        } else if (geometrieSabotNode.getSabotInclineNode().getValue() != null) {
            /* Section oblique */
            final double angleSabot = geometrieSabotNode.getSabotInclineNode().getAngleNode().getValue();
            final double lSabot = geometrieSabotNode.getSabotInclineNode().getLongueurNode().getValue();
            final double la = geometrieSabotNode.getSabotInclineNode().getANode().getValue();
            final double ha = geometrieSabotNode.getSabotInclineNode().getHaNode().getValue();

            final double position;

            // Inclined-wedge positions use the offset la: AVANT gives -la, ARRIERE lSabot - la and
            // EMERGENCE 0, so lSabot 40 and la 15 give 25 for ARRIERE.
            switch (repereSabotNode.getValue()) {
                case AVANT:
                    position = -la;
                    break;
                case ARRIERE:
                    position = lSabot - la;
                    break;
                case EMERGENCE:
                    position = 0d;
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            /* compute the raypath to a fixed length of 100000 */
            final double vitesseSabot = geometrieSabotNode.getVitesseNode().getValue();

            final double specimenSpeed;

            // The wedge's wave type selects which specimen speed the refracted leg uses; any other
            // type throws.
            switch (geometrieSabotNode.getSabotInclineNode().getTypeOndeNode().getValue()) {
                case ONDE_L:
                    specimenSpeed = specimenLWSpeed.getValue();
                    break;
                case ONDE_T:
                    specimenSpeed = specimenSWSpeed.getValue();
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // Snell's law: sin(refracted) = specimen speed / wedge speed * sin(wedge angle). With
            // 30 degrees, 2330 and 3230 this is about 0.693, so the angle is about 43.9 degrees.
            // Past 1, Math.asin returns NaN and the third point becomes NaN.
            final double specimenAngle = Math.asin(specimenSpeed / vitesseSabot * Math.sin(Math.toRadians(angleSabot)));

            final double sina = Math.sin(Math.toRadians(angleSabot));
            final double cosa = Math.cos(Math.toRadians(angleSabot));

            // The first point lies a distance ha back from the interface along the wedge angle,
            // the second is on the interface at x = position, and the third is 100000 along the
            // refracted direction.
            final double[] trajectories = new double[]{
                    position - ha * sina, 0d, - ha * cosa,
                    position, 0d, 0d,
                    position + 100000d * Math.sin(specimenAngle), 0d, 100000d * Math.cos(specimenAngle)
            };
            // The wedge leg is timed over the distance ha, and the specimen leg over 100000 at the
            // selected speed.
            final double[] tps = new double[]{
                    0d,
                    ha * (2000d / vitesseSabot),
                    ha * (2000d / vitesseSabot) + 100000d * (2000d / specimenSpeed)
            };

            raypathList.add(new RayPath3D(trajectories, tps));
        }

        // When a wedge value is set but is neither flat nor inclined, no branch adds anything and
        // the list is empty.
        return raypathList;
    }
}
