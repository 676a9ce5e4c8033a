/*
 * Builds one RayPath3D per shot from an IRaypathProvider, splitting each flat array of 4 doubles
 * per point into coordinates and times. The first constructor wraps a plain provider in an
 * external node and takes the soft specimen, reflection display and skip count nodes from the
 * global layout acquisition context. The second receives all four nodes ready-made. Both register
 * all four as dependencies, so a change to any of them recomputes the list.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

public class SoftRaypathListNode extends AComputeListNode<RayPath3D> {

    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final PieceParametriqueNode softSpecimenNode;

    private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
    private final IRONode<Integer> skipCountNode;

    public SoftRaypathListNode(IRaypathProvider raypathProvider) {
        // Wraps the plain provider in an external node from NodeFactory so it can be registered as
        // a dependency.
        raypathProviderNode = NodeFactory.getInstance().createExternalNode(raypathProvider);

        final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        softSpecimenNode = layoutAcquisitionNode.getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
        reflexionDisplayNode = layoutAcquisitionNode.getEnumReflexionDisplayNode();
        skipCountNode = layoutAcquisitionNode.getNbSkipsNode();

        addDependency(raypathProviderNode);
        addDependency(softSpecimenNode);
        addDependency(reflexionDisplayNode);
        addDependency(skipCountNode);
    }

    public SoftRaypathListNode(IRONode<IRaypathProvider> raypathProviderNode,
                               PieceParametriqueNode softSpecimenNode,
                               IRONode<EnumReflexionDisplay> reflexionDisplayNode,
                               IRONode<Integer> skipCountNode) {
        this.raypathProviderNode = raypathProviderNode;
        this.softSpecimenNode = softSpecimenNode;
        this.reflexionDisplayNode = reflexionDisplayNode;
        this.skipCountNode = skipCountNode;

        addDependency(raypathProviderNode);
        addDependency(softSpecimenNode);
        addDependency(reflexionDisplayNode);
        addDependency(skipCountNode);
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        ObservableListCore<RayPath3D> list = new ObservableListCore<>();

        // A null provider gives an empty list.
        final IRaypathProvider raypathProvider = raypathProviderNode.getValue();

        if(raypathProvider != null) {
            for (int i = 0; i < raypathProvider.getShotCount(); i++) {
                // Uses the two-argument form of getRaypathLocal, unlike the direct variant, which
                // passes two extra boolean flags.
                final double[] raypathLocal = raypathProvider.getRaypathLocal(i, null);

                if(raypathLocal != null) {
                    // Each point takes 4 doubles (x, y, z, time); a length of 8 gives 2 points, 6
                    // coordinates and 2 times, and any leftover values are ignored.
                    int pointCount = raypathLocal.length / 4;

                    double[] trajectoires = new double[3 * pointCount];
                    double[] temps = new double[pointCount];

                    for(int j=0; j< pointCount; j++) {
                        trajectoires[j*3] = raypathLocal[j*4];
                        trajectoires[j*3+1] = raypathLocal[j*4+1];
                        trajectoires[j*3+2] = raypathLocal[j*4+2];

                        temps[j] = raypathLocal[j*4+3];
                    }

                    RayPath3D rayPath3D = new RayPath3D(trajectoires, temps);
                    list.add(rayPath3D);
                } else {
                    // A null entry keeps list positions equal to shot indices when the provider
                    // has no path for a shot.
                    list.add(null);
                }
            }
        }

        return list;
    }
}
