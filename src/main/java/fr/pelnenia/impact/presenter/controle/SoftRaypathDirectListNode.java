/*
 * Turns the per-shot ray paths of an IRaypathProvider into a list of RayPath3D, one entry per shot
 * index. The provider comes either wrapped in an external node or as a ready node, and the soft
 * specimen comes either from the global layout acquisition context or as an argument. Both are
 * registered as dependencies so a change to either one recomputes the list.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;

public class SoftRaypathDirectListNode extends AComputeListNode<RayPath3D> {

    private final IRONode<IRaypathProvider> raypathProviderNode;
    private final PieceParametriqueNode softSpecimenNode;

    public SoftRaypathDirectListNode(IRaypathProvider raypathProvider) {
        // Wraps the plain provider in an external node from NodeFactory so it can be registered as
        // a dependency.
        raypathProviderNode = NodeFactory.getInstance().createExternalNode(raypathProvider);

        final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();

        softSpecimenNode = layoutAcquisitionNode.getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();

        addDependencies(new INodeBinding[]{raypathProviderNode});
        addDependencies(new INodeBinding[]{softSpecimenNode});
    }

    public SoftRaypathDirectListNode(IRONode<IRaypathProvider> raypathProviderNode, PieceParametriqueNode softSpecimenNode) {
        this.raypathProviderNode = raypathProviderNode;
        this.softSpecimenNode = softSpecimenNode;

        addDependencies(new INodeBinding[]{raypathProviderNode});
        addDependencies(new INodeBinding[]{softSpecimenNode});
    }

    @Override
    protected ObservableListCore<RayPath3D> computePropertyValue() {
        ObservableListCore<RayPath3D> list = new ObservableListCore<>();

        final IRaypathProvider raypathProvider = raypathProviderNode.getValue();

        if (raypathProvider != null) {
            // The shot count is read again on every loop test, so it is taken from the same
            // provider value each time.
            for (int i = 0; i < raypathProvider.getShotCount(); i++) {
                // Same call as in SoftRaypathListNode except for the two extra boolean arguments
                // passed here.
                final double[] raypathLocal = raypathProvider.getRaypathLocal(i, null, true, false);

                if (raypathLocal != null) {
                    // Each point takes 4 doubles (x, y, z, time), so a length of 20 gives 5
                    // points, 15 coordinates and 5 times.
                    final int pointCount = raypathLocal.length / 4;

                    final double[] trajectoires = new double[3 * pointCount];
                    final double[] temps = new double[pointCount];

                    for (int j = 0; j < pointCount; j++) {
                        trajectoires[j * 3] = raypathLocal[j * 4];
                        trajectoires[j * 3 + 1] = raypathLocal[j * 4 + 1];
                        trajectoires[j * 3 + 2] = raypathLocal[j * 4 + 2];

                        temps[j] = raypathLocal[j * 4 + 3];
                    }

                    RayPath3D rayPath3D = new RayPath3D(trajectoires, temps);
                    list.add(rayPath3D);
                } else {
                    // A null entry keeps list positions equal to shot indices when a shot has no
                    // path.
                    list.add(null);
                }
            }
        }

        return list;
    }
}
