/*
 * Computes the transducer reference frame for the frame id held by another node, and recomputes
 * when that id changes or when the data is reset. For an id the data access knows, it reads that
 * frame's timer and coder values and passes them to the raypath provider. The array the provider
 * returns is turned into a Repere3D.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

public class FrameReferenceNode extends AComputeNode<Repere3D> {

    private final IRONode<Integer> frameIdNode;
    private final IDataAccess dataAccess;
    private final IRaypathProvider raypathProvider;
    private final EmbeddedControlUS.ResetDataNode resetNode;

    public FrameReferenceNode(final IRONode<Integer> frameIdNode,
                              final IDataAccess dataAccess,
                              final IRaypathProvider raypathProvider,
                              final EmbeddedControlUS.ResetDataNode resetNode) {
        super(Repere3D.class);
        this.frameIdNode = frameIdNode;
        this.dataAccess = dataAccess;
        this.raypathProvider = raypathProvider;
        this.resetNode = resetNode;
        addDependency(frameIdNode);
        addDependency(resetNode); // recompute whenever the data is reset
    }


    @Override
    protected Repere3D computePropertyValue() {
        resetNode.dataUpdated(); // notify the reset node before reading the data
        // The id is unboxed, so a null value in frameIdNode would throw here.
        int frameId = frameIdNode.getValue();
        // Ids absent from getFrameIds, whatever their value, give a null frame rather than an
        // error.
        if (dataAccess.getFrameIds().contains(frameId)) {
            try {
                float timer = dataAccess.getTimer(frameId);
                IntList coders = dataAccess.getCoders(frameId);
                return Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
            } catch (IOException e) {
                // Read failures are rethrown unchecked because the overridden computePropertyValue
                // declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

}
